/*
 * Serializable channel reference; id and number are optional and default to null.
 */
package com.solvidor.clientcore.core.api.models

import kotlinx.serialization.Serializable

@Serializable
data class Channel(
    val id: String? = null,
    val number: String? = null
)
