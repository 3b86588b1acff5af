/*
 * Describes an action that performs an HTTP call, naming its endpoint and method, optionally
 * building a request body and query parameters, and turning the response text into an ApiResponse
 * with the given Json decoder.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.redux.Actionable
import kotlinx.serialization.json.Json

interface ApiRequest : Actionable {
    val path: CSEndPoints
    val verb: HTTPClient.HTTPMethod

    fun decode(body: String, decoder: Json): ApiResponse
    /**
     * Defaults to an empty body and ignores both the encoder and the session id.
     */
    fun encode(encoder: Json, originatingSessionId: String): String = ""
    /**
     * Defaults to null; individual map values may also be null.
     */
    fun queryParams(): Map<String, String?>? = null
}
