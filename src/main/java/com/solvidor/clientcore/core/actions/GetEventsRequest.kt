package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.core.middlewares.ws.parseSocketEvent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Fetches the events of conversation [cid] after [fromId] up to [toId], to fill a gap.
 */
data class GetEventsRequest(
    val cid: String,
    val fromId: Int,
    val toId: Int
) : ApiRequest {
    override val path: CSEndPoints = CSEndPoints.ConversationEvents(cid)
    override val verb = HTTPClient.HTTPMethod.GET

    override fun queryParams() = mapOf(
        "start_id" to (fromId + 1).toString(),
        "end_id" to toId.toString()
    )

    /**
     * Each event is decoded by its type as the socket event of that name; events of a type that
     * no socket event has are left out.
     */
    override fun decode(data: String, decoder: Json): ApiResponse {
        val events = decoder.parseToJsonElement(data).jsonObject["_embedded"]!!
            .jsonObject["events"]!!.jsonArray
            .mapNotNull { event ->
                val type = event.jsonObject["type"]?.jsonPrimitive?.content ?: return@mapNotNull null
                try {
                    parseSocketEvent(type, event.toString())
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
        return GetEvents(cid, events)
    }
}
