/*
 * Serializable reply to a leg mute request, holding only an integer id.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class LegMute(val id: Int): ApiResponse
