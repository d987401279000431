// Stand-in for owt.conference.PublishOptions (Open WebRTC Toolkit client), which no registry
// serves here.
package owt.conference;

import owt.base.VideoEncodingParameters;

/** Encoding choices for a publication; not kept, as nothing is sent. */
public class PublishOptions {

    private PublishOptions() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds PublishOptions. */
    public static class Builder {

        public Builder addVideoParameter(VideoEncodingParameters parameters) {
            return this;
        }

        public PublishOptions build() {
            return new PublishOptions();
        }
    }
}
