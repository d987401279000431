// Stand-in for org.webrtc.PeerConnection (WebRTC), which no registry serves in a form the host can
// load: the ICE server and configuration types the callers build.
package org.webrtc;

import java.util.List;

/** A peer connection; only its nested configuration types are used. */
public class PeerConnection {

    /** When ICE candidates are gathered. */
    public enum ContinualGatheringPolicy {
        GATHER_CONTINUALLY
    }

    /** A STUN or TURN server with its credentials; nothing reads them here. */
    public static class IceServer {

        private IceServer() {
        }

        public static Builder builder(String uri) {
            return new Builder();
        }

        /** Builds an IceServer. */
        public static class Builder {

            private Builder() {
            }

            public Builder setUsername(String username) {
                return this;
            }

            public Builder setPassword(String password) {
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer();
            }
        }
    }

    /** Connection settings: the ICE servers and the gathering policy. */
    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public ContinualGatheringPolicy continualGatheringPolicy;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }
}
