/*
 * Internal call event that names its call by ID alone.
 */
package com.solvidor.clientcore.core.api

internal data class CallCleanup(val callId: String) : CallEvent
