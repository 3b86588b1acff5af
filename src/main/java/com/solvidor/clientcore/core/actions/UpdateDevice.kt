/*
 * Serializable ApiResponse whose single field, device_type, is matched by name to the JSON key.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateDevice(val device_type: String) : ApiResponse
