/*
 * Mutable local and remote counters, starting at zero, with an optional head SocketEvent each.
 */
package com.solvidor.clientcore.core.reducers

import com.solvidor.clientcore.core.actions.SocketEvent

data class EventBuffer(
    var localCounter: Int = 0,
    var remoteCounter: Int = 0,
    var localHead: SocketEvent? = null,
    var remoteHead: SocketEvent? = null
)
