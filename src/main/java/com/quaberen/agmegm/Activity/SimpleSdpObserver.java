package com.quaberen.agmegm.Activity;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/** SdpObserver that ignores all callbacks. */
class SimpleSdpObserver implements SdpObserver {
    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String s) {
    }

    @Override
    public void onSetFailure(String s) {
    }
}
