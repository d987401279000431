// Stand-in for owt.conference.SubscriptionCapabilities (Open WebRTC Toolkit client), which no
// registry serves here.
package owt.conference;

import owt.base.VideoCodecParameters;

import java.util.ArrayList;
import java.util.List;

/** What a subscriber may ask of a remote stream beyond its published form. */
public class SubscriptionCapabilities {

    public final VideoSubscriptionCapabilities videoSubscriptionCapabilities = new VideoSubscriptionCapabilities();

    /** Video codecs the server can transcode the stream to. */
    public static class VideoSubscriptionCapabilities {
        public final List<VideoCodecParameters> videoCodecs = new ArrayList<>();
    }
}
