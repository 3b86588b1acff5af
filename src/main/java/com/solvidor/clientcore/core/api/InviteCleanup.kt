/*
 * Declares an internal CallEvent whose only data is the id of the call it refers to.
 */
package com.solvidor.clientcore.core.api

internal data class InviteCleanup(
    val callId: String
): CallEvent
