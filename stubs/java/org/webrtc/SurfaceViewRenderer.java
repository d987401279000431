// Stand-in for org.webrtc.SurfaceViewRenderer (WebRTC), which no registry serves in a form the
// host can load: a plain SurfaceView that draws no video.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** A video view; attached streams render nothing in this stand-in, so its settings are ignored. */
public class SurfaceViewRenderer extends SurfaceView {

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Readies the view to draw with the shared EGL context; events may be null. */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
    }

    /** Frees the renderer. */
    public void release() {
    }

    public void setMirror(boolean mirror) {
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }
}
