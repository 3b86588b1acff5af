/*
 * Builds a DELETE request aimed at a single device's endpoint, and reports the result as a
 * DeletedDevice.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.json.Json

data class DeleteDeviceRequest(val deviceId: String): ApiRequest {
    override val path: CSEndPoints = CSEndPoints.Devices(deviceId)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.DELETE
    /**
     * The data body is never read, so any server reply becomes an empty DeletedDevice.
     */
    override fun decode(data: String, decoder: Json): ApiResponse = DeletedDevice()
}
