/*
 * Holds inbound and outbound byte counts, serialized under their property names.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class RTCBandwidth(
    val bytes_in: Int,
    val bytes_out: Int
)
