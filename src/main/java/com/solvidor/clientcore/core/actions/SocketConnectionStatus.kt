/*
 * The states a socket connection reports, including reconnecting.
 */
package com.solvidor.clientcore.core.actions

enum class SocketConnectionStatus {
    Connected,
    Disconnected,
    Reconnecting
}
