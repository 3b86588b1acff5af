/*
 * Holds a user string and an optional context map as a CallEvent.
 */
package com.solvidor.clientcore.core.api

data class SetupOutboundCall(
    val user: String,
    val context: Map<String, Any>?
) : CallEvent
