package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable

/**
 * Clears the session and its token.
 */
object DeleteSession : Actionable
