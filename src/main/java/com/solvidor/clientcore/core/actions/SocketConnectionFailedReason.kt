/*
 * Why a socket connection failed: client, server or ping timeout.
 */
package com.solvidor.clientcore.core.actions

enum class SocketConnectionFailedReason {
    ClientDisconnected,
    ServerDisconnected,
    PingTimeout
}
