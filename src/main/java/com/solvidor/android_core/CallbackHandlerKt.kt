@file:JvmName("CallbackHandlerKt")

package com.solvidor.android_core

/**
 * The returned function removes o again; with duplicates, each call removes one occurrence.
 */
@InternalSolvidorAPI
internal fun <T> MutableList<T>.addListener(
    o: T
): () -> Unit {
    add(o)

    return {
        remove(o)
    }
}
