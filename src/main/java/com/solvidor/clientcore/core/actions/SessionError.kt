package com.solvidor.clientcore.core.actions

/**
 * A session failure with the service's error code.
 */
open class SessionError(
    open val code: String,
    override val message: String
) : Exception(message)
