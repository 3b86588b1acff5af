/*
 * Models a serializable error payload; absent string fields decode as empty and absent
 * invalid_parameters as null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class CSError(
    val title: String = "",
    val type: String = "",
    val code: String = "",
    val detail: String = "",
    val instance: String = "",
    val invalid_parameters: List<InvalidParameter>? = null
) {
    /**
     * Pairs a rejected parameter's name with its reason.
     */
    @Serializable
    data class InvalidParameter(
        val name: String,
        val reason: String
    )
}
