/*
 * Pairs an Actionable body with its ActionMeta, and supplies a shared identity action built from a
 * private body.
 */
package com.solvidor.clientcore.redux

import com.solvidor.clientcore.core.actions.ErrorReport

class Action<T : Actionable> @JvmOverloads constructor(val body: T, val meta: ActionMeta = ActionMeta()) {
  companion object {
    /**
     * Copying the source meta keeps its uuid, entityId and callback on the error action.
     */
    internal fun fromException(e: Exception, src: Action<*>) =
      Action(ErrorReport(e, src), src.meta.copy())
  }
}

private object UnitBody : Actionable

/**
 * The identity action: reducers skip it.
 */
val unitAction: Action<*> = Action(UnitBody)
