/*
 * Enumerates client-side failure kinds, each pairing a colon-separated code with a default
 * message. SolvidorError's factory reads both fields when it builds INTERNAL_ERROR errors, and
 * uses the message only when no other text is given.
 */
package com.solvidor.clientcore.core.api.errors

/**
 * Client-side error codes. code becomes SolvidorError.code, and message is used as the default text
 * when no other message is available.
 */
enum class InternalError (val code: String, val message: String? = null) {
    UnknownError("internal:error:unknown", "An unknown error occurred"),
    MissingFieldException("parsing:error:missing_field_exception", "A field was missing from the response"),
    IllegalArgumentException("internal:error:illegal_argument_exception", "Incorrect number of arguments provided to method" ),

    /**
     * The voice entries report invites, calls, legs and conversations the client cannot find, plus
     * invalid actions and membership problems.
     */
    NoInviteFound("voice:error:no_invite_found", "No invite found"),
    NoCallFound("voice:error:no_call_found", "No call found"),
    NoLegFound("voice:error:no_leg_found", "No leg found"),
    NoConversationFound("voice:error:no_conversation_found", "No conversation found"),
    InboundCallFailed("voice:error:inbound_call_failed", "Inbound call failed"),
    InvalidCallAction("voice:error:invalid_call_action", "Invalid call action"),
    MemberNotInConversation("voice:error:member_not_in_conversation", "Member has not joined the conversation"),

    /**
     * Its code uses the push prefix, setting it apart from the internal, parsing and voice groups
     * above.
     */
    NoPushTokenFound("push:error:no_token_found", "No push token found for registration")
}
