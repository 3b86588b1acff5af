package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Socket event carrying a [CSMessageEvent.Body] together with its timestamp and embedded data.
 */
@Serializable
data class MessageEvent(
    @Serializable(with = CSMessageEventBodySerializer::class)
    override val body: CSMessageEvent.Body,
    override val id: Int,
    override val cid: String,
    override val from: String,
    val timestamp: String,
    val _embedded: Embedded,
) : SocketEvent()
