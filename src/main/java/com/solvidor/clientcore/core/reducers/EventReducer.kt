/*
 * Reducer for EventState that handles SocketEvent and BufferedSocketEvent bodies through
 * EventState.update; other actions give null.
 */
package com.solvidor.clientcore.core.reducers

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.actions.SocketEvent
import com.solvidor.clientcore.core.middlewares.BufferedSocketEvent
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Reducer

class EventReducer(logger: Logger?,
                   override var state: EventState = EventState())
    : Reducer<EventState>(logger) {

    /**
     * Returns the live state object itself, not a copy, so changes made through it alter the
     * reducer's own state.
     */
    override fun copyState(): EventState = state

    override fun reduce(action: Action<*>, state: EventState): EventState? {
        return when (action.body) {
            is SocketEvent -> state.update(action.body)
            is BufferedSocketEvent -> state.update(action.body)
            else -> null
        }
    }
}
