// Stand-in for org.webrtc.PeerConnectionFactory (WebRTC), which no registry serves in a form the
// host can load: the type is only held in a field by the callers.
package org.webrtc;

/** Makes peer connections; unused by this stand-in's callers beyond the type. */
public class PeerConnectionFactory {
}
