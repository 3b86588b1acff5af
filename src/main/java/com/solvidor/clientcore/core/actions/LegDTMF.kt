/*
 * Serializable response carrying only the id returned for a DTMF request.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class LegDTMF(
    val id: Int
) : ApiResponse
