// Stand-in for owt.conference.ConferenceClientConfiguration (Open WebRTC Toolkit client), which no
// registry serves here.
package owt.conference;

import org.webrtc.PeerConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

/** Connection settings of a ConferenceClient: the TLS trust it uses for the conference server. */
public class ConferenceClientConfiguration {

    final HostnameVerifier hostnameVerifier;
    final SSLContext sslContext;

    private ConferenceClientConfiguration(HostnameVerifier hostnameVerifier, SSLContext sslContext) {
        this.hostnameVerifier = hostnameVerifier;
        this.sslContext = sslContext;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds a ConferenceClientConfiguration. */
    public static class Builder {
        private HostnameVerifier hostnameVerifier;
        private SSLContext sslContext;

        public Builder setHostnameVerifier(HostnameVerifier verifier) {
            hostnameVerifier = verifier;
            return this;
        }

        public Builder setSSLContext(SSLContext context) {
            sslContext = context;
            return this;
        }

        public Builder setRTCConfiguration(PeerConnection.RTCConfiguration configuration) {
            return this;
        }

        public ConferenceClientConfiguration build() {
            return new ConferenceClientConfiguration(hostnameVerifier, sslContext);
        }
    }
}
