package com.solvidor.android_core

import com.solvidor.clientcore.core.api.SessionErrorReason
import com.solvidor.clientcore.core.api.SessionListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Receives session events from the core client and fans each one out, through userCallbackHandler,
 * to every registered listener of that kind.
 */
@InternalSolvidorAPI
class VGSessionListenerAPIImpl(
    private val userCallbackHandler: CallbackHandler,
    private val executor: ExecutorService,
) : SessionListener, VGSessionListenerAPI {
    @Suppress("DEPRECATION_ERROR")
    private val scope = CoroutineScope(Dispatchers.Default + Dispatchers.Main)

    /**
     * The copy-on-write lists let listeners be added or removed while an event is being delivered,
     * because delivery iterates over a snapshot.
     */
    private var onReconnectingListeners = CopyOnWriteArrayList<() -> Unit>()
    private var onReconnectionListeners = CopyOnWriteArrayList<() -> Unit>()
    private var onSessionErrorListeners = CopyOnWriteArrayList<(SessionErrorReason) -> Unit>()

    /**
     * "set" methods append rather than replace, so earlier listeners stay registered. The returned
     * function unregisters by equality. Adding the same lambda twice adds two entries, and each
     * call of the returned function removes one.
     */
    private fun <T> addListener(list: MutableList<T>, listener: T): () -> Unit {
        list.add(listener)
        return { list.remove(listener) }
    }

    /**
     * onReconnecting
     *
     * Triggered when the client is trying to reconnect to the server.
     */
    override fun onReconnecting() =
        userCallbackHandler.execute(onReconnectingListeners) { listener -> listener.invoke() }

    /**
     * onReconnection
     *
     * Triggered on the reconnection event.
     */
    override fun onReconnection() =
        userCallbackHandler.execute(onReconnectionListeners) { listener -> listener.invoke() }

    /**
     * onSessionError
     *
     * Triggered when the client had a session error.
     */
    override fun onSessionError(reason: SessionErrorReason) =
        userCallbackHandler.execute(
            onSessionErrorListeners
        ) { listener -> listener.invoke(reason) }

    /**
     * When called, the Client is trying to restablish the connection with the server
     *
     * @param fn Your handler for this event
     */
    override fun setReconnectingListener(fn: () -> Unit) = addListener(onReconnectingListeners, fn)

    /**
     * Register a listener for reconnection event.
     *
     * @param fn Your handler for this event
     */
    override fun setReconnectionListener(fn: () -> Unit) = addListener(onReconnectionListeners, fn)

    /**
     * Register a listener for session errors.
     *
     * @param fn Your handler for this event
     */
    override fun setSessionErrorListener(fn: (SessionErrorReason) -> Unit) =
        addListener(onSessionErrorListeners, fn)
}
