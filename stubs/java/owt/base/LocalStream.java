// Stand-in for owt.base.LocalStream (Open WebRTC Toolkit client), which no registry serves here
// and whose media engine cannot run in the host.
package owt.base;

import java.util.concurrent.atomic.AtomicInteger;

/** The camera and microphone stream of this device. */
public class LocalStream extends Stream {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final VideoCapturer capturer;

    public LocalStream(VideoCapturer capturer, MediaConstraints.AudioTrackConstraints audioConstraints) {
        super("local-" + NEXT_ID.getAndIncrement());
        this.capturer = capturer;
    }

    public void enableVideo() {
        videoEnabled = capturer != null;
    }

    public void disableVideo() {
        videoEnabled = false;
    }

    /** Releases the tracks; the capturer is left to its owner. */
    public void dispose() {
        audioEnabled = false;
        videoEnabled = false;
    }
}
