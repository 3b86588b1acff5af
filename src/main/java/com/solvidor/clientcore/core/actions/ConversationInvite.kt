/*
 * Serializable ApiResponse holding one id string, so it can be decoded from JSON.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class ConversationInvite (val id: String): ApiResponse
