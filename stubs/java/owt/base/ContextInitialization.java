// Stand-in for owt.base.ContextInitialization (Open WebRTC Toolkit client), which no registry
// serves here and whose media engine cannot run in the host.
package owt.base;

import android.content.Context;

import org.webrtc.EglBase;

/** One-time set-up of the media engine; keeps the EGL contexts the renderers use. */
public class ContextInitialization {

    /** EGL context for local video (the encoder's). */
    public static EglBase.Context localContext;
    /** EGL context for remote video (the decoder's). */
    public static EglBase.Context remoteContext;

    private EglBase.Context encoderContext;
    private EglBase.Context decoderContext;

    private ContextInitialization() {
    }

    public static ContextInitialization create() {
        return new ContextInitialization();
    }

    public ContextInitialization setApplicationContext(Context context) {
        return this;
    }

    /** Networks that ICE should not use. */
    public ContextInitialization addIgnoreNetworkType(NetworkType type) {
        return this;
    }

    public ContextInitialization setVideoHardwareAccelerationOptions(EglBase.Context encoderContext, EglBase.Context decoderContext) {
        this.encoderContext = encoderContext;
        this.decoderContext = decoderContext;
        return this;
    }

    /** Publishes the EGL contexts. */
    public void initialize() {
        localContext = encoderContext;
        remoteContext = decoderContext;
    }

    /** Kinds of network interface. */
    public enum NetworkType {
        LOOPBACK
    }
}
