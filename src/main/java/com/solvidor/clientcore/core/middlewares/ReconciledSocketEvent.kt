/*
 * Wraps a page-loaded SocketEvent with its cid so EventSyncMiddleware forwards it unchecked.
 */
package com.solvidor.clientcore.core.middlewares

import com.solvidor.clientcore.core.actions.SocketEvent
import com.solvidor.clientcore.redux.Actionable

internal data class ReconciledSocketEvent(val event: SocketEvent, val cid: String) : Actionable
