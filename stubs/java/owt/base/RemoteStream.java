// Stand-in for owt.base.RemoteStream (Open WebRTC Toolkit client), which no registry serves here.
package owt.base;

/** A stream sent by another participant; observers hear when it ends or changes. */
public abstract class RemoteStream extends Stream {

    protected RemoteStream(String id) {
        super(id);
    }

    public void addObserver(StreamObserver observer) {
    }

    public void removeObserver(StreamObserver observer) {
    }

    /** Told when a remote stream ends or its settings change. */
    public interface StreamObserver {
        void onEnded();

        void onUpdated();
    }
}
