package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.api.models.ConversationsPage
import com.solvidor.clientcore.core.api.models.EventsPage
import com.solvidor.clientcore.core.api.models.Member
import com.solvidor.clientcore.core.api.models.MembersPage
import com.solvidor.clientcore.core.api.models.PresentingOrder

/**
 * Chat class represents the chat API for the Solvidor Client SDK.
 */
interface ChatAPI {
    /**
     * The listener for the chat client.
     */
    var chatListener: ChatClientListener?

    /**
     * Creates a conversation with the given name and display name; the callback gets its ID.
     */
    fun createConversation(name: String? = null, displayName: String? = null, callback: (Exception?, String?) -> Unit)

    /**
     * Deletes a conversation with the given conversation ID.
     */
    fun deleteConversation(conversationId: String, callback: (Exception?) -> Unit)

    /**
     * Retrieves the events of a conversation with the given conversation ID.
     *
     * @param conversationId the ID of the conversation.
     * @param order the order of the events.
     * @param pageSize the page size of the events.
     * @param cursor the cursor of the events.
     * @param callback the callback to be invoked after the events are retrieved.
     */
    fun getConversationEvents(conversationId: String, order: PresentingOrder? = null, pageSize: Int? = null, cursor: String? = null, callback: (Exception?, EventsPage?) -> Unit)

    /**
     * Retrieves a conversation member with the given conversation ID and member ID.
     *
     * @param conversationId the ID of the conversation.
     * @param memberId the ID of the member.
     * @param callback the callback to be invoked after the member is retrieved.
     */
    fun getConversationMember(conversationId: String, memberId: String, callback: (Exception?, Member?) -> Unit)

    /**
     * Retrieves the members of a conversation with the given conversation ID.
     *
     * @param conversationId the ID of the conversation.
     * @param order the order of the members.
     * @param pageSize the page size of the members.
     * @param cursor the cursor of the members.
     * @param callback the callback to be invoked after the members are retrieved.
     */
    fun getConversationMembers(conversationId: String, order: PresentingOrder? = null, pageSize: Int? = null, cursor: String? = null, callback: (Exception?, MembersPage?) -> Unit)

    /**
     * Retrieves the conversations of the user.
     *
     * @param order the order of the conversations.
     * @param pageSize the page size of the conversations.
     * @param cursor the cursor of the conversations.
     * @param callback the callback to be invoked after the conversations are retrieved.
     */
    fun getConversations(order: PresentingOrder? = null, pageSize: Int? = null, cursor: String? = null, callback: (Exception?, ConversationsPage?) -> Unit)

    /**
     * Invites a user to a conversation with the given conversation ID.
     *
     * @param conversationId the ID of the conversation.
     * @param userId the ID of the user to invite.
     * @param callback the callback to be invoked after the user is invited.
     */
    fun inviteToConversation(conversationId: String, userId: String, callback: (Exception?, String?) -> Unit)

    /**
     * Joins a conversation with the given conversation ID.
     *
     * @param conversationId the ID of the conversation to join.
     * @param callback the callback to be invoked after the conversation is joined.
     */
    fun joinConversation(conversationId: String, callback: (Exception?, String?) -> Unit)

    /**
     * Leaves a conversation with the given conversation ID.
     *
     * @param conversationId the ID of the conversation.
     * @param callback the callback to be invoked after the conversation is left.
     */
    fun leaveConversation(conversationId: String, callback: (Exception?) -> Unit)

    /**
     * Sends a message in a conversation.
     *
     * @param conversationId the ID of the conversation.
     * @param text the text of the message.
     * @param imageUrl the image URL of the message.
     * @param videoUrl the video URL of the message.
     * @param audioUrl the audio URL of the message.
     * @param fileUrl the file URL of the message.
     * @param vCardUrl the vCard URL of the message.
     * @param customBody the custom body of the message, as JSON.
     * @param callback the callback to be invoked after the message is sent, with its timestamp.
     */
    fun sendMessage(conversationId: String, text: String? = null, imageUrl: String? = null, videoUrl: String? = null, audioUrl: String? = null, fileUrl: String? = null, vCardUrl: String? = null, customBody: String? = null, callback: (Exception?, String?) -> Unit)
}
