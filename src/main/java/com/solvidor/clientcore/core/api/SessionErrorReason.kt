/*
 * Why a session failed: closed transport, expired token or ping timeout.
 */
package com.solvidor.clientcore.core.api

public enum class SessionErrorReason {
    TransportClosed,
    TokenExpired,
    PingTimeout
}
