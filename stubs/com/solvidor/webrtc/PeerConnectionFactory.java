// Stand-in for the WebRTC library (a media engine that can't be had here): see PeerConnection.
package com.solvidor.webrtc;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnectionFactory {

    /** The engine's native part: here the stand-in library built from stubs/native. */
    private static final String NATIVE_LIBRARY = "mediautils";
    private static boolean initialized;

    public static class InitializationOptions {
        final Context applicationContext;

        private InitializationOptions(Context applicationContext) {
            this.applicationContext = applicationContext;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext);
            }
        }
    }

    public static class Builder {
        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            return new PeerConnectionFactory();
        }
    }

    /** Loads the native library once. */
    public static synchronized void initialize(InitializationOptions options) {
        if (!initialized) {
            System.loadLibrary(NATIVE_LIBRARY);
            initialized = true;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private final ExecutorService signalling = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "signaling_thread");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger ids = new AtomicInteger();

    /**
     * The configuration, ICE servers included, is ignored in this stub, unlike the library.
     */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration, PeerConnection.Observer observer) {
        return new PeerConnection(signalling, observer, System.nanoTime() + ids.incrementAndGet());
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    /**
     * The source is ignored here, whereas the library builds the track on it.
     */
    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    public void dispose() {
        signalling.shutdown();
    }
}
