package com.solvidor.clientcore.core.api.models

import kotlinx.serialization.Serializable

/**
 * A member's state in a conversation, spelled on the wire as the constant names.
 */
@Serializable
enum class MemberState {
    INVITED,
    JOINED,
    LEFT
}
