/*
 * Sends HTTP requests through OkHttp and reports each outcome to the caller's callback, which runs
 * on the supplied executor rather than on OkHttp's own threads. Headers are copied onto the
 * request, POST and PUT send the body as JSON, and the call is enqueued, so request returns before
 * any result arrives. A transport failure or a non-2xx response becomes an HTTPClientError with a
 * null result, and a success passes the body text.
 */
package com.solvidor.android_core

import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.core.middlewares.http.HTTPClientError

import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

@InternalSolvidorAPI
class BasicHTTPClient(private val executor: ExecutorService) : HTTPClient {
    /**
     * One client is shared by every request from this instance, and only its read timeout is
     * changed, to 10 seconds.
     */
    private val client: OkHttpClient =
        OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build()

    companion object {
        val JSON: MediaType = "application/json; charset=utf-8".toMediaType()
    }

    override fun request(
        verb: HTTPClient.HTTPMethod,
        url: String,
        headers: Map<String, String>,
        body: String?,
        callback: (HTTPClientError?, String?) -> Unit
    ) {
        val builder = Request.Builder().url(url)
        for (header in headers.entries) {
            builder.header(header.key, header.value)
        }

        when (verb) {
            HTTPClient.HTTPMethod.POST -> {
                if (body != null) {
                    builder.post(body.toRequestBody(JSON))
                }
            }
            HTTPClient.HTTPMethod.PUT -> {
                if (body != null) {
                    builder.put(body.toRequestBody(JSON))
                }
            }
            HTTPClient.HTTPMethod.GET -> {
                builder.get()
            }
            HTTPClient.HTTPMethod.DELETE -> {
                builder.delete()
            }
        }

        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // An IOException comes with no response, so the error carries only the exception
                // message, with a null code and a null body.
                executor.execute {
                    callback(
                        HTTPClientError(e.message, null, null), null
                    )
                }
            }

            override fun onResponse(call: Call, response: Response) {
                executor.execute {
                    // isSuccessful covers codes 200 to 299; a 404, for example, yields an error
                    // holding code 404, its reason phrase and the body text.
                    if (!response.isSuccessful) {
                        callback(
                            HTTPClientError(
                                message = response.message,
                                responseCode = response.code,
                                responseBody = response.body?.string()
                            ), null
                        )
                    } else {
                        callback(null, response.body?.string())
                    }
                }
            }
        })
    }
}
