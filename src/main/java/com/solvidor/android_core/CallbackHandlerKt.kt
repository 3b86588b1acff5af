@file:JvmName("CallbackHandlerKt")

package com.solvidor.android_core

/**
 * The returned function removes the listener again; with duplicates, each call removes one
 * occurrence.
 */
@InternalSolvidorAPI
internal fun <T> MutableList<T>.addListener(
    listener: T
): () -> Unit {
    add(listener)

    return {
        remove(listener)
    }
}
