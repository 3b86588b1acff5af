/*
 * Builds the PUT request that updates an iOS device at its device endpoint, and turns the device's
 * push and VoIP tokens into a JSON body. encode chooses one of six body classes. The choice
 * depends on which of the two tokens are non-null and on whether isSandbox is true. The reply is
 * parsed as UpdateDevice. If both tokens are null, encode returns an empty string instead of JSON.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class UpdateDeviceRequestIOS(
    val deviceId: String,
    val pushToken: String?,
    val bundleId: String?,
    val isSandbox: Boolean?,
    val voipToken: String?
) : ApiRequest {
    override val path: CSEndPoints = CSEndPoints.Devices(deviceId)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.PUT
    /**
     * Declared in the body, not the constructor, so it is left out of the data class equals and
     * copy; every body sends it as device_type.
     */
    val type = "ios"

    override fun decode(data: String, json: Json): ApiResponse {
        return json.decodeFromString<UpdateDevice>(data)
    }

    override fun encode(encoder: Json, originatingSessionId: String): String {
        // Only isSandbox == true gives "sandbox"; false and null both give null, which selects a
        // body class with no device_push_environment field at all.
        val sandboxType = if (isSandbox == true) {
            "sandbox"
        } else {
            null
        }
        // Push-only case: a non-null voipToken skips this and is handled by the combined branch.
        if (pushToken != null && voipToken == null) {
            val push= PushTokenBody(pushToken, bundleId)
            return if (sandboxType != null) {
                val pushBodyWithEnv = PushBodyWithEnv(
                    type,
                    0,
                    PushTokens(push),
                    sandboxType
                )
                encoder.encodeToString(pushBodyWithEnv)
            } else {
                val pushBody = PushBody(type, 0, PushTokens(push))
                encoder.encodeToString(pushBody)
            }
        }

        // VoIP-only case, the mirror of the push-only branch with the suffixed bundle id.
        if (pushToken == null && voipToken != null) {
            // The VoIP bundle id is the app bundle id plus ".voip", e.g. "com.example.app" gives
            // "com.example.app.voip"; with no bundle id it stays null.
            val voip= VoipTokenBody(voipToken, bundleId?.let { "$it.voip" })
            return if (sandboxType != null) {
                val voipBody = VoipBodyWithEnv(
                    type,
                    0,
                    VoipTokens(voip),
                    sandboxType
                )
                encoder.encodeToString(voipBody)
            } else {
                val voipBody = VoipBody(
                    type,
                    0,
                    VoipTokens(voip)
                )
                encoder.encodeToString(voipBody)
            }
        }

        // Both tokens are present, so the push entry uses bundleId as given and the VoIP entry
        // uses the suffixed form.
        if (pushToken != null && voipToken != null) {
            val push = PushTokenBody(pushToken, bundleId)
            val voip = VoipTokenBody(voipToken, bundleId?.let { "$it.voip" })
            return if (sandboxType != null) {
                val voipAndPushBody = VoipAndPushBodyWithEnv(
                    type,
                    0,
                    Tokens(push, voip),
                    sandboxType
                )
                encoder.encodeToString(voipAndPushBody)
            } else {
                val voipAndPushBody = VoipAndPushBody(
                    type,
                    0,
                    Tokens(push, voip)
                )
                encoder.encodeToString(voipAndPushBody)

            }
        }
        // Reached only when both tokens are null, so the request body is an empty string.
        return ""
    }

    /**
     * With default settings, kotlinx.serialization uses property names as JSON keys, so these
     * snake_case names are the keys that go on the wire.
     */
    @Serializable
    data class PushTokenBody(val token: String, val bundle_id: String?)

    @Serializable
    data class PushTokens(val push: PushTokenBody?)

    @Serializable
    data class VoipTokenBody(val token: String, val bundle_id: String?)

    @Serializable
    data class VoipTokens(val voip: VoipTokenBody?)

    @Serializable
    class VoipAndPushBody(
        val device_type: String,
        val device_push_ttl: Int,
        val tokens: Tokens
    )

    @Serializable
    class PushBody(
        val device_type: String,
        val device_push_ttl: Int,
        val tokens: PushTokens
    )

    /**
     * Serializes as {"push":{...},"voip":{...}}; a null member is written as null unless the Json
     * instance omits nulls.
     */
    @Serializable
    data class Tokens(val push: PushTokenBody?, val voip: VoipTokenBody?)

    @Serializable
    class PushBodyWithEnv(val device_type: String, val device_push_ttl: Int, val tokens: PushTokens, val device_push_environment: String)

    @Serializable
    class VoipBody(
        val device_type: String,
        val device_push_ttl: Int,
        val tokens: VoipTokens
    )

    /**
     * device_push_environment is nullable here, but encode only builds this class with "sandbox".
     */
    @Serializable
    class VoipAndPushBodyWithEnv(
        val device_type: String,
        val device_push_ttl: Int,
        val tokens: Tokens,
        val device_push_environment: String?
    )

    @Serializable
    class VoipBodyWithEnv(val device_type: String, val device_push_ttl: Int, val tokens: VoipTokens, val device_push_environment: String?)

}
