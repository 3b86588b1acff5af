package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Represents the response retrieved from getting the conversations for a user
 */
@Serializable
class GetUserConversations(
    val _embedded: UserConversationsEmbedded,
    val _links: PageNavigationLinks
): ApiResponse {

    /**
     * A response whose _embedded lacks "conversations" fails to deserialize, since it has no
     * default.
     */
    @Serializable
    data class UserConversationsEmbedded(
        val conversations: List<GetConversation>
    )
}
