/*
 * Wraps the core client's user and conversation lookups in two styles. The callback methods hand
 * each core call to the executor and turn any exception thrown there into an error callback. The
 * suspend methods build on those, suspending until that callback fires.
 */
package com.solvidor.android_core

import com.solvidor.clientcore.core.CoreClient
import com.solvidor.clientcore.core.api.models.Conversation
import com.solvidor.clientcore.core.api.models.User
import java.util.concurrent.ExecutorService
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * concrete implementation of the [VGConversationAPI] interface
 */
@InternalSolvidorAPI
class VGConversationAPIImpl(
    private val coreClient: CoreClient,
    private val executor: ExecutorService
) : VGConversationAPI {

    override fun getConversation(conversationId: String, callback: (error: Exception?, conversation: Conversation?) -> Unit) {
        // The core call runs on the executor, so this returns at once; an exception thrown
        // synchronously reaches the callback as the error.
        executor.submit {
            try {
                coreClient.getConversation(conversationId, callback)
            } catch (exception: Exception) {
                // Only exceptions thrown out of the core call land here; errors the core call
                // reports itself go straight to callback.
                callback(exception, null)
            }
        }
    }

    override fun getUser(userIdOrName: String, callback: (error: Exception?, user: User?) -> Unit) {
        executor.submit {
            try {
                coreClient.getUser(userIdOrName, callback)
            } catch (exception: Exception) {
                callback(exception, null)
            }
        }
    }

    /**
     * Resumes with the result when one is present, otherwise throws the reported error, or a bare
     * Error when the callback carries neither.
     */
    override suspend fun getConversation(conversationId: String): Conversation = suspendCoroutine { continuation ->
        getConversation(conversationId) { error, conversation ->
            conversation?.let {
                continuation.resume(it)
            } ?: continuation.resumeWithException(error ?: Error())
        }
    }

    /**
     * Same pattern as the suspend conversation lookup above.
     */
    override suspend fun getUser(userIdOrName: String): User = suspendCoroutine { continuation ->
        getUser(userIdOrName) { error, user ->
            user?.let {
                continuation.resume(it)
            } ?: continuation.resumeWithException(error ?: Error())
        }
    }
}
