/*
 * Builds the POST request that adds a named user to a conversation's members endpoint. encode
 * wraps the caller's session id, the fixed state "invited" and the user in a Body with an
 * app-to-app channel, and decode reads the reply as a ConversationInvite.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class ConversationInviteRequest(val cid: String, val username:String ) : ApiRequest {
    override val path =
        CSEndPoints.ConversationMembers(cid)
    override val verb = HTTPClient.HTTPMethod.POST

    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<ConversationInvite>(data)

    /**
     * Every "type" value here equals its declared default, so whether those keys reach the JSON
     * depends on the passed encoder's encodeDefaults setting.
     */
    override fun encode(encoder: Json, originatingSessionId: String) = encoder.encodeToString(
        Body(
            originatingSessionId, "invited",
            ConversationInviteUser(username),
            ConversationInviteChannel("app", ConversationInviteFrom(), ConversationInviteTo())
        )
    )

    @Serializable
    data class ConversationInviteTo(val type: String = "app")

    @Serializable
    data class ConversationInviteFrom(val type: String = "app")

    @Serializable
    data class ConversationInviteChannel(
        val type: String = "app",
        val from: ConversationInviteFrom,
        val to: ConversationInviteTo
    )

    @Serializable
    data class ConversationInviteUser(val name: String)

    @Serializable
    class Body(
        val originating_session: String,
        val state: String,
        val user: ConversationInviteUser,
        val channel: ConversationInviteChannel
    )
}
