/*
 * Gathers server error code strings as compile-time constants in one object. Each value follows a
 * colon-separated pattern of area, then error, then kind, so a received code can be matched by
 * plain string equality.
 */
package com.solvidor.clientcore.core.api.errors

/**
 * Error code strings from the server. When SolvidorError.type is CS_ERROR, SolvidorError.code holds
 * the server code, so compare it with these constants.
 */
object CSErrorCodes {
    /**
     * Codes are matched as exact strings, so any change in case or spelling on either side stops a
     * comparison from matching.
     */
    const val CONVERSATION_NOT_FOUND = "conversation:error:not-found"
    const val USER_NOT_FOUND = "user:error:not-found"
    const val LEG_NOT_FOUND = "leg:error:not-found"
    const val VALIDATION_FAIL = "http:error:validation-fail"
    const val INVALID_CURSOR = "paginator-builder:error:invalid-cursor"
    const val CONVERSATION_MAX_NUMBER_OF_MEMBERS = "conversation:error:maximum-number-of-members"
    const val CONVERSATION_DUPLICATE_NAME = "conversation:error:duplicate-name"
    const val CONVERSATION_NOT_ALLOWED = "conversation:error:not-allowed"
    const val MEMBER_ALREADY_JOINED = "conversation:error:member-already-joined"
    const val MEMBER_ALREADY_INVITED = "conversation:error:member-already-invited"
    const val MEMBER_NOT_FOUND = "conversation:error:member-not-found"
    const val SYSTEM_PERMISSION_ERROR = "system:error:permission"
    /**
     * The missing, invalid and expired token codes are separate values, so code that handles any
     * token failure has to test each one.
     */
    const val SYSTEM_INVALID_TOKEN = "system:error:invalid-token"
    const val SYSTEM_MISSING_TOKEN = "system:error:missing-token"
    const val SYSTEM_EXPIRED_TOKEN = "system:error:expired-token"
    const val SYSTEM_ERROR_INTERNAL = "system:error:internal"
}
