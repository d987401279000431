// Stand-in for owt.base.RemoteStream (Open WebRTC Toolkit client), which no registry serves here.
package owt.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A stream sent by another participant; observers hear when it ends or changes. */
public abstract class RemoteStream extends Stream {

    private final List<StreamObserver> observers = new CopyOnWriteArrayList<>();

    protected RemoteStream(String id) {
        super(id);
    }

    public void addObserver(StreamObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(StreamObserver observer) {
        observers.remove(observer);
    }

    /** Told when a remote stream ends or its settings change. */
    public interface StreamObserver {
        void onEnded();

        void onUpdated();
    }
}
