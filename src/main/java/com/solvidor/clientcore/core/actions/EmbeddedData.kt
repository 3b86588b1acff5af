/*
 * CSEvent whose only field, from_user, is optional and defaults to null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class EmbeddedData(
    val from_user: FromUser? = null
): CSEvent
