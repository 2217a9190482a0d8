package org.apache.poi.hslf.record;

import app.image.CapturedImage;

/** The zero-shutter-lag queue's callback for an image that falls out (kind 28): the image is closed. */
public final class ImageCloser {
    public final int kind;

    public ImageCloser(int kind) {
        this.kind = kind;
    }

    public void onRemove(Object item) {
        ((CapturedImage) item).close();
    }
}
