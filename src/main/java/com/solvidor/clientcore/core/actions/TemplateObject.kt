/*
 * Serializable pair of a template name and its ordered list of string parameters.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class TemplateObject (
    val name: String,
    val parameters: List<String>
)
