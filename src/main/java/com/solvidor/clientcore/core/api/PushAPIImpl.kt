/*
 * Registers and unregisters a device's push tokens through store requests, and feeds pushed call
 * invites into the store. Registration picks its request by OS and reports the device id back on
 * success. parsePushCallInvite decodes a pushed payload, and processPushCallInvite dispatches the
 * result as a reconciled socket event, then reports whether the invite reducer kept it.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.DeleteDeviceRequest
import com.solvidor.clientcore.core.actions.DeletedDevice
import com.solvidor.clientcore.core.actions.PushMemberInvitedEvent
import com.solvidor.clientcore.core.actions.UpdateDevice
import com.solvidor.clientcore.core.actions.UpdateDeviceRequestAndroid
import com.solvidor.clientcore.core.actions.UpdateDeviceRequestIOS
import com.solvidor.clientcore.core.api.errors.InternalError
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.middlewares.ReconciledSocketEvent
import com.solvidor.clientcore.core.reducers.call.InviteReducer
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Store
import kotlinx.serialization.json.Json

/**
 * Unknown keys are ignored and lenient parsing is on, so extra fields in a push payload do not
 * make decoding fail.
 */
private val pushSerialiser: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
}

internal class PushAPIImpl(
    val store: Store,
    private val sessionAPI: SessionAPIImpl
) : PushAPI {

    /**
     * Android registers its push token; iOS its push token, its VoIP token or both.
     */
    override fun registerDevicePushToken(
        deviceId: String,
        deviceOs: String,
        pushToken: String?,
        bundleId: String?,
        isSandbox: Boolean?,
        voipToken: String?,
        callback: (Exception?, String?) -> Unit
    ) {
        // Only the exact string "ios" selects iOS; any other value, including other
        // capitalisations, takes the Android path. With no usable token nothing is dispatched, and
        // the callback gets NoPushTokenFound.
        val request = if (deviceOs == "ios") {
            if (pushToken == null && voipToken == null) null
            else UpdateDeviceRequestIOS(deviceId, pushToken, bundleId, isSandbox, voipToken)
        } else {
            pushToken?.let { UpdateDeviceRequestAndroid(deviceId, it) }
        } ?: return callback(SolvidorError(InternalError.NoPushTokenFound), null)

        // The store calls back with the decoded result; anything other than UpdateDevice is
        // reported as an error wrapping that result.
        store.dispatch(
            Action(
                request,
                meta = ActionMeta(callback = { result ->
                    if (result is UpdateDevice) callback(null, deviceId)
                    else callback(SolvidorError(result), null)
                })
            )
        )
    }

    override fun unregisterDevicePushToken(deviceId: String, callback: (Exception?) -> Unit) {
        store.dispatch(
            Action(
                DeleteDeviceRequest(deviceId),
                meta = ActionMeta(callback = { result ->
                    if (result is DeletedDevice) callback(null)
                    else callback(SolvidorError(result))
                })
            )
        )
    }

    /**
     * Any failure to decode, whether malformed JSON or a missing field, gives null rather than an
     * exception.
     */
    override fun parsePushCallInvite(payload: String): PushInvite? = try {
        PushInvite(pushSerialiser.decodeFromString(PushMemberInvitedEvent.serializer(), payload))
    } catch (e: Exception) {
        null
    }

    override fun processPushCallInvite(inviteInfo: PushInvite) {
        // Same handling, with a callback that ignores the result.
        processPushCallInvite(inviteInfo) { }
    }

    /**
     * The invite reducer keeps the invite only when it has audio enabled; the callback tells
     * whether it did. A pushed invite is handled at once, so the event sync passes it on as it
     * is rather than waiting for the events before it.
     */
    override fun processPushCallInvite(inviteInfo: PushInvite, callback: (Boolean) -> Unit) {
        store.dispatch(Action(ReconciledSocketEvent(inviteInfo.event, inviteInfo.event.conversation_id)))
        // The state is read right after dispatch; if InviteReducer has no state, the invite counts
        // as not kept.
        callback(store.getState(InviteReducer::class)?.invites?.containsKey(inviteInfo.callID) == true)
    }
}
