package com.solvidor.clientcore.core.api

/**
 * API access point for push notifications.
 */
interface PushAPI {


    /**
     * Register the user's device to receive push notifications.
     * @param pushToken The push token.
     * @param userId The ID of the user.
     * @param deviceId The device ID.
     * @param bundleId The Bundle ID.
     * @param isSandbox Optional. Whether the sandbox environment is used.
     * @param deviceOs The OS of the device.
     * @param callback Receives an exception or a result string.
     */
    fun registerDevicePushToken(pushToken: String,
                                userId: String,
                                deviceId: String,
                                bundleId: String,
                                isSandbox: Boolean?,
                                deviceOs: String,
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
     * @return An instance of [PushInvite].
     */
    fun parsePushCallInvite(payload: String): PushInvite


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
