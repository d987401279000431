// Stand-in for org.webrtc.EglBase (WebRTC), which no registry serves in a form the host can load
// (its native code runs only on Android devices): an EGL handle with nothing behind it.
package org.webrtc;

/** An EGL base whose context the renderers and codecs share. */
public class EglBase {

    private final Context context = new Context() {
    };

    /** Makes a new base. */
    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    /** A shareable EGL context. */
    public interface Context {
    }
}
