package com.solvidor.clientcore.core.middlewares

import com.solvidor.clientcore.redux.Actionable

/**
 * Represents a callback action with a function and a value.
 *
 * @property fn The callback function to be invoked.
 * @property value The value to be passed to the callback function.
 */
data class CallbackAction(val fn: (Any?) -> Unit, val value: Any?): Actionable
