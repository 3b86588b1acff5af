/*
 * Action reporting a socket connection status, with a reason that may be null.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable

data class SocketStatus(
    val status: SocketConnectionStatus,
    val reason: SocketConnectionFailedReason?
): Actionable
