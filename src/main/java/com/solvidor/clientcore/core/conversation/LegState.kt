/*
 * Models a leg's progress as a closed set of states, so a when over LegState can match every case
 * exhaustively.
 */
package com.solvidor.clientcore.core.conversation

sealed class LegState {
    /**
     * Null only for None; every other state carries a non-null id.
     */
    abstract val id: String?

    object None : LegState() {
        override val id: String? = null
    }
    data class Prewarm(override val id: String) : LegState()
    data class Started(override val id: String) : LegState()
    data class Ringing(override val id: String) : LegState()
    data class Answered(override val id: String) : LegState()
    data class Completed(override val id: String, val hangupReason: RTCHangupReason) : LegState()
}
