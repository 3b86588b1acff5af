/*
 * Internal call event holding three strings: the call ID, from and the conversation ID.
 */
package com.solvidor.clientcore.core.api

internal data class CallReconnect(
    val callId: String,
    val from: String,
    val conversationId: String
) : CallEvent
