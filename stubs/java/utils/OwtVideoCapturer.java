// Stand-in for utils.OwtVideoCapturer (Open WebRTC Toolkit sample code, in the package the newer
// screens import), which no registry serves here: the same capturer as owt.sample.utils.
package utils;

/** Camera capturer of a given size and frame rate; captures nothing in the host. */
public class OwtVideoCapturer extends owt.sample.utils.OwtVideoCapturer {

    private OwtVideoCapturer() {
    }

    /** Makes a capturer; the texture and front-camera choices have no effect here. */
    public static OwtVideoCapturer create(int width, int height, int fps, boolean isCaptureToTexture, boolean isCameraFront) {
        return new OwtVideoCapturer();
    }
}
