// Stand-in for org.webrtc.SdpObserver (WebRTC), which no registry serves in a form the host can load.
package org.webrtc;

/** Told of the outcome of creating or setting a session description. */
public interface SdpObserver {

    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
