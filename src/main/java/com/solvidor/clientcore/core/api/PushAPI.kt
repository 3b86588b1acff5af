package com.solvidor.clientcore.core.api

/**
 * API access point for push notifications.
 */
interface PushAPI {


    /**
     * Register the user's device to receive push notifications.
     * @param deviceId The device ID.
     * @param deviceOs The OS of the device ("android" or "ios").
     * @param pushToken The push token.
     * @param bundleId Optional. The Bundle ID (iOS).
     * @param isSandbox Optional. Whether the sandbox environment is used (iOS).
     * @param voipToken Optional. The VoIP push token (iOS).
     * @param callback Receives an exception or the registered device ID.
     */
    fun registerDevicePushToken(deviceId: String,
                                deviceOs: String,
                                pushToken: String?,
                                bundleId: String?,
                                isSandbox: Boolean?,
                                voipToken: String?,
                                callback: (Exception?, String?) -> Unit
    )


    /**
     * Unregister the user's device from receiving push notifications.
     * @param deviceId The device ID.
     * @param callback Receives an exception upon a failed outcome.
     */
    fun unregisterDevicePushToken(deviceId: String, callback: (Exception?) -> Unit)


    /**
     * Parse a call invite payload.
     * @param payload The given VoIP notification payload.
     * @return An instance of [PushInvite], or null when the payload does not parse.
     */
    fun parsePushCallInvite(payload: String): PushInvite?


    /**
     * Handle an incoming VoIP notification request.
     * @param inviteInfo VoIP push notification parsed already.
     */
    fun processPushCallInvite(inviteInfo: PushInvite)


    /**
     * Handle an incoming VoIP notification request.
     * @param inviteInfo VoIP push notification parsed already.
     * @param callback Contains the boolean success of the operation.
     */
    fun processPushCallInvite(inviteInfo: PushInvite, callback: (Boolean) -> Unit)
}
