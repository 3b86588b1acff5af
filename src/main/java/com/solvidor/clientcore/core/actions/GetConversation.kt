/*
 * Describes a conversation decoded by kotlinx.serialization; absent optional fields decode to
 * null.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationState
import com.solvidor.clientcore.core.api.models.ConversationTimestamp
import kotlinx.serialization.Serializable

/**
 * Property names serve as JSON keys unchanged, so snake_case names like display_name must match
 * the payload exactly.
 */
@Serializable
class GetConversation(
    val id: String,
    val name: String,
    val timestamp: ConversationTimestamp,
    val display_name: String? = null,
    val state: ConversationState? = null,
    val image_url: String? = null,
    val _embedded: EmbeddedMember? = null,
    val properties: Properties? = null
) : ApiResponse {
    /**
     * Wraps the member nested under _embedded; member is required whenever _embedded appears.
     */
    @Serializable
    data class EmbeddedMember(val member: GetMember)
}
