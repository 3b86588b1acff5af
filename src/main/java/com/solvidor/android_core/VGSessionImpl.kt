/*
 * Sends each session request through the executor, so every callback-style method returns at once
 * and the core client runs on an executor thread. Exceptions the core client throws synchronously
 * reach the caller's callback. The suspend variants wrap the callback versions with
 * suspendCoroutine and resume with the result or the error.
 */
package com.solvidor.android_core

import com.solvidor.clientcore.core.CoreClient
import com.solvidor.clientcore.core.reducers.SetConfig
import java.util.concurrent.ExecutorService
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@InternalSolvidorAPI
class VGSessionImpl(
    private val coreClient: CoreClient,
    private val executor: ExecutorService,
) : VGSessionAPI {

    override fun deleteSession(callback: (Exception?) -> Unit) {
        // The callback fires later, either from the core client or from the catch below, never
        // before this method returns.
        executor.submit {
            try {
                coreClient.deleteSession(callback)
            } catch (e: Exception) {
                // Errors raised while submitting to the core client reach the callback
                callback(e)
            }
        }
    }

    override fun refreshSession(token: String, callback: (Exception?) -> Unit) {
        executor.submit {
            try {
                coreClient.refreshSession(token, callback)
            } catch (e: Exception) {
                // Errors raised while submitting to the core client reach the callback
                callback(e)
            }
        }
    }

    /**
     * Only four fields of the config are copied into the SetConfig action. Failures are dropped,
     * so the caller gets no signal that the config was not applied.
     */
    override fun setConfig(config: VGClientConfig) {
        executor.submit {
            try {
                coreClient.dispatch(
                    SetConfig(
                        config.websocketUrl,
                        config.websocketPath,
                        config.apiUrl,
                        config.enableWebsocketInvites
                    )
                )
            } catch (e: Exception) {
                // Errors raised while dispatching the config are ignored
            }
        }
    }

    /**
     * A null sessionId is passed straight to the core client unchanged.
     */
    override fun createSession(
        token: String,
        sessionId: String?,
        callback: (Exception?, String?) -> Unit
    ) {
        executor.submit {
            try {
                coreClient.createSession(token, sessionId, callback)
            } catch (e: Exception) {
                // Errors raised while submitting to the core client reach the callback
                callback(e, null)
            }
        }
    }

    /**
     * Suspends until the callback runs: a null error resumes with Unit, and any other error is
     * thrown to the caller.
     */
    override suspend fun deleteSession() = suspendCoroutine<Unit> {
        return@suspendCoroutine deleteSession { e ->
            if (e != null) it.resumeWithException(e) else it.resume(Unit)
        }
    }

    override suspend fun refreshSession(token: String) = suspendCoroutine<Unit> {
        return@suspendCoroutine refreshSession(token) { e ->
            if (e != null) it.resumeWithException(e) else it.resume(Unit)
        }
    }

    override suspend fun createSession(
        token: String,
        sessionId: String?
    ): String = suspendCoroutine {
        // A non-null session ID resumes the caller even if an error is also passed. With neither
        // an ID nor an error, a generic Error is thrown.
        return@suspendCoroutine createSession(token, sessionId) { e, sessionId ->
            if (sessionId != null)
                it.resume(sessionId)
            else
                it.resumeWithException(e ?: Error(""))
        }
    }
}
