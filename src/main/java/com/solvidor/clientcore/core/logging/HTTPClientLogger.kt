/*
 * Wraps another HTTPClient and passes every request through to it unchanged, with the same
 * callback. Before each request it logs the verb, URL, headers and body at info level. It logs
 * under the given logger's tag with ".http" appended, and shows "<redacted>" for any header named
 * Authorization in any letter case.
 */
package com.solvidor.clientcore.core.logging

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.core.middlewares.http.HTTPClientError

class HTTPClientLogger(private val client: HTTPClient, logger: Logger) : HTTPClient {

    private val logger: Logger = logger.withTagExtension("http")

    override fun request(
        verb: HTTPClient.HTTPMethod,
        url: String,
        headers: Map<String, String>,
        body: String?,
        callback: (HTTPClientError?, String?) -> Unit
    ) {
        // Kermit calls this message lambda only when info output is enabled, so the copy of the
        // header map is built only in that case.
        logger.i {
            // Keep credentials out of the log output
            val loggedHeaders = headers.mapValues { (key, value) ->
                if (key.equals("Authorization", ignoreCase = true)) "<redacted>" else value
            }
            "request() $verb $url\n" +
                "headers:$loggedHeaders\n" +
                "body:$body"
        }
        // The wrapped client calls the callback directly, so this wrapper never sees or logs
        // responses or errors.
        client.request(verb, url, headers, body, callback)
    }
}
