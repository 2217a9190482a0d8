package org.apache.poi.hslf.record;

import app.image.CapturedImage;

/** The zero-shutter-lag queue's callback for an image that falls out (kind 28): the image is closed. */
public final class L0_2 {
    public final int kind;

    public L0_2(int kind) {
        this.kind = kind;
    }

    public void onRemove(Object item) {
        ((CapturedImage) item).close();
    }
}
