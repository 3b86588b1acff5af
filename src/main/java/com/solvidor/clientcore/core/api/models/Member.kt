/*
 * Only id and state are required; user, channel and timestamp default to null when omitted.
 */
package com.solvidor.clientcore.core.api.models

data class Member(
    val id: String,
    val state: MemberState,
    val user: User? = null,
    val channel: MemberChannel? = null,
    val timestamp: MemberTimestamp? = null
)
