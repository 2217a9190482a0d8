package app.codec2;

import app.logging.Request;

/** Supplies the event that ThrottledUploader.send sends, built only when the send is not throttled. */
public interface RequestSupplier {
    Request getRequest();
}
