/*
 * Serializable endpoint with type, number and user, each optional and null by default.
 */
package com.solvidor.clientcore.core.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ChannelFromTo(
    val type: String? = null,
    val number: String? = null,
    val user: String? = null
)
