package com.solvidor.clientcore.core.api.errors

/**
 * Origin category of a SolvidorError, chosen by the companion factory functions.
 */
enum class SolvidorErrorType {
    CS_ERROR,
    HTTP_CLIENT_ERROR,
    SESSION_ERROR,
    SOCKET_ERROR,
    INTERNAL_ERROR,
    UNKNOWN_ERROR
}
