// Stand-in for owt.conference.Publication (Open WebRTC Toolkit client), which no registry serves here.
package owt.conference;

/** A local stream being sent to the conference. */
public class Publication {

    private final String id;
    private boolean stopped;

    Publication(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /** Stops sending. */
    public void stop() {
        stopped = true;
    }

    @Override
    public String toString() {
        return "Publication{id=" + id + ", stopped=" + stopped + "}";
    }
}
