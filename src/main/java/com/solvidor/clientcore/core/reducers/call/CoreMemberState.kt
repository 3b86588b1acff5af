/*
 * Models a conversation member's state as a closed set: no state, knocking by id, or invited,
 * joined or left, each of the last three carrying cid and mid.
 */
package com.solvidor.clientcore.core.reducers.call

sealed interface CoreMemberState {
    object None : CoreMemberState
    data class Knocking(val id: String) : CoreMemberState
    /**
     * conversationName is a var, so it can be set after construction, and it takes part in data
     * class equality.
     */
    data class Invited(
        override val cid: String,
        override val mid: String,
        override var conversationName: String? = null
    ) : CoreMemberStateWithCid
    data class Joined(
        override val cid: String,
        override val mid: String,
        override var conversationName: String? = null
    ) : CoreMemberStateWithCid
    data class Left(
        override val cid: String,
        override val mid: String,
        override var conversationName: String? = null,
        val reasonCode: String? = null
    ) : CoreMemberStateWithCid
}
