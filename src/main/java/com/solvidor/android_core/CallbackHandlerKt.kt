@file:JvmName("CallbackHandlerKt")

package com.solvidor.android_core

/**
 * The returned function removes o again; with duplicates, each call removes one occurrence.
 */
@InternalSolvidorAPI
internal fun <T> addListener(
    listeners: MutableList<T>,
    o: T
): () -> Unit {
    listeners.add(o)

    return {
        listeners.remove(o)
    }
}
