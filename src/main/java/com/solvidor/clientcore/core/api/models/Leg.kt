/*
 * Plain data holder for a leg: ids, status, times kept as strings, and from/to endpoints.
 */
package com.solvidor.clientcore.core.api.models

data class Leg(
    val id: String,
    val type: String,
    val direction: String,
    val conversationId: String,
    val status: String,
    val startTime: String,
    val endTime: String,
    val from: ChannelFromTo,
    val to: ChannelFromTo
)
