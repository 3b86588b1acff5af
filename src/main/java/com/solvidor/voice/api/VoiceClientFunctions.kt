@file:JvmName("VoiceClientKt")

package com.solvidor.voice.api

import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A function to initialise a version of the [VoiceClient] with its default constructor parameters
 * @param ctx The Android application context
 * @return A VoiceClient object to use
 */
fun VoiceClient(ctx: Context): VoiceClient {
    // One thread runs all core and API tasks in submission order.
    val executor = Executors.newSingleThreadExecutor()
    return VoiceClient(ctx, executor)
}
