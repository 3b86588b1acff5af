/*
 * Response built locally after a delete, carrying only the removed conversation's id.
 */
package com.solvidor.clientcore.core.actions

data class ConversationDelete(val cid: String): ApiResponse
