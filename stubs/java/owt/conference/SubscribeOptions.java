// Stand-in for owt.conference.SubscribeOptions (Open WebRTC Toolkit client), which no registry
// serves here.
package owt.conference;

import owt.base.AudioCodecParameters;
import owt.base.VideoCodecParameters;

/** What to receive of a remote stream; the choices are not kept, as nothing is received. */
public class SubscribeOptions {

    private SubscribeOptions() {
    }

    /** Starts options that receive audio and/or video. */
    public static Builder builder(boolean audio, boolean video) {
        return new Builder();
    }

    /** Builds SubscribeOptions. */
    public static class Builder {

        private Builder() {
        }

        public Builder setAudioOption(AudioSubscriptionConstraints option) {
            return this;
        }

        public Builder setVideoOption(VideoSubscriptionConstraints option) {
            return this;
        }

        public SubscribeOptions build() {
            return new SubscribeOptions();
        }
    }

    /** Accepted audio codecs, in order of preference. */
    public static class AudioSubscriptionConstraints {

        private AudioSubscriptionConstraints() {
        }

        public static Builder builder() {
            return new Builder();
        }

        /** Builds AudioSubscriptionConstraints. */
        public static class Builder {

            public Builder addCodec(AudioCodecParameters codec) {
                return this;
            }

            public AudioSubscriptionConstraints build() {
                return new AudioSubscriptionConstraints();
            }
        }
    }

    /** Accepted video codecs and the simulcast layer (rid) wanted, if any. */
    public static class VideoSubscriptionConstraints {

        private VideoSubscriptionConstraints() {
        }

        public static Builder builder() {
            return new Builder();
        }

        /** Builds VideoSubscriptionConstraints. */
        public static class Builder {

            public Builder setRid(String rid) {
                return this;
            }

            public Builder addCodec(VideoCodecParameters codec) {
                return this;
            }

            public VideoSubscriptionConstraints build() {
                return new VideoSubscriptionConstraints();
            }
        }
    }
}
