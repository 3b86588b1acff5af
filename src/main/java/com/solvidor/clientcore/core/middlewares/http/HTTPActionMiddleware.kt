/*
 * Intercepts actions whose body is an ApiRequest and forwards them down the chain first. It then
 * builds the URL, headers and JSON body from store state and the request, and passes them to
 * HTTPClient. The callback turns a transport error, a null body or a decoding failure into an
 * error action. A decoded ApiResponse becomes a response action that keeps the request's entityId.
 * Either way, a CallbackAction follows if the request's meta held a callback; other actions pass
 * straight through.
 */
package com.solvidor.clientcore.core.middlewares.http

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.actions.ApiRequest
import com.solvidor.clientcore.core.actions.ApiResponse
import com.solvidor.clientcore.core.actions.CSError
import com.solvidor.clientcore.core.actions.RTCStatsReportRequest
import com.solvidor.clientcore.core.actions.UpdateSessionRequest
import com.solvidor.clientcore.core.logging.d
import com.solvidor.clientcore.core.middlewares.CallbackAction
import com.solvidor.clientcore.core.reducers.ConfigReducer
import com.solvidor.clientcore.core.reducers.ConfigState
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.core.reducers.SessionState
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Actionable
import com.solvidor.clientcore.redux.Store
import kotlinx.serialization.json.Json
import java.net.URLEncoder

/**
 * Shared by request encoding, response decoding and parseCSError: unknown response fields are
 * ignored, default-valued properties are still written, and polymorphic types are tagged under the
 * "kotlin" key.
 */
private val serialiser: Json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    classDiscriminator = "kotlin"
}

/**
 * Middleware that intercepts any actions that require networking and performs the outbound calls to API
 */
public fun httpActionMiddleware(
    store: Store,
    http: HTTPClient,
    logger: Logger,
): ((Action<*>) -> Action<*>) -> (Action<*>) -> Action<out Actionable> {
    return { next: (Action<*>) -> Action<*> ->
        { action: Action<*> ->
            logger.d(action) { "HTTPActionMiddleware" }
            // Given any action
            val sessionId = (store.getState(SessionReducer::class) as SessionState).sessionStatus.value.id ?: ""

            val dispatch = if (action.body is ApiRequest) {

                // Without a config the host is empty, so the URL is just the path.
                var host = (store.getState(ConfigReducer::class) as ConfigState?)?.httpHost ?: ""
                var token: String? = (store.getState(SessionReducer::class) as SessionState?)?.token
                var headers = mapOf(
                    "Authorization" to "bearer $token",
                    "Content-Type" to "application/json",
                )
                // A session update authenticates with the token it carries rather than the one
                // stored in session state.
                if (action.body is UpdateSessionRequest) {
                    token = (action.body as UpdateSessionRequest).token
                    headers = mapOf(
                        "Authorization" to "bearer $token",
                        "Content-Type" to "application/json",
                    )
                }
                if (action.body is RTCStatsReportRequest) {
                    // RTC Stats report uses a different domain
                    host = (store.getState(ConfigReducer::class) as ConfigState?)?.rtcStatsHost ?: ""
                    // These headers carry no Authorization, so the session token is not sent to
                    // the stats host.
                    headers = mapOf(
                        "Content-Type" to "application/json",
                    )
                }

                fun callback(error: HTTPClientError?, body: String?) {
                    logger.i { "Callback RESPONSE --> $body" }

                    // A transport error takes priority over any body; a decoding exception is
                    // wrapped rather than thrown.
                    val (e, payload) = when {
                        error != null -> {
                            Pair(error, null)
                        }
                        body == null -> {
                            Pair(NullResponseError(), null)
                        }
                        else -> {
                            try {
                                var response: ApiResponse
                                // Each request type decodes its own response type.
                                response = (action.body as ApiRequest).decode(body, serialiser)
                                Pair(null, response)
                            } catch (e: Exception) {
                                Pair(ResponseParsingError(e), null)
                            }
                        }
                    }

                    when {
                        e != null -> {
                            logger.e { "Callback ERROR --> $e" }

                            store.dispatch(Action.fromException(e, action))

                            action.meta.callback?.let {
                                val action = CallbackAction(it, e)
                                val callbackAction = Action(action)
                                store.dispatch(callbackAction)
                            }
                        }
                        payload != null -> {
                            // Only entityId is copied, so the response action carries no callback
                            // of its own.
                            val meta = ActionMeta(entityId = action.meta.entityId)
                            val responseAction = Action(payload, meta)
                            store.dispatch(responseAction)

                            action.meta.callback?.let {
                                val action = CallbackAction(it, payload)
                                val callbackAction = Action(action)
                                store.dispatch(callbackAction)
                            }
                        }
                    }
                }

                // Runs before the request is sent, so the rest of the chain sees the request
                // before any response, and its result is returned in every case.
                val nextAction = next(action)

                try {
                    val verb = (action.body as ApiRequest).verb
                    // Null or empty values are dropped, and keys and values are percent-encoded.
                    // For example, {a="1 & 2", b="", c=null} gives "a=1%20%26%202".
                    var query = (action.body as ApiRequest).queryParams()
                        ?.filter { it.value.isNullOrEmpty().not() }
                        ?.map {
                            // Non-null because of the filter above.
                            encodeQueryComponent(it.key) + "=" + encodeQueryComponent(it.value!!)
                        }?.joinToString("&")

                    val url = host + (action.body as ApiRequest).path.url() + if (query.isNullOrEmpty()) "" else "?$query"
                    val data = (action.body as ApiRequest).encode(serialiser, sessionId)

                    logger.i { "REQUEST --> $verb $url\n headers:$headers\n body:$data" }

                    http.request(verb, url, headers, data, ::callback)

                } catch (e: Exception) {
                    // A failure while encoding or sending dispatches an error action, but
                    // meta.callback is not invoked on this path.
                    logger.e { "ERROR --> $e" }

                    store.dispatch(Action.fromException(e, action))
                }

                nextAction
            } else {
                next(action)
            }

            dispatch
        }
    }
}

/**
 * Percent-encodes a query key or value as UTF-8, a space as %20.
 */
private fun encodeQueryComponent(text: String): String = URLEncoder.encode(text, "UTF-8").replace("+", "%20")

/**
 * Returns null for a null payload; any Error or Exception while decoding becomes a CSError instead
 * of propagating.
 */
public fun parseCSError(payload: String?): CSError? {
    return try {
        payload?.let {
            serialiser.decodeFromString(CSError.serializer(), it)
        }
    } catch (e: Error) {
        CSError("ParseCSError Failure", detail = e.message ?: "")
    } catch (e: Exception) {
        CSError("ParseCSError Failure", detail = e.message ?: "")
    }

}
