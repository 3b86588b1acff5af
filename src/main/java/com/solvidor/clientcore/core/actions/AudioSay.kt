package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Response for playing audio in a conversation.
 *
 * @property id Event ID
 * @property type Action type
 * @property timestamp Action timestamp
 * @property body AudioSayBody of the action
 * @property from Sender of the action
 * @property _embedded Embedded data of the response
 * @property _links Links of the response
 */
@Serializable
data class AudioSay(
    val id: Int,
    val type: String,
    val timestamp: String,
    val body: AudioSayBody,
    val from: String? = null,
    val _embedded: Embedded? = null,
    val _links: Links? = null
) : ApiResponse
