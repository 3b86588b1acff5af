package com.solvidor.clientcore.core.api.models

import kotlinx.serialization.Serializable

/**
 * The timestamp of a [Conversation].
 * @property created The timestamp when the [Conversation] was created.
 * @property updated The timestamp when the [Conversation] was updated.
 * @property destroyed The timestamp when the [Conversation] was destroyed.
 */
@Serializable
data class ConversationTimestamp(
    val created: String? = null,
    val updated: String? = null,
    val destroyed: String? = null
)
