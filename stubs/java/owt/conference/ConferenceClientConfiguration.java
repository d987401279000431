// Stand-in for owt.conference.ConferenceClientConfiguration (Open WebRTC Toolkit client), which no
// registry serves here.
package owt.conference;

import org.webrtc.PeerConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

/** Connection settings of a ConferenceClient; not kept, as no connection is made. */
public class ConferenceClientConfiguration {

    private ConferenceClientConfiguration() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds a ConferenceClientConfiguration. */
    public static class Builder {

        public Builder setHostnameVerifier(HostnameVerifier verifier) {
            return this;
        }

        public Builder setSSLContext(SSLContext context) {
            return this;
        }

        public Builder setRTCConfiguration(PeerConnection.RTCConfiguration configuration) {
            return this;
        }

        public ConferenceClientConfiguration build() {
            return new ConferenceClientConfiguration();
        }
    }
}
