/*
 * Bundles an inbound call's IDs, caller endpoint, SDP and optional context into one CallEvent.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.conversation.ChannelEndpoint

data class SetupInboundCall(
    val rtcId: String,
    val conversationId: String,
    val memberId: String,
    val from: ChannelEndpoint,
    val sdp: String,
    val context: Map<String, Any>?
) : CallEvent
