/*
 * Sealed base for errors raised by the middleware itself.
 */
package com.solvidor.clientcore.core.middlewares.http

public sealed class HTTPMiddlewareErrors(message: String, cause: Throwable? = null) : Exception(message, cause)
