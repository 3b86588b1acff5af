/*
 * Serializable event carrying a leg's direction, leg_id, type and status, plus a list of
 * LegStatusHistory entries.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class LegStatusUpdate(
    val direction: String,
    val leg_id: String,
    val status: String,
    val type: String,
    val statusHistory: List<LegStatusHistory>
): CSEvent
