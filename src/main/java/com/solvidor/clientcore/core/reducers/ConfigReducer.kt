/*
 * Reducer for ConfigState that reacts only to SetConfig; reduce returns null for every other
 * action.
 */
package com.solvidor.clientcore.core.reducers

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Reducer

class ConfigReducer(
    logger: Logger?,
    override var state: ConfigState = ConfigState()
) : Reducer<ConfigState>(logger) {

    /**
     * Returns a separate object, so update mutating one instance leaves the other unchanged.
     */
    override fun copyState(): ConfigState = state.copy()

    override fun reduce(action: Action<*>, state: ConfigState): ConfigState? {
        return when (action.body) {
            is SetConfig -> state.update(action.body)
            else -> null
        }
    }
}
