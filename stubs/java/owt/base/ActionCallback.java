// Stand-in for owt.base.ActionCallback (Open WebRTC Toolkit client), which no registry serves here.
package owt.base;

/** Told of the outcome of a conference action. */
public interface ActionCallback<T> {

    void onSuccess(T result);

    void onFailure(OwtError error);
}
