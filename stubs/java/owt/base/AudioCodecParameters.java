// Stand-in for owt.base.AudioCodecParameters (Open WebRTC Toolkit client), which no registry serves here.
package owt.base;

/** An audio codec choice. */
public class AudioCodecParameters {

    public final MediaCodecs.AudioCodec name;

    public AudioCodecParameters(MediaCodecs.AudioCodec name) {
        this.name = name;
    }
}
