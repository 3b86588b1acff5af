/*
 * Internal call event pairing a call ID with the exception from a failed knocking request.
 */
package com.solvidor.clientcore.core.api

internal data class CallKnockingRequestFailure(val callId: String, val exception: Exception): CallEvent
