/*
 * Holds one decoded page of users: the embedded GetUser list plus the page navigation links.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal class GetUsers(
    val _embedded: UsersEmbedded,
    val _links: PageNavigationLinks
) : ApiResponse{

    @Serializable
    data class UsersEmbedded(val users: List<GetUser>)
}
