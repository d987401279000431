// Stand-in for owt.conference.SubscribeOptions (Open WebRTC Toolkit client), which no registry
// serves here.
package owt.conference;

import owt.base.AudioCodecParameters;
import owt.base.VideoCodecParameters;

import java.util.ArrayList;
import java.util.List;

/** What to receive of a remote stream: audio and video, each with accepted codecs. */
public class SubscribeOptions {

    final boolean audio;
    final boolean video;
    final AudioSubscriptionConstraints audioOption;
    final VideoSubscriptionConstraints videoOption;

    private SubscribeOptions(Builder b) {
        audio = b.audio;
        video = b.video;
        audioOption = b.audioOption;
        videoOption = b.videoOption;
    }

    /** Starts options that receive audio and/or video. */
    public static Builder builder(boolean audio, boolean video) {
        return new Builder(audio, video);
    }

    /** Builds SubscribeOptions. */
    public static class Builder {
        private final boolean audio;
        private final boolean video;
        private AudioSubscriptionConstraints audioOption;
        private VideoSubscriptionConstraints videoOption;

        private Builder(boolean audio, boolean video) {
            this.audio = audio;
            this.video = video;
        }

        public Builder setAudioOption(AudioSubscriptionConstraints option) {
            audioOption = option;
            return this;
        }

        public Builder setVideoOption(VideoSubscriptionConstraints option) {
            videoOption = option;
            return this;
        }

        public SubscribeOptions build() {
            return new SubscribeOptions(this);
        }
    }

    /** Accepted audio codecs, in order of preference. */
    public static class AudioSubscriptionConstraints {
        final List<AudioCodecParameters> codecs;

        private AudioSubscriptionConstraints(List<AudioCodecParameters> codecs) {
            this.codecs = codecs;
        }

        public static Builder builder() {
            return new Builder();
        }

        /** Builds AudioSubscriptionConstraints. */
        public static class Builder {
            private final List<AudioCodecParameters> codecs = new ArrayList<>();

            public Builder addCodec(AudioCodecParameters codec) {
                codecs.add(codec);
                return this;
            }

            public AudioSubscriptionConstraints build() {
                return new AudioSubscriptionConstraints(codecs);
            }
        }
    }

    /** Accepted video codecs and the simulcast layer (rid) wanted, if any. */
    public static class VideoSubscriptionConstraints {
        final List<VideoCodecParameters> codecs;
        final String rid;

        private VideoSubscriptionConstraints(List<VideoCodecParameters> codecs, String rid) {
            this.codecs = codecs;
            this.rid = rid;
        }

        public static Builder builder() {
            return new Builder();
        }

        /** Builds VideoSubscriptionConstraints. */
        public static class Builder {
            private final List<VideoCodecParameters> codecs = new ArrayList<>();
            private String rid;

            public Builder setRid(String rid) {
                this.rid = rid;
                return this;
            }

            public Builder addCodec(VideoCodecParameters codec) {
                codecs.add(codec);
                return this;
            }

            public VideoSubscriptionConstraints build() {
                return new VideoSubscriptionConstraints(codecs, rid);
            }
        }
    }
}
