package app.vision.detect;

import app.image3.ImageFrame;

import errors.DetectionException;

import java.util.ArrayList;

/** Where the barcode detection runs: loaded once (answers whether the module is the app's own), then asked per frame. */
public interface DetectorBackend {
    boolean load() throws DetectionException;

    void release();

    ArrayList detect(ImageFrame image) throws DetectionException;
}
