package sdk;

/** Receives the JSON result of a telecom auth request. */
public interface ResultCallback {
    void onResult(String result);
}
