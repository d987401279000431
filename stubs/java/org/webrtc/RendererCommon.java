// Stand-in for org.webrtc.RendererCommon (WebRTC), which no registry serves in a form the host can
// load: the scaling types and renderer events the callers name.
package org.webrtc;

/** Types shared by video renderers. */
public class RendererCommon {

    /** How a frame is fitted into its view. */
    public enum ScalingType {
        SCALE_ASPECT_FIT
    }

    /** Told of rendering events; callers pass none. */
    public interface RendererEvents {
    }
}
