// Stand-in for owt.base.VideoEncodingParameters (Open WebRTC Toolkit client), which no registry
// serves here.
package owt.base;

/** The codec a published video is encoded with. */
public class VideoEncodingParameters {

    public final VideoCodecParameters codec;

    public VideoEncodingParameters(MediaCodecs.VideoCodec codec) {
        this.codec = new VideoCodecParameters(codec);
    }
}
