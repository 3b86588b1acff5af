/*
 * Describes a PUT to the session endpoint for one session id, whose JSON reply is decoded into
 * UpdateSession.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class UpdateSessionRequest(val sessionId: String, val token: String) : ApiRequest {
  /**
   * originatingSessionId is ignored, and the body is always the JSON encoding of an empty string.
   */
  override fun encode(encoder: Json, originatingSessionId: String): String = encoder.encodeToString("")
  override fun decode(data: String, decoder: Json): ApiResponse = decoder.decodeFromString<UpdateSession>(data)
  override val path: CSEndPoints = CSEndPoints.Sessions(sessionId)
  override val verb = HTTPClient.HTTPMethod.PUT
}
