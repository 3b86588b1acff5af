package com.solvidor.clientcore.core.actions

/**
 * The member mid has left (or was removed from) conversation cid.
 */
data class MemberLeft(val cid: String, val mid: String) : ApiResponse
