/*
 * Turns raw socket events into typed events by looking up the event name in one table of
 * serializers. parseSocketEvent is the shared decoder, and events fetched over HTTP use it too. It
 * throws on an unknown name or a bad body. The middleware catches that, logs a warning and lets
 * the raw event go on, so a parse failure does not stop the action.
 */
package com.solvidor.clientcore.core.middlewares.ws

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.actions.AudioDTMFEvent
import com.solvidor.clientcore.core.actions.AudioEarmuffOffEvent
import com.solvidor.clientcore.core.actions.AudioEarmuffOnEvent
import com.solvidor.clientcore.core.actions.AudioMuteOffEvent
import com.solvidor.clientcore.core.actions.AudioMuteOnEvent
import com.solvidor.clientcore.core.actions.AudioSayDoneEvent
import com.solvidor.clientcore.core.actions.AudioSayEvent
import com.solvidor.clientcore.core.actions.AuthorizationErrorEvent
import com.solvidor.clientcore.core.actions.LegStatusUpdateEvent
import com.solvidor.clientcore.core.actions.MemberInvitedEvent
import com.solvidor.clientcore.core.actions.MemberJoinedEvent
import com.solvidor.clientcore.core.actions.MemberLeftEvent
import com.solvidor.clientcore.core.actions.MemberMediaEvent
import com.solvidor.clientcore.core.actions.MessageEvent
import com.solvidor.clientcore.core.actions.RTCAnswerEvent
import com.solvidor.clientcore.core.actions.RTCAnsweredEvent
import com.solvidor.clientcore.core.actions.RTCHangupEvent
import com.solvidor.clientcore.core.actions.RTCTransferEvent
import com.solvidor.clientcore.core.actions.SessionExpiredTokenEvent
import com.solvidor.clientcore.core.actions.SessionInvalidEvent
import com.solvidor.clientcore.core.actions.SessionInvalidTokenEvent
import com.solvidor.clientcore.core.actions.SessionLogoutSuccessEvent
import com.solvidor.clientcore.core.actions.SessionMaxOpenEvent
import com.solvidor.clientcore.core.actions.SessionSuccessEvent
import com.solvidor.clientcore.core.actions.SessionTerminatedEvent
import com.solvidor.clientcore.core.actions.SessionUpdateTokenSuccessEvent
import com.solvidor.clientcore.core.actions.SocketEvent
import com.solvidor.clientcore.core.actions.UnknownSocketEvent
import com.solvidor.clientcore.core.logging.d
import com.solvidor.clientcore.core.logging.w
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Unknown keys are ignored and lenient parsing is on, so fields that the event classes do not
 * declare do not fail decoding.
 */
private val socketEventSerialiser: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
}

/**
 * The socket event classes by the event name that the service sends them under.
 */
private val socketEventSerializers: Map<String, KSerializer<out SocketEvent>> = mapOf(
    "member:invited" to MemberInvitedEvent.serializer(),
    "member:joined" to MemberJoinedEvent.serializer(),
    "member:left" to MemberLeftEvent.serializer(),
    "member:media" to MemberMediaEvent.serializer(),
    "message" to MessageEvent.serializer(),
    "audio:dtmf" to AudioDTMFEvent.serializer(),
    "audio:mute:on" to AudioMuteOnEvent.serializer(),
    "audio:mute:off" to AudioMuteOffEvent.serializer(),
    "audio:earmuff:on" to AudioEarmuffOnEvent.serializer(),
    "audio:earmuff:off" to AudioEarmuffOffEvent.serializer(),
    "audio:say" to AudioSayEvent.serializer(),
    "audio:say:done" to AudioSayDoneEvent.serializer(),
    "leg:status:update" to LegStatusUpdateEvent.serializer(),
    "rtc:answer" to RTCAnswerEvent.serializer(),
    "rtc:answered" to RTCAnsweredEvent.serializer(),
    "rtc:hangup" to RTCHangupEvent.serializer(),
    "rtc:transfer" to RTCTransferEvent.serializer(),
    "session:success" to SessionSuccessEvent.serializer(),
    "session:logout:success" to SessionLogoutSuccessEvent.serializer(),
    "session:terminated" to SessionTerminatedEvent.serializer(),
    "session:update-token:success" to SessionUpdateTokenSuccessEvent.serializer(),
    "session:error:invalid-session" to SessionInvalidEvent.serializer(),
    "session:error:invalid-token" to SessionInvalidTokenEvent.serializer(),
    "session:error:expired-token" to SessionExpiredTokenEvent.serializer(),
    "session:error:max-open-sessions-permitted" to SessionMaxOpenEvent.serializer(),
    "system:error:permission" to AuthorizationErrorEvent.serializer(),
)

/**
 * Decodes [body] as the socket event named [type]. Throws when the name is unknown or the body
 * does not decode; an empty body decodes as an event with no fields.
 */
internal fun parseSocketEvent(type: String, body: String): SocketEvent {
    // A name not listed in the table throws IllegalArgumentException before any decoding is tried.
    val serializer = socketEventSerializers[type]
        ?: throw IllegalArgumentException("Unknown socket event $type")
    // Decoding errors from kotlinx.serialization are SerializationException, a subclass of
    // IllegalArgumentException, so callers that catch that type catch both failures.
    return socketEventSerialiser.decodeFromString(serializer, body.ifEmpty { "{}" })
}

/**
 * Middleware that turns each raw socket event into its typed SocketEvent. Unknown or malformed
 * events are passed on unchanged.
 */
fun socketEventParseMiddleware(
    store: Store,
    logger: Logger
): ((Action<*>) -> Action<*>) -> (Action<*>) -> Action<*> = { next ->
    { action ->
        val body = action.body
        // Only UnknownSocketEvent bodies are parsed; actions that already carry a typed event, or
        // anything else, pass straight on.
        if (body is UnknownSocketEvent) {
            logger.d(action) { "parsing ${body.type}" }
            // Every exception is caught here, so an unknown name and a body that fails to decode
            // both end as null.
            val parsed = try {
                parseSocketEvent(body.type, body.body)
            } catch (e: Exception) {
                logger.w(action) { "socket event ${body.type} not parsed: ${e.message}" }
                null
            }
            // For type audio:dtmf, the action goes on as an AudioDTMFEvent with the original meta,
            // so whatever the meta carries stays with the event. On null, the raw action goes on
            // unchanged, and later middleware still sees the UnknownSocketEvent.
            next(if (parsed != null) Action(parsed, action.meta) else action)
        } else {
            next(action)
        }
    }
}
