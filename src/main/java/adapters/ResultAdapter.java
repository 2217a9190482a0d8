package adapters;

import android.graphics.Point;

import app.vision.results.BarcodeSource;

import shared.RemoteResult;

/** A barcode the module sent back (kind 7), read as a {@link BarcodeSource}. */
public final class ResultAdapter implements BarcodeSource {
    public final Object target;
    public final int kind;

    public ResultAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final int getFormat() {
        return ((RemoteResult) target).format;
    }

    @Override
    public final int getType() {
        return ((RemoteResult) target).valueType;
    }

    @Override
    public final Point[] getCornerPoints() {
        return ((RemoteResult) target).cornerPoints;
    }
}
