/*
 * Serializable API response that carries a single string id.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class MemberJoin(val id: String): ApiResponse
