/*
 * Serializable event holding one status value with its date, both kept as strings.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class LegStatusHistory(val status: String, val date: String): CSEvent
