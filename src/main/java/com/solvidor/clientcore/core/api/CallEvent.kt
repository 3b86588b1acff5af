package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.redux.Actionable

/**
 * Marker for the call actions that CallReducer and InviteReducer handle.
 */
interface CallEvent : Actionable
