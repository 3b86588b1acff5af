package com.solvidor.clientcore.core.api.models

import kotlinx.serialization.Serializable

/**
 * A conversation's state, spelled on the wire as the constant names.
 */
@Serializable
enum class ConversationState {
    ACTIVE,
    INACTIVE,
    DELETED
}
