package com.solvidor.android_core

import com.solvidor.clientcore.core.api.models.Conversation
import com.solvidor.clientcore.core.api.models.User

/**
 * Interface to handle conversation & user entities
 */
interface VGConversationAPI {
    /**
     * Retrieve an existing Conversation
     *
     * @param conversationId ID conversationId String
     * @param callback Callback containing Conversation object and terminal error if any.
     */
    fun getConversation(conversationId: String, callback: (error: Exception?, conversation: Conversation?) -> Unit)

    /**
     * Retrieve an existing Conversation
     *
     * @param conversationId ID conversationId String
     * @return The found conversation.
     * @throws Exception Failed to retrieve the conversation.
     */
    @Throws(Exception::class)
    suspend fun getConversation(conversationId: String): Conversation

    /**
     * Retrieve an existing User
     *
     * @param userIdOrName User id (UUID) or User name
     * @param callback Callback containing User object and terminal error if any.
     */
    fun getUser(userIdOrName: String, callback: (error: Exception?, user: User?) -> Unit)

    /**
     * Retrieve an existing User
     *
     * @param userIdOrName User id (UUID) or User name
     * @return The found user.
     * @throws Exception Failed to retrieve the user.
     */
    @Throws(Exception::class)
    suspend fun getUser(userIdOrName: String): User
}
