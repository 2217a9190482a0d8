package org.webrtc;

import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for WebRTC's EGL renderer (the WebRTC SDK is not served here): only the step that
 * app.dispatch2.SwitchRunnable (kind 25) runs when a frame listener is taken off: the waiting caller is let go (the
 * renderer's own listener list and drawing are the SDK's).
 */
public class EglRenderer {
    public interface FrameListener {
    }

    public static void e(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
        if (latch != null) {
            latch.countDown();
        }
    }
}
