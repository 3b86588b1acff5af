/*
 * Logs the outcome of setting a remote description under the "VGWebrtcClient" tag: successes at
 * debug level, and failures at error level with the message. No other action is taken.
 */
package app.webrtc;

import android.util.Log;

import com.solvidor.webrtc.SdpObserver;
import com.solvidor.webrtc.SessionDescription;

public final class RemoteDescriptionObserver
        implements SdpObserver {

    private static final String LOG_TAG = "VGWebrtcClient";

    public RemoteDescriptionObserver(int i) {
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d(LOG_TAG, "setRemoteDescription onCreateSuccess");
    }

    @Override
    public void onSetSuccess() {
        Log.d(LOG_TAG, "setRemoteDescription onSetSuccess");
    }

    @Override
    public void onCreateFailure(String error) {
        Log.e(LOG_TAG, "setRemoteDescription onCreateFailure: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.e(LOG_TAG, "setRemoteDescription onSetFailure: " + error);
    }
}
