// Stand-in for owt.base.MediaConstraints (Open WebRTC Toolkit client), which no registry serves here.
package owt.base;

/** Constraints for local media tracks. */
public final class MediaConstraints {

    private MediaConstraints() {
    }

    /** Constraints of a local audio track; the defaults are used. */
    public static class AudioTrackConstraints {
    }
}
