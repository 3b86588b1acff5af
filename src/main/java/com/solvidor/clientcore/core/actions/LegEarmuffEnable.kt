/*
 * Serializable reply to a leg earmuff-enable request, carrying one numeric id.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class LegEarmuffEnable(
    val id: Int
): ApiResponse
