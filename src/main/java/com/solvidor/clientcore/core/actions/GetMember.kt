/*
 * Response model for one conversation member: the id and state must be present, while the embedded
 * user, channel and timestamp decode to null when missing.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.MemberChannel
import com.solvidor.clientcore.core.api.models.MemberState
import com.solvidor.clientcore.core.api.models.MemberTimestamp
import kotlinx.serialization.Serializable

@Serializable
class GetMember(
    val id: String,
    val state: MemberState,
    val _embedded: EmbeddedUser? = null,
    val channel: MemberChannel? = null,
    val timestamp: MemberTimestamp? = null,
): ApiResponse {
    @Serializable
    data class EmbeddedUser(val user: GetUser)
}
