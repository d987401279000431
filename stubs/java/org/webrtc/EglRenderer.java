// Stand-in for org.webrtc.EglRenderer (WebRTC), which no registry serves in a form the host can
// load: the type is only held in a field by the callers.
package org.webrtc;

/** A renderer drawing video frames with EGL; draws nothing here. */
public class EglRenderer {
}
