// Stand-in for owt.sample.utils.OwtVideoCapturer (Open WebRTC Toolkit sample code), which no
// registry serves here and whose camera capture cannot run in the host: a capturer that
// captures nothing.
package owt.sample.utils;

import owt.base.VideoCapturer;

/** Camera capturer; captures nothing in the host. */
public class OwtVideoCapturer implements VideoCapturer {

    protected OwtVideoCapturer() {
    }

    /** Makes a capturer; the size, rate, texture and front-camera choices have no effect here. */
    public static OwtVideoCapturer create(int width, int height, int fps, boolean isCaptureToTexture, boolean isCameraFront) {
        return new OwtVideoCapturer();
    }

    public void stopCapture() {
    }

    public void dispose() {
    }
}
