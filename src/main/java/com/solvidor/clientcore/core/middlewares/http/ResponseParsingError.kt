/*
 * Wraps a decoding exception, kept as both e and cause.
 */
package com.solvidor.clientcore.core.middlewares.http

public data class ResponseParsingError(val e: Exception) : HTTPMiddlewareErrors("", e)
