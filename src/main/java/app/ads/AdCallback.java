package app.ads;

/** Hears the JSON result of a China Unicom request ({@link RequestManager#request}). */
public interface AdCallback {
    void onResult(String result);
}
