package com.solvidor.clientcore.redux

/**
 * Composes multiple middlewares of type (Action) => (Action)
 * into a single middleware function
 *
 * @param d spread params of the middlewares
 */
internal fun compose(
  vararg d: (((Action<*>) -> Action<*>) -> (Action<*>) -> Action<*>)?
): ((Action<*>) -> Action<*>) -> (Action<*>) -> Action<*> = { next ->
  // the last middleware wraps the next function first, the first one ends up outermost
  d.reversed().filterNotNull().fold(next) { acc, f -> f(acc) }
}
