/*
 * Builds one core client with media from the context and executor, then layers session,
 * session-listener, conversation, voice-callback and voice objects over that core and executor,
 * exposing all their interfaces through delegation. Default parameters are evaluated in order, so
 * core exists before the defaults that take it. The init block then routes the core's voice and
 * session events into the same callback objects callers reach through this class.
 */
package com.solvidor.voice.api

import android.content.Context
import app.webrtc.AndroidContextAdapter
import com.solvidor.android_core.AndroidCallbackHandler
import com.solvidor.android_core.PushType
import com.solvidor.android_core.VGClientConfig
import com.solvidor.android_core.VGConversationAPI
import com.solvidor.android_core.VGConversationAPIImpl
import com.solvidor.android_core.VGPush
import com.solvidor.android_core.VGSessionAPI
import com.solvidor.android_core.VGSessionImpl
import com.solvidor.android_core.VGSessionListenerAPI
import com.solvidor.android_core.VGSessionListenerAPIImpl
import com.solvidor.android_core.initialiseCore
import com.solvidor.clientcore.core.CoreClientWithMedia
import java.util.concurrent.ExecutorService

/**
 * The VoiceClient constructor
 */
class VoiceClient(
    ctx: Context,
    private val executor: ExecutorService,
    private val core: CoreClientWithMedia = initialiseCore(
        AndroidContextAdapter(ctx, executor),
        executor
    ),
    private val sessionAPI: VGSessionAPI = VGSessionImpl(core, executor),
    private val sessionListenerAPI: VGSessionListenerAPIImpl = VGSessionListenerAPIImpl(
        AndroidCallbackHandler(),
        executor
    ),
    private val conversationAPI: VGConversationAPI =
        VGConversationAPIImpl(core, executor),
    private val voiceCallbackAPI: VGVoiceCallbackAPIImpl = VGVoiceCallbackAPIImpl(
        AndroidCallbackHandler(),
        executor
    ),
    private val voiceAPI: VGVoiceAPI = VGVoiceAPIImpl(core, voiceCallbackAPI, executor, ctx)
) : VGSessionAPI by sessionAPI,
    VGSessionListenerAPI by sessionListenerAPI,
    VGConversationAPI by conversationAPI,
    VGVoiceAPI by voiceAPI,
    VGVoiceCallbackAPI by voiceCallbackAPI {

    /**
     * Lets the push type be read without building a client, core or executor.
     */
    companion object {
        /**
         * Gets the push notification type
         * @param payload The push notification payload
         * @return The [com.solvidor.android_core.PushType] of the payload
         */
        fun getPushNotificationType(payload: String?): PushType {
            // A null payload is passed on unchanged.
            return VGPush.getPushNotificationType(payload)
        }
    }

    /**
     * Registers the voice and session listeners with the core client
     */
    init {
        // voiceCallbackAPI is also the object handed to voiceAPI, so core voice events and voice
        // calls share one callback instance.
        core.setVoiceListener(voiceCallbackAPI)
        // Core session events reach the same instance that VGSessionListenerAPI calls are
        // delegated to.
        core.setSessionListener(sessionListenerAPI)
    }
}
