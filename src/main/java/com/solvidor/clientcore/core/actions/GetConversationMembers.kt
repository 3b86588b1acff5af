/*
 * Decoded response holding one page of a conversation's members, nested under an embedded object,
 * plus page navigation links.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
class GetConversationMembers(
    val _embedded: ConversationMembersEmbedded,
    val _links: PageNavigationLinks
) : ApiResponse {

    @Serializable
    data class ConversationMembersEmbedded(val members: List<GetMember>)
}
