/*
 * Serializable joined-user record; id and user_id are both required, while display_name defaults
 * to null.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class JoinedUser(
    val id: String,
    val name: String,
    val display_name: String? = null,
    val user_id: String,
)
