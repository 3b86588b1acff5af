/*
 * A serializable user record where every field, id included, defaults to null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
class FromUser(
    val id: String? = null,
    val name: String? = null,
    val display_name: String? = null
) {

}
