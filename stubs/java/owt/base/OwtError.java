// Stand-in for owt.base.OwtError (Open WebRTC Toolkit client), which no registry serves here.
package owt.base;

/** Why a conference action failed. */
public class OwtError {

    public final String errorMessage;

    public OwtError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "OwtError: " + errorMessage;
    }
}
