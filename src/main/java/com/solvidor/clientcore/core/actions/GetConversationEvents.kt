/*
 * Models one decoded page of conversation events: the events sit nested under _embedded, with
 * paging links beside them.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
class GetConversationEvents(
    val _embedded: ConversationEventsEmbedded,
    val _links: PageNavigationLinks
): ApiResponse {
    @Serializable
    data class ConversationEventsEmbedded(
        val events: List<CSConversationEvent>
    )
}
