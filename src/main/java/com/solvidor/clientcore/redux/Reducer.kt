package com.solvidor.clientcore.redux

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.logging.d
import com.solvidor.clientcore.core.logging.i

/**
 * A Class for reducers: Classes that implement event handlers for actions
 * as well as returning a new state based on current state and a handled action.
 *
 * Like in Redux a reducer MUST include the following:
 * state - maintains the current state of the system
 * reduce(action, state) -> an uninterrupted and deterministic function which returns a new
 * comparable state based on incoming actions
 *
 * @param logger a logger used to log information about the handled logic (Optional)
 */
abstract class Reducer<State>(
  val logger: Logger?,
  val subscribers: MutableList<StoredSubscription> = mutableListOf(),
) {
  abstract var state: State

  /**
   * processAction hands this copy to reduce and compares the result with it; state itself is
   * reassigned afterwards.
   */
  abstract fun copyState(): State

  /**
   * A null result keeps the current state and reports no change.
   */
  abstract fun reduce(action: Action<*>, state: State): State?

  /**
   * Recieve an incoming {@link Action} and inspects it for actions
   * which can be handled by the current reducer
   *
   * @param action initiates processing based on an action of {@link Action} type
   */
  internal fun processAction(action: Action<*>): Boolean {
    logger?.d(action) { this::class.simpleName ?: "reducer" }
    // unit test will fail if the identity static action is returned
    if (action == unitAction) return false

    // keep reference to the original copy
    val stateCopy = copyState()
    // run reducer logic
    val newState = reduce(action, stateCopy)
    // compare object references, then by value
    val hasStateChanged = newState != null && (stateCopy === newState || stateCopy == newState)
    // save the new state
    state = newState ?: state

    if (hasStateChanged) {
      logger?.i(action) { "NEW STATE $state - subscribers: ${subscribers.size}" }
    }

    // Store.dispatch notifies this reducer's subscribers only when this returns true.
    return hasStateChanged
  }
}
