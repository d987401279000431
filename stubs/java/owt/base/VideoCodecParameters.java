// Stand-in for owt.base.VideoCodecParameters (Open WebRTC Toolkit client), which no registry serves here.
package owt.base;

/** A video codec choice. */
public class VideoCodecParameters {

    public final MediaCodecs.VideoCodec name;

    public VideoCodecParameters(MediaCodecs.VideoCodec name) {
        this.name = name;
    }
}
