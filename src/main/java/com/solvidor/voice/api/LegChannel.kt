package com.solvidor.voice.api

import com.solvidor.clientcore.core.api.models.ChannelFromTo

/**
 * LegChannel
 *
 * Represents a channel inside a leg.
 *
 */
class LegChannel internal constructor(private val channel: ChannelFromTo) {
    /**
     * @property type Type of the channel.
     */
    val type = channel.type

    /**
     * @property number Number associated with the leg.
     */
    val number = channel.number

    /**
     * @property user User associated with the leg.
     */
    val user = channel.user
}
