package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable

/**
 * Marker for a decoded HTTP response; it is dispatched as the body of an action.
 */
interface ApiResponse : Actionable
