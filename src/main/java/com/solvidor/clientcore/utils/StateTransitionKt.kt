/*
 * Helpers move a StateTransition between states: toPending keeps the current value beside an
 * expected future, toResolved makes a given future the final value, and toFailed pairs a pending
 * future with its error.
 */
@file:JvmName("StateTransitionKt")

package com.solvidor.clientcore.utils

/**
 * The request id is carried over from the current state, so a resolved Pending keeps its id.
 */
internal fun <T> StateTransition<out T>.toResolved(future: T): StateTransition<T> = StateTransition.Resolved(
    value = future,
    requestId = this.requestId
)

internal fun <T> StateTransition<out T>.toPending(future: T, requestId: String): StateTransition.Pending<T> =
    StateTransition.Pending(
        value = this.value,
        future = future,
        requestId = requestId
    )

/**
 * Only Pending changes; Resolved and Failed are returned unchanged, and the cast only narrows out
 * T to T.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> StateTransition<out T>.toFailed(err: Exception): StateTransition<T> = when (this) {
    is StateTransition.Pending -> StateTransition.Failed(
        error = Pair(this.future, err),
        value = this.value
    )
    is StateTransition.Resolved -> this
    is StateTransition.Failed -> this
} as StateTransition<T>
