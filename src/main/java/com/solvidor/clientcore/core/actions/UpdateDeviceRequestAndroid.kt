/*
 * Builds a PUT request to the device endpoint for the given device id, sending the push token as
 * JSON with device type "android" and a TTL of 0, and decodes the reply as UpdateDevice.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class UpdateDeviceRequestAndroid(val deviceId: String, val pushToken: String): ApiRequest {
    override val path: CSEndPoints = CSEndPoints.Devices(deviceId)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.PUT
    val type = "android"

    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<UpdateDevice>(data)


    override fun encode(encoder: Json, originatingSessionId: String): String {

        // The nested classes give the JSON shape; for pushToken "abc" the body is
        // {"device_type":"android","device_push_ttl":0,"tokens":{"push":{"token":"abc"}}}.
        val responseBody = encoder.encodeToString(
            PushBody(
                type,
                0,
                tokens = PushToken(
                    PushTokenBody(pushToken)
                )
            ))
        return responseBody
    }

    @Serializable
    data class PushToken(val push: PushTokenBody)

    @Serializable
    data class PushTokenBody(val token: String)

    @Serializable
    class PushBody(
        val device_type: String,
        val device_push_ttl: Int,
        val tokens: PushToken
    )
}
