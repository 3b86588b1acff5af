/*
 * Delivers listener callbacks on the Android main thread, running every listener of one call
 * inside a single posted task.
 */
package com.solvidor.android_core

import android.os.Handler
import android.os.Looper

@InternalSolvidorAPI
class AndroidCallbackHandler : CallbackHandler {
    override fun <T> execute(listeners: List<T>, fn: (T) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            for (listener in listeners) {
                fn(listener)
            }
        }
    }
}
