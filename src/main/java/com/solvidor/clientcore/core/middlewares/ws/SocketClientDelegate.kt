/*
 * Receives connection-status changes and raw socket events from a SocketClient.
 */
package com.solvidor.clientcore.core.middlewares.ws

import com.solvidor.clientcore.core.actions.SocketConnectionFailedReason
import com.solvidor.clientcore.core.actions.SocketConnectionStatus
import com.solvidor.clientcore.core.actions.UnknownSocketEvent

interface SocketClientDelegate {
    fun didReceiveNewSocketConnectionStatusEvent(type: SocketConnectionStatus, reason: SocketConnectionFailedReason?)
    /**
     * The empty default body lets implementers ignore unrecognised events.
     */
    fun didReceiveNewSocketEvent(event: UnknownSocketEvent){}
}
