// Stand-in for owt.base.Stream (Open WebRTC Toolkit client), which no registry serves here and
// whose media engine cannot run in the host: a stream's id, track switches and attached views.
package owt.base;

import org.webrtc.SurfaceViewRenderer;

/** A media stream; attaching a view draws nothing. */
public abstract class Stream {

    private final String id;
    protected boolean audioEnabled = true;
    protected boolean videoEnabled = true;

    protected Stream(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /** Shows this stream's video in view (once per view). */
    public void attach(SurfaceViewRenderer view) {
    }

    /** Stops showing this stream in view. */
    public void detach(SurfaceViewRenderer view) {
    }

    public void enableAudio() {
        audioEnabled = true;
    }

    public void disableAudio() {
        audioEnabled = false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", audio=" + audioEnabled + ", video=" + videoEnabled + "}";
    }

    /** Where a stream's media comes from. */
    public static class StreamSourceInfo {
        public StreamSourceInfo() {
        }
    }
}
