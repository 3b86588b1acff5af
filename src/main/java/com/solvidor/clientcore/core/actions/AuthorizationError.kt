package com.solvidor.clientcore.core.actions

/**
 * Authorization error for actions.
 * @property code The error code.
 * @property message The error message.
 */
data class AuthorizationError(
    override val code: String = "system:error:permission",
    override val message: String = "Permission denied. Please provide a valid token."
) : SessionConnectError(code, message)
