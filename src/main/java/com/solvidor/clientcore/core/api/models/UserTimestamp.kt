/*
 * Serializable holder of three optional timestamp strings; any field absent when decoding stays
 * null.
 */
package com.solvidor.clientcore.core.api.models

import kotlinx.serialization.Serializable

@Serializable
data class UserTimestamp(
    val created: String? = null,
    val updated: String? = null,
    val destroyed: String? = null
)
