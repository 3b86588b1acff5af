/*
 * Carries the single id field of an ApiResponse, decoded through kotlinx.serialization.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * The generated serializer maps the property by its name, id.
 */
@Serializable
internal data class RTCReconnect(val id: String) : ApiResponse
