/*
 * Action holding a raw body and type as strings; it implements Actionable directly, not
 * SocketEvent.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable

data class UnknownSocketEvent(
    val body: String,
    val type: String
): Actionable
