// Stand-in for owt.base.Stream (Open WebRTC Toolkit client), which no registry serves here and
// whose media engine cannot run in the host: a stream's id, track switches and attached views.
package owt.base;

import org.webrtc.SurfaceViewRenderer;

import java.util.ArrayList;
import java.util.List;

/** A media stream; attached views are kept but no frames are drawn. */
public abstract class Stream {

    private final String id;
    private final List<SurfaceViewRenderer> views = new ArrayList<>();
    protected boolean audioEnabled = true;
    protected boolean videoEnabled = true;

    protected Stream(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /** Shows this stream's video in view (once per view). */
    public synchronized void attach(SurfaceViewRenderer view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    /** Stops showing this stream in view. */
    public synchronized void detach(SurfaceViewRenderer view) {
        views.remove(view);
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
