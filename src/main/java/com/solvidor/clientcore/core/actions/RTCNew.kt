/*
 * Serializable ApiResponse whose only content is an id string.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Internal, so visible only inside this module.
 */
@Serializable
internal data class RTCNew(val id: String) : ApiResponse
