package org.webrtc;

/**
 * Stand-in for WebRTC's video file renderer (the WebRTC SDK is not served here): only the step that
 * app.dispatch2.SwitchRunnable (kind 26) runs with a frame's I420 buffer. Writing the frame to the file is the SDK's
 * work, so the step does nothing.
 */
public class VideoFileRenderer {
    public static void d(VideoFileRenderer renderer, VideoFrame.I420Buffer buffer, VideoFrame frame) {
    }
}
