package com.solvidor.voice.api

/**
 * Leg
 *
 * Represents a leg object inside a call.
 *
 */
class Leg internal constructor(private val wrapped: com.solvidor.clientcore.core.api.models.Leg) {
    /**
     * @property id ID of the leg.
     */
    val id = wrapped.id

    /**
     * @property type Type of the leg.
     */
    val type = wrapped.type

    /**
     * @property direction Direction of the leg.
     */
    val direction = wrapped.direction

    /**
     * @property conversationId ID of the conversation.
     */
    val conversationId = wrapped.conversationId

    /**
     * @property status Status of the leg.
     */
    val status = wrapped.status

    /**
     * @property startTime The start time.
     */
    val startTime = wrapped.startTime

    /**
     * @property endTime The end time.
     */
    val endTime = wrapped.endTime

    /**
     * The channel from the conversation.
     * @property from
     */
    val from = LegChannel(wrapped.from)

    /**
     * The channel to the conversation.
     * @property to
     */
    val to = LegChannel(wrapped.to)
}
