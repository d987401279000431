// Stand-in for owt.base.VideoCapturer (Open WebRTC Toolkit client), which no registry serves here.
package owt.base;

/** A video source that a LocalStream takes frames from. */
public interface VideoCapturer {

    void stopCapture();

    void dispose();
}
