/*
 * Serializable holder for self links, kept as a string-to-string map.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class Links(
    val self: Map<String, String>
)
