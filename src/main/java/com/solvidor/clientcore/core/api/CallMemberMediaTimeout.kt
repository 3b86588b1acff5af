/*
 * Internal call event that carries only the ID of its call.
 */
package com.solvidor.clientcore.core.api

internal data class CallMemberMediaTimeout(
    val callId: String
) : CallEvent
