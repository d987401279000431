// Stand-in for owt.conference.PublicationSettings (Open WebRTC Toolkit client), which no registry
// serves here.
package owt.conference;

import owt.base.VideoCodecParameters;

import java.util.ArrayList;
import java.util.List;

/** How a remote stream is published: one entry per video layer. */
public class PublicationSettings {

    public final List<VideoPublicationSettings> videoPublicationSettings = new ArrayList<>();

    /** One published video layer: its codec and simulcast rid (null without simulcast). */
    public static class VideoPublicationSettings {
        public final VideoCodecParameters codec;
        public final String rid;

        VideoPublicationSettings(VideoCodecParameters codec, String rid) {
            this.codec = codec;
            this.rid = rid;
        }
    }
}
