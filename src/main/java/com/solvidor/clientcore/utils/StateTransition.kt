package com.solvidor.clientcore.utils

/**
 * Represents the state of an operation that may either be currently in progress (pending),
 * failed, or successfully resolved.
 */
sealed class StateTransition<T> {

    /**
     * The original state before the transition started.
     * This can be used if you want to keep track of previous value
     *
     * @property value The value as it was prior to the transition.
     */
    abstract val value: T

    /**
     * An optional unique identifier used to track the request that initiated this transition.
     * Useful for correlating responses or state updates to specific operations.
     */
    abstract val requestId: String?

    /**
     * Represents a transition that is currently in progress.
     *
     * @property value The original state before the operation started.
     * @property future A placeholder value representing the expected future state.
     * This can be a default value, placeholder, or hint to the UI.
     * @property requestId A unique identifier for correlating this pending operation.
     */
    data class Pending<T>(
        override val value: T,
        val future: T,
        override val requestId: String
    ) : StateTransition<T>()

    /**
     * Represents a transition that has completed successfully and resulted in a final state.
     *
     * @property value The resulting state after successful completion.
     * @property requestId An optional identifier of the successful request.
     */
    data class Resolved<T>(
        override val value: T,
        override val requestId: String? = null
    ) : StateTransition<T>()

    /**
     * Represents a transition that has failed with an error.
     *
     * @property error A pair containing the expected future value and the exception that caused the failure.
     * @property value The last known value before the failure occurred.
     * @property requestId Always `null` for a failed transition.
     */
    data class Failed<T>(
        val error: Pair<T, Exception>,
        override val value: T
    ) : StateTransition<T>() {
        // This is fixed to null rather than taken as a parameter, so toResolved on a Failed also
        // yields a null requestId. The requested value survives only as error.first, while value
        // keeps the state from before the attempt.
        override val requestId: String? = null
    }
}
