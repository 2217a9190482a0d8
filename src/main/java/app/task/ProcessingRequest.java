package app.task;

import app.image.CapturedImage;

/** One capture on its way through the processing node: its request and the image it took. */
public final class ProcessingRequest {
    public CaptureConfig config;
    public CapturedImage image;
}
