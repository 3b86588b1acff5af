/*
 * Serializable channel record where only type is required; from and to are decoded polymorphically
 * through ChannelEndpointSerializer.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class Channel(
    val id: String? = null,
    val knocking_id: String? = null,
    val type: String,
    val leg_ids: List<String>? = null,
    @Serializable(with = ChannelEndpointSerializer::class)
    val from: ChannelEndpoint? = null,
    @Serializable(with = ChannelEndpointSerializer::class)
    val to: ChannelEndpoint? = null
)
