/*
 * Abstracts where and how each listener in a list gets invoked.
 */
package com.solvidor.android_core

interface CallbackHandler {
    fun <T> execute(listeners: List<T>, fn: (T) -> Unit)
}
