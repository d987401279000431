// Stand-in for owt.base.MediaCodecs (Open WebRTC Toolkit client), which no registry serves here.
package owt.base;

/** Codec names. */
public final class MediaCodecs {

    private MediaCodecs() {
    }

    /** Video codecs. */
    public enum VideoCodec {
        VP8, VP9, H264, H265
    }

    /** Audio codecs. */
    public enum AudioCodec {
        OPUS, PCMU
    }
}
