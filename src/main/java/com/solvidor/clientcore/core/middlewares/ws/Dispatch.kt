/*
 * Function type that takes an action and returns an action.
 */
package com.solvidor.clientcore.core.middlewares.ws

import com.solvidor.clientcore.redux.Action

typealias Dispatch = (Action<*>) -> Action<*>
