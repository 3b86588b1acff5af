/*
 * Declares callback-based lookups of a conversation by id and of a user by id or name, each
 * reporting a nullable exception and model.
 */
package com.solvidor.clientcore.core.api

/**
 * @suppress
 */
interface ConversationAPI {
    fun getConversation(cid: String, callback: (Exception?, com.solvidor.clientcore.core.api.models.Conversation?) -> Unit)
    fun getUser(userIdOrName: String, callback: (Exception?, com.solvidor.clientcore.core.api.models.User?) -> Unit)
}
