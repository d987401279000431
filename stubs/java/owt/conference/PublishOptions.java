// Stand-in for owt.conference.PublishOptions (Open WebRTC Toolkit client), which no registry
// serves here.
package owt.conference;

import owt.base.VideoEncodingParameters;

import java.util.ArrayList;
import java.util.List;

/** Encoding choices for a publication. */
public class PublishOptions {

    final List<VideoEncodingParameters> videoEncodingParameters;

    private PublishOptions(List<VideoEncodingParameters> video) {
        videoEncodingParameters = video;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds PublishOptions. */
    public static class Builder {
        private final List<VideoEncodingParameters> video = new ArrayList<>();

        public Builder addVideoParameter(VideoEncodingParameters parameters) {
            video.add(parameters);
            return this;
        }

        public PublishOptions build() {
            return new PublishOptions(video);
        }
    }
}
