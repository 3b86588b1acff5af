/*
 * Transport abstraction: sends one request and reports either an HTTPClientError or the raw
 * response body through the callback.
 */
package com.solvidor.clientcore.core.middlewares.http

public interface HTTPClient {
    public fun request(
        method: HTTPMethod,
        url: String,
        headers: Map<String, String>,
        body: String?,
        callback: (HTTPClientError?, String?) -> Unit
    )

    public enum class HTTPMethod {
        GET,
        POST,
        DELETE,
        PUT,
    }
}
