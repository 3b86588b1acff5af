package com.solvidor.clientcore.core.actions

/**
 * Conversation event types.
 * Contains the event types for the conversation.
 * @property jsonType The type of the conversation event.
 */
enum class CSConversationEventType(val jsonType: String) {
    /**
     * jsonType must match the wire "type" value exactly, case included.
     */
    MEMBER_INVITED("member:invited"),
    MEMBER_JOINED("member:joined"),
    MEMBER_LEFT("member:left"),
    MESSAGE("message")
}
