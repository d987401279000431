// Stand-in for owt.conference.Subscription (Open WebRTC Toolkit client), which no registry serves here.
package owt.conference;

/** A remote stream being received from the conference. */
public class Subscription {

    private final String id;
    private boolean stopped;

    Subscription(String id) {
        this.id = id;
    }

    /** Stops receiving. */
    public void stop() {
        stopped = true;
    }

    @Override
    public String toString() {
        return "Subscription{id=" + id + ", stopped=" + stopped + "}";
    }
}
