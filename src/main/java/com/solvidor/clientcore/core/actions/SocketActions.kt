package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable

/**
 * Marker for the actions that SocketConnectionMiddleware handles.
 */
interface SocketActions : Actionable
