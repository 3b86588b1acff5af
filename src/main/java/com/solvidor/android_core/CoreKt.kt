/*
 * Builds a core client that uses the OkHttp-based HTTP client and the socket client, with both
 * handing their results to the one given executor. The overload that takes a media client builds
 * the media-capable variant.
 */
@file:JvmName("CoreKt")

package com.solvidor.android_core

import com.solvidor.clientcore.core.CoreClient
import com.solvidor.clientcore.core.CoreClientWithMedia
import com.solvidor.clientcore.core.middlewares.media.MediaClient

import java.util.concurrent.ExecutorService

@InternalSolvidorAPI
fun initialiseCore(mediaClient: MediaClient, executor: ExecutorService): CoreClientWithMedia {
    return CoreClient.Builder()
        .http(BasicHTTPClient(executor))
        .socket(SocketClient(executor))
        .build(mediaClient)
}

/**
 * Same wiring, but without media support.
 */
@InternalSolvidorAPI
fun initialiseCore(executor: ExecutorService): CoreClient {
    return CoreClient.Builder()
        .http(BasicHTTPClient(executor))
        .socket(SocketClient(executor))
        .build()
}
