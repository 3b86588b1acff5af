package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable

/**
 * Implementations that override neither method emit an empty event name and no encoded fields.
 */
interface SocketEmitAction : Actionable {

    /**
     * Name of the event.
     */
    fun eventName(): String = ""

    /**
     * Encoding of the action.
     */
    fun encode(): Map<String, String> = emptyMap()
}
