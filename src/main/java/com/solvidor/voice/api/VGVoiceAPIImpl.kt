/*
 * Adapts the voice API onto a core client, so that every operation has a callback form and a
 * suspending form. Each callback form submits its core call to the shared executor and returns at
 * once. The caller's callback runs whenever the core reports back. Each suspending form wraps its
 * callback twin in suspendCoroutine and turns a non-null error into a thrown exception. Push
 * invites are the one path that also reaches the callback API: they are unwrapped and parsed on
 * the calling thread, then confirmed in the background.
 */
package com.solvidor.voice.api

import android.content.Context
import com.solvidor.android_core.InternalSolvidorAPI
import com.solvidor.clientcore.core.CoreClientWithMedia
import java.util.concurrent.ExecutorService
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Concrete implementation of the Voice API.
 *
 * @property core Reference to the network Client.
 * @property deviceId the device's unique identifier
 * @property voiceCallbackAPI Reference to implementation of Voice callback API
 * @property executor [ExecutorService] used to perform threaded tasks.
 */
@InternalSolvidorAPI
class VGVoiceAPIImpl internal constructor(
    private val core: CoreClientWithMedia,
    internal val voiceCallbackAPI: VGVoiceCallbackAPIImpl,
    private val executor: ExecutorService,
    deviceContext: Context
) : VGVoiceAPI {

    /**
     * Computed once from the context at construction. Only registerDevicePushToken uses it;
     * unregistering takes its id from the caller instead.
     */
    private val deviceId = DeviceProperties.deviceId(deviceContext)

    /**
     * Returns the call id as soon as the invite parses, before the background processing finishes.
     * Returns null if the unwrapped payload does not end with "}" or the core cannot parse it.
     * Every occurrence of the prefix is removed, not only a leading one.
     */
    override fun processPushCallInvite(data: String): String? {
        // The payload arrives wrapped as "{nexmo=...}"; strip the wrapper before parsing
        val cleansedData = data
            .replace("{nexmo=", "")
            .takeIf { it.endsWith("}") }
            ?.run {
                // Drops the trailing "}". For example, "{nexmo={a:1}}" becomes "{a:1}}" after the
                // replace, and "{a:1}" here. Because the takeIf guarantees at least one character,
                // the length never goes below zero.
                take((length - 1).coerceAtLeast(0))
            } ?: return null
        return core.parsePushCallInvite(cleansedData)?.let { invite ->
            executor.submit {
                // Runs on the executor, so a slow core step does not block the caller that
                // delivered the push.
                core.processPushCallInvite(invite) { success ->
                    if (success) {
                        with(invite) {
                            // The callback API is notified only when the core reports success; a
                            // failed invite is dropped without telling anyone.
                            voiceCallbackAPI.onPushCallInvite(callID, from, type)
                        }
                    }
                }
            }
            // This is the value of let and so the method's result, whatever happens later on the
            // executor.
            invite.callID
        }
    }

    /**
     * The callback is invoked with null on success, or with the core's exception otherwise. It
     * runs on whatever thread the core uses, not necessarily the caller's.
     */
    override fun answer(callId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.answerCall(callId) {
                callback(it)
            }
        }
    }

    /**
     * suspendCoroutine needs the core to call back exactly once. With no call the coroutine never
     * resumes, and a second resume throws IllegalStateException. The same holds for every
     * suspending method below.
     */
    override suspend fun answer(callId: String) = suspendCoroutine<Unit> { continuation ->
        answer(callId) { error ->
            if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error)
        }
    }

    override fun disableEarmuff(callId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.disableEarmuff(callId, callback)
        }
    }

    override suspend fun disableEarmuff(callId: String) = suspendCoroutine<Unit> { continuation ->
        disableEarmuff(callId) { error ->
            if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error)
        }
    }

    override fun enableEarmuff(callId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.enableEarmuff(callId, callback)
        }
    }

    override suspend fun enableEarmuff(callId: String) = suspendCoroutine<Unit> { continuation ->
        enableEarmuff(callId) { error ->
            if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error)
        }
    }

    /**
     * Converts the core's leg by passing it to the Leg constructor. A null leg stays null and the
     * error is passed through unchanged.
     */
    override fun getLeg(legId: String, callback: (Exception?, Leg?) -> Unit) {
        executor.submit {
            core.getLeg(legId) { error, leg ->
                callback(error, leg?.run(::Leg))
            }
        }
    }

    /**
     * A returned leg wins even if an error came with it. Only a null leg fails, using the core's
     * error or a plain Error when there is none.
     */
    override suspend fun getLeg(legId: String) = suspendCoroutine<Leg> { continuation ->
        getLeg(legId) { error, leg ->
            if (leg != null) continuation.resume(leg) else continuation.resumeWithException(error ?: Error(""))
        }
    }

    override fun hangup(callId: String, callback: (Exception?) -> Unit) {
        // The short form passes null for the reason and its description.
        hangup(callId, null, null, callback)
    }

    /**
     * Goes through the two-argument callback form, which in turn passes null for both reason
     * fields.
     */
    override suspend fun hangup(callId: String) = suspendCoroutine<Unit> { continuation ->
        hangup(callId) { error ->
            if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error)
        }
    }

    override fun hangup(callId: String, reason: String?, reasonDescription: String?, callback: (Exception?) -> Unit) {
        executor.submit {
            // the reason is the code, its description the text
            core.hangupCall(callId, reasonDescription, reason, callback)
        }
    }

    override suspend fun hangup(callId: String, reason: String?, reasonDescription: String?) =
        suspendCoroutine<Unit> { continuation ->
            hangup(callId, reason, reasonDescription) { error ->
                if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error)
            }
        }

    override fun mute(callId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.mute(callId, callback)
        }
    }

    override suspend fun mute(callId: String) = suspendCoroutine<Unit> { continuation ->
        mute(callId) { error ->
            if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error)
        }
    }

    override fun reconnectCall(legId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.reconnectCall(legId) {
                callback(it)
            }
        }
    }

    override suspend fun reconnectCall(legId: String) = suspendCoroutine<Unit> { continuation ->
        reconnectCall(legId) { error ->
            if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error)
        }
    }

    /**
     * Registers this device's stored id with the platform "android" and the given token. The three
     * trailing arguments are null. The callback gets the id the core reports as registered.
     */
    override fun registerDevicePushToken(pushToken: String, callback: (Exception?, String?) -> Unit) {
        executor.submit {
            core.registerDevicePushToken(
                deviceId, "android", pushToken, null, null, null
            ) { error, registeredDeviceId ->
                callback(error, registeredDeviceId)
            }
        }
    }

    /**
     * Resumes with the registered id whenever one is returned, and throws only when it is null.
     */
    override suspend fun registerDevicePushToken(pushToken: String) = suspendCoroutine<String> { continuation ->
        registerDevicePushToken(pushToken) { error, registeredDeviceId ->
            if (registeredDeviceId != null) {
                continuation.resume(registeredDeviceId)
            } else {
                continuation.resumeWithException(error ?: Error(""))
            }
        }
    }

    override fun reject(callId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.rejectCall(callId, callback)
        }
    }

    override suspend fun reject(callId: String) = suspendCoroutine<Unit> { continuation ->
        reject(callId) { error ->
            if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error)
        }
    }

    override fun say(
        callId: String,
        text: String,
        loop: Int,
        level: Int,
        queue: Boolean,
        voiceName: String,
        ssml: Boolean,
        callback: (Exception?) -> Unit
    ) {
        executor.submit {
            // the core takes the level before the loop count
            core.say(callId, text, level, loop, queue, voiceName, ssml, callback)
        }
    }

    /**
     * Passes loop and level in the callback overload's order; the swap for the core happens there.
     */
    override suspend fun say(
        callId: String,
        text: String,
        loop: Int,
        level: Int,
        queue: Boolean,
        voiceName: String,
        ssml: Boolean
    ) = suspendCoroutine<Unit> { continuation ->
        say(callId, text, loop, level, queue, voiceName, ssml) { error ->
            if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error)
        }
    }

    /**
     * The short form uses a loop and level of 1, queues the speech, uses voice "Amy" and treats
     * the text as plain, not SSML.
     */
    override fun say(callId: String, text: String, callback: (Exception?) -> Unit) =
        say(callId, text, 1, 1, true, "Amy", false, callback)

    override suspend fun say(callId: String, text: String) = suspendCoroutine<Unit> { continuation ->
        say(callId, text) { error ->
            if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error)
        }
    }

    override fun sendDTMF(callId: String, digits: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.sendDTMF(callId, digits, callback)
        }
    }

    override suspend fun sendDTMF(callId: String, digits: String) = suspendCoroutine<Unit> { continuation ->
        sendDTMF(callId, digits) { error ->
            if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error)
        }
    }

    /**
     * Forwards the map to the core unchanged and hands back its response string and error.
     */
    override fun serverCall(map: Map<String, String>, callback: (Exception?, String?) -> Unit) {
        executor.submit {
            core.serverCall(map) { error, response ->
                callback(error, response)
            }
        }
    }

    /**
     * As with getLeg, a non-null response means success even if an error is also reported.
     */
    override suspend fun serverCall(map: Map<String, String>) = suspendCoroutine<String> { continuation ->
        serverCall(map) { error, response ->
            if (response != null) continuation.resume(response) else continuation.resumeWithException(error ?: Error(""))
        }
    }

    override fun unmute(callId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.unmute(callId, callback)
        }
    }

    override suspend fun unmute(callId: String) = suspendCoroutine<Unit> { continuation ->
        unmute(callId) { error ->
            if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error)
        }
    }

    /**
     * The parameter shadows the stored device id, so whichever id the caller passes is
     * unregistered, not necessarily this device's.
     */
    override fun unregisterDevicePushToken(deviceId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.unregisterDevicePushToken(deviceId) {
                callback(it)
            }
        }
    }

    /**
     * Fails with the core's error; a null error means the unregistration succeeded.
     */
    override suspend fun unregisterDevicePushToken(deviceId: String) = suspendCoroutine<Unit> { continuation ->
        unregisterDevicePushToken(deviceId) { error ->
            if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error)
        }
    }
}
