/*
 * Transport failure with status code and body; csError is decoded from that body once, at
 * construction.
 */
package com.solvidor.clientcore.core.middlewares.http

public data class HTTPClientError(
    override val message: String? = null,
    public val responseCode: Int? = null,
    public val responseBody: String? = null,
    override val cause: Throwable? = null,
) : Exception(message, cause) {
    internal val csError = parseCSError(responseBody)
}
