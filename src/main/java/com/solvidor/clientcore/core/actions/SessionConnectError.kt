package com.solvidor.clientcore.core.actions

/**
 * A session failure reported while connecting or on an open connection.
 */
open class SessionConnectError(
    code: String,
    message: String
) : SessionError(code, message)
