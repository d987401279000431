// Stand-in for owt.sample.utils.OwtVideoCapturer (Open WebRTC Toolkit sample code), which no
// registry serves here and whose camera capture cannot run in the host: a capturer that keeps its
// format and captures nothing.
package owt.sample.utils;

import owt.base.VideoCapturer;

/** Camera capturer of a given size and frame rate. */
public class OwtVideoCapturer implements VideoCapturer {

    public final int width;
    public final int height;
    public final int fps;
    private boolean capturing = true;

    protected OwtVideoCapturer(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    /** Makes a capturer; the texture and front-camera choices have no effect here. */
    public static OwtVideoCapturer create(int width, int height, int fps, boolean isCaptureToTexture, boolean isCameraFront) {
        return new OwtVideoCapturer(width, height, fps);
    }

    public void stopCapture() {
        capturing = false;
    }

    public void dispose() {
        capturing = false;
    }
}
