package org.webrtc;

/** Stand-in for WebRTC's video frame (the WebRTC SDK is not served here): the types in use. */
public class VideoFrame {
    public interface I420Buffer {
    }
}
