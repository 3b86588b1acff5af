/*
 * Wraps a single URL string so kotlinx.serialization can read or write it as JSON.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class UrlObject(val url: String)
