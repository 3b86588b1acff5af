package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Represents the reason for a member leaving a conversation.
 *
 * This data class encapsulates the code and text providing details about why a member has left
 * a conversation.
 *
 * @property code A nullable string representing the code for the reason for member leaving conversations.
 * @property text A nullable string providing a human-readable description or explanation for the reason for member leaving conversations.
 */
@Serializable
data class MemberLeftReason(val code: String? = null,val text: String? = null)
