/*
 * Internal call event that pairs an rtcId with a name string.
 */
package com.solvidor.clientcore.core.api

internal data class CallConversationUpdate(
    val rtcId: String,
    val name: String,
) : CallEvent
