package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.errors.CSErrorCodes

/**
 * Authorization error for actions.
 * @property code The error code.
 * @property message The error message.
 */
data class AuthorizationError(
    override val code: String = CSErrorCodes.SYSTEM_PERMISSION_ERROR,
    override val message: String = "Permission denied. Please provide a valid token."
) : SessionConnectError(code, message)
