// Stand-in for owt.conference.ConferenceClientConfiguration (Open WebRTC Toolkit client), which no
// registry serves here.
package owt.conference;

import org.webrtc.PeerConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

/** Connection settings of a ConferenceClient: TLS trust and the WebRTC configuration. */
public class ConferenceClientConfiguration {

    final HostnameVerifier hostnameVerifier;
    final SSLContext sslContext;
    final PeerConnection.RTCConfiguration rtcConfiguration;

    private ConferenceClientConfiguration(Builder b) {
        hostnameVerifier = b.hostnameVerifier;
        sslContext = b.sslContext;
        rtcConfiguration = b.rtcConfiguration;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds a ConferenceClientConfiguration. */
    public static class Builder {
        private HostnameVerifier hostnameVerifier;
        private SSLContext sslContext;
        private PeerConnection.RTCConfiguration rtcConfiguration;

        public Builder setHostnameVerifier(HostnameVerifier verifier) {
            hostnameVerifier = verifier;
            return this;
        }

        public Builder setSSLContext(SSLContext context) {
            sslContext = context;
            return this;
        }

        public Builder setRTCConfiguration(PeerConnection.RTCConfiguration configuration) {
            rtcConfiguration = configuration;
            return this;
        }

        public ConferenceClientConfiguration build() {
            return new ConferenceClientConfiguration(this);
        }
    }
}
