/*
 * Builds the POST that adds a user to a conversation's members, sending the session id, a channel
 * and the user as JSON, and reads the reply as a ConversationJoin.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class ConversationJoinRequest(
    val cid: String,
    val userId: String,
    val username: String
): ApiRequest {

    override val verb = HTTPClient.HTTPMethod.POST
    /**
     * The member path is built once from cid when the request is created.
     */
    override val path: CSEndPoints = CSEndPoints.ConversationMembers(cid)

    override fun encode(encoder: Json, originatingSessionId: String): String {
        val channel = MemberJoinChannel()
        val user = JoinUser(userId, username)
        val body = Body(originatingSessionId, channel, user)

        return encoder.encodeToString(body)
    }

    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<ConversationJoin>(data)

    /**
     * Unless the passed Json has encodeDefaults on, default-valued fields such as type and state
     * are left out of the body.
     */
    @Serializable
    internal data class MemberJoinChannel(
        val type: String = "app"
    )
    @Serializable
    internal data class JoinUser(
        val id: String,
        val name: String
    )
    /**
     * Property names are the JSON keys, so renaming originating_session changes the wire field.
     */
    @Serializable
    internal class Body(
        val originating_session: String,
        val channel: MemberJoinChannel,
        val user: JoinUser,
        val state: String = "joined"
    )
}
