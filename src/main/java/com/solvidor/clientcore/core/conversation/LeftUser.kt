/*
 * Serializable user record with an id and name; display_name may be absent and then defaults to
 * null.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class LeftUser(val id: String, val name: String, val display_name: String? = null)
