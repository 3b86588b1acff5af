/*
 * Wraps one final delegate whose runtime type is fixed by the constructor used. Each method casts
 * delegate to the type it needs, so a method works only on an instance built with the matching
 * constructor; otherwise the cast throws ClassCastException. The PeerConnection.Observer callbacks
 * need a String label and only log each event under the "VGMedia" tag, as label, event name and
 * argument. getSentryException needs a SentryStackTraceFactory, post needs an instance built from
 * a Looper, and zza needs a zzkz. Beyond the delegate, no state is kept between calls.
 */
package app.webrtc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.measurement.internal.zzho;
import com.google.android.gms.measurement.internal.zzkz;
import com.google.android.gms.measurement.internal.zzlg;
import com.solvidor.webrtc.DataChannel;
import com.solvidor.webrtc.IceCandidate;
import com.solvidor.webrtc.MediaStream;
import com.solvidor.webrtc.PeerConnection;
import com.solvidor.webrtc.RtpReceiver;

import io.sentry.SentryStackTraceFactory;
import io.sentry.protocol.Mechanism;
import io.sentry.protocol.SentryException;
import io.sentry.protocol.SentryStackFrame;
import io.sentry.protocol.SentryStackTrace;

import java.util.List;

public final class PeerEventObserver
        implements PeerConnection.Observer, zzlg {

    private static final String LOG_TAG_MEDIA = "VGMedia";

    /**
     * Holds the constructor argument, or a Handler for the Looper-based constructors; it is never
     * reassigned, so an instance keeps one role for its whole life.
     */
    public final Object delegate;

    public PeerEventObserver(String label) {
        this.delegate = label;
    }

    /**
     * Binds to the main looper, so runnables given to post run on the main thread.
     */
    public PeerEventObserver() {
        this(Looper.getMainLooper());
    }

    public PeerEventObserver(Looper looper) {
        this.delegate = new Handler(looper);
    }

    public PeerEventObserver(zzkz measurementService) {
        this.delegate = measurementService;
    }

    public PeerEventObserver(zzfy measurementHost) {
        this.delegate = measurementHost;
    }

    public PeerEventObserver(SentryStackTraceFactory sentryStackTraceFactory) {
        this.delegate = sentryStackTraceFactory;
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        // The label is cast, not converted: a null label prints as "null", but a non-String
        // delegate throws before anything is logged.
        Log.d(LOG_TAG_MEDIA, (String) this.delegate + " onSignalingChange " + signalingState);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Log.d(LOG_TAG_MEDIA, (String) this.delegate + " onIceConnectionChange " + iceConnectionState);
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        Log.d(LOG_TAG_MEDIA, (String) this.delegate + " onIceConnectionReceivingChange " + receiving);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        Log.d(LOG_TAG_MEDIA, (String) this.delegate + " onIceGatheringChange " + iceGatheringState);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(LOG_TAG_MEDIA, (String) this.delegate + " onIceCandidate " + iceCandidate);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        Log.d(LOG_TAG_MEDIA, (String) this.delegate + " onIceCandidatesRemoved " + iceCandidates);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        Log.d(LOG_TAG_MEDIA, (String) this.delegate + " onAddStream " + mediaStream);
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        Log.d(LOG_TAG_MEDIA, (String) this.delegate + " onRemoveStream " + mediaStream);
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        Log.d(LOG_TAG_MEDIA, (String) this.delegate + " onDataChannel " + dataChannel);
    }

    @Override
    public void onRenegotiationNeeded() {
        Log.d(LOG_TAG_MEDIA, (String) this.delegate + " onRenegotiationNeeded");
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        Log.d(LOG_TAG_MEDIA, (String) this.delegate + " onAddTrack " + rtpReceiver + " " + mediaStreams);
    }

    /**
     * Converts a Throwable into a SentryException whose type is the class name with its package
     * prefix removed and whose module is that package. For example,
     * java.lang.IllegalStateException gives type "IllegalStateException" and module "java.lang",
     * and a nested class java.util.Map$Entry gives "Map$Entry".
     */
    public SentryException getSentryException(Throwable throwable, Mechanism mechanism, Thread thread, boolean snapshot) {
        Package exceptionPackage = throwable.getClass().getPackage();
        String name = throwable.getClass().getName();
        SentryException sentryException = new SentryException();
        String message = throwable.getMessage();
        // Classes with no Package object keep their full name as type and get a null module.
        if (exceptionPackage != null) {
            name = name.replace(exceptionPackage.getName() + ".", "");
        }
        String module = exceptionPackage != null ? exceptionPackage.getName() : null;
        List<SentryStackFrame> stackFrames = ((SentryStackTraceFactory) this.delegate).getStackFrames(throwable.getStackTrace());
        // A stack trace is attached only when the factory returns at least one frame, so the
        // snapshot flag has no effect on an empty or null frame list.
        if (!(stackFrames == null || stackFrames.isEmpty())) {
            SentryStackTrace sentryStackTrace = new SentryStackTrace(stackFrames);
            if (snapshot) {
                sentryStackTrace.setSnapshot(true);
            }
            sentryException.setStacktrace(sentryStackTrace);
        }
        // A null thread leaves the thread id unset instead of failing.
        if (thread != null) {
            sentryException.setThreadId(thread.getId());
        }
        sentryException.setType(name);
        sentryException.setMechanism(mechanism);
        sentryException.setModule(module);
        sentryException.setValue(message);
        return sentryException;
    }

    /**
     * The runnable runs later on the Handler's looper thread, not on the caller's thread.
     */
    public void post(Runnable runnable) {
        ((Handler) this.delegate).post(runnable);
    }

    @Override
    public void zza(String appId, String eventName, Bundle bundle) {
        // Both null and empty app ids stop here; an error is reported through the zzn host only
        // when that host exists, and otherwise the event is dropped silently.
        if (TextUtils.isEmpty(appId)) {
            zzfy measurementHost = ((zzkz) this.delegate).zzn;
            if (measurementHost != null) {
                measurementHost.zzay().zzd.zzb("AppId not known when logging event", "_err");
                return;
            }
            return;
        }
        ((zzkz) this.delegate).zzaz().zzp(new zzho(this, appId, bundle));
    }
}
