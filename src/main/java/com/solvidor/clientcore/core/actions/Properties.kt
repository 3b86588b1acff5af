/*
 * Serializable wrapper holding optional free-form JSON custom data, null when absent.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class Properties(
    val custom_data: JsonObject? = null
)
