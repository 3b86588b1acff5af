/*
 * Exercises Store on its own: a middleware chain built with compose, two reducers, and a
 * subscription tied to one reducer's class. A dispatched action passes through the middlewares in
 * order and then reaches every reducer. A subscriber is told only when its reducer returns a
 * state, and not after it unsubscribes.
 */
package com.solvidor.clientcore.redux

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Robolectric: actions take their uuid from the platform code, which reads android.os.Build
@RunWith(RobolectricTestRunner::class)
class StoreTest {
    private data class Add(val n: Int) : Actionable

    /**
     * Adds in place, and copyState hands out the same list, so getState returns the list itself.
     * Any action other than Add gives null, meaning unhandled.
     */
    private class CounterReducer : Reducer<MutableList<Int>>(null) {
        override var state: MutableList<Int> = mutableListOf()
        override fun copyState() = state
        override fun reduce(action: Action<*>, state: MutableList<Int>) =
            (action.body as? Add)?.let { state.apply { add(it.n) } }
    }

    private class OtherReducer : Reducer<Int>(null) {
        override var state = 0
        override fun copyState() = state
        /**
         * Handles nothing, so its subscribers would never be told.
         */
        override fun reduce(action: Action<*>, state: Int): Int? = null
    }

    @Test
    fun actionPassesMiddlewareChainReachesReducersAndTellsSubscribers() {
        val store = Store()
        val seen = mutableListOf<String>()
        store.setMiddleware {
            // A null in the list does not break the chain; the first function given runs first.
            compose(
                { next -> { a -> seen += "outer"; next(a) } },
                null,
                // the inner middleware replaces the action before the reducers see it
                { next -> { a -> seen += "inner"; next((a.body as? Add)?.let { Action(Add(it.n * 10)) } ?: a) } }
            )
        }
        store.setReducers(listOf(CounterReducer(), OtherReducer()))
        var told = 0
        // The returned function ends the subscription.
        val unsubscribe = store.subscribe(CounterReducer::class) { StoredSubscription { told++ } }

        store.dispatch(Action(Add(2)))
        assertEquals(listOf("outer", "inner"), seen.take(2))
        // The reducers saw Add(20), not Add(2).
        assertEquals(listOf(20), store.getState(CounterReducer::class))
        assertEquals(1, told)

        // the identity action and unhandled actions change nothing and tell nobody
        store.dispatch(unitAction as Action<out Actionable>)
        assertEquals(1, told)

        // After this the reducer still runs, but the counter is no longer told.
        unsubscribe()
        store.dispatch(Action(Add(3)))
        assertEquals(listOf(20, 30), store.getState(CounterReducer::class))
        assertEquals(1, told)
    }

    @Test
    fun subscribingToAnUnknownReducerThrows() {
        val store = Store()
        store.setReducers(listOf(OtherReducer()))
        // CounterReducer is not registered in this store.
        assertThrows(IllegalArgumentException::class.java) {
            store.subscribe(CounterReducer::class) { StoredSubscription { } }
        }
    }
}
