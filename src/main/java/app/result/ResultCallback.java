package app.result;

/**
 * The answer callback of the China Mobile client's probe request (BackgroundTask kind 3): the probe reads no answer.
 */
public class ResultCallback {
   public void onResult(String answer) {
   }
}
