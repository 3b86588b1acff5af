/*
 * Action payload carrying WebSocket host and path, HTTP host and an invites flag.
 */
package com.solvidor.clientcore.core.reducers

import com.solvidor.clientcore.redux.Actionable

data class SetConfig(
    val wsHost : String,
    val wsPath : String,
    val httpHost : String,
    val enableWsInvites : Boolean,
) : Actionable
