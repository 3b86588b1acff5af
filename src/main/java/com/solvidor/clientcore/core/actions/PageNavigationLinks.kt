/*
 * Serializable optional next and previous page links, each carrying just an href; a link missing
 * from the input deserializes as null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class PageNavigationLinks(
    val next: PageNavigationLink? = null,
    val prev: PageNavigationLink? = null,
) {
    @Serializable
    data class PageNavigationLink(val href: String)
}
