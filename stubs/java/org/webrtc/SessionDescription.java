// Stand-in for org.webrtc.SessionDescription (WebRTC), which no registry serves in a form the host
// can load: callers only name the type.
package org.webrtc;

/** An SDP offer or answer. */
public class SessionDescription {
}
