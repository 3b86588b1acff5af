package com.solvidor.clientcore.redux

import kotlin.reflect.KClass

/**
 * The <code>Store</code> manages the application state as well as state
 * transitions within the app based on a consistent action
 * wrapper object of <code>Action</code> type
 */
class Store {
  private var reducers: Map<KClass<out Reducer<*>>, Reducer<*>> = mutableMapOf()
  /**
   * Identity by default, so actions reach reducers unchanged.
   */
  private var middleware: (((Action<out Actionable>) -> Action<out Actionable>) -> ((Action<out Actionable>) -> Action<out Actionable>)) = { { a -> a } }

  /**
   * Added a list of reducers to the store
   *
   * @param reducers a list extending {@link Reducer} to be added to the store
   */
  internal fun setReducers(reducers: List<Reducer<*>>) {
    // Keeps the last reducer per class and replaces the whole map.
    this.reducers = reducers.associateBy { it::class }
  }

  /**
   * Attach a list of middleware that will be applied to actions passiing through the store
   *
   * @param fn a middleware to be applied to the store or combined (compose) to multiple middlewares
   */
  fun setMiddleware(fn: (Store) -> ((Action<out Actionable>) -> Action<out Actionable>) -> (Action<out Actionable>) -> Action<out Actionable>) {
    // Runs fn once with this store as receiver, replacing any previous middleware.
    middleware = fn(this)
  }

  /**
   * Dispatch an {@link Action} which is the single consistent wrapper unit to be passed
   * to reducers and stores through out the app.
   *
   * @param action initiates processing based on an action
   *  of {@link Action} type
   */
  fun dispatch(action: Action<out Actionable>) {
    // Every reducer handles the action before any subscriber callback runs.
    val reduce = { reduced: Action<out Actionable> ->
      val changedSubscribers = mutableListOf<StoredSubscription>()
      reducers.values.forEach {
        // A subscription held by two changed reducers is called twice.
        if (it.processAction(reduced)) changedSubscribers.addAll(it.subscribers)
      }
      changedSubscribers.forEach { it.callback() }
      reduced
    }
    // Middleware may replace the action before reduce sees it.
    middleware(reduce)(action)
  }

  /**
   * Get the currect recorded state of a reducer. If no reducer exists
   * null is returned.
   *
   * @param key the reducer Key (name of reducer class)
   * e.g. <code>ReducerName::class</code>
   * @return the reducer state
   */
  @Suppress("UNCHECKED_CAST")
  fun <A, B : Reducer<A>> getState(key: KClass<B>): A? =
    reducers[key]?.takeIf(key::isInstance)?.state as A?

  /**
   * Subscribe to a reducers state updates.
   *
   * @param key the reducer key to subsribe to (name of reducer class)
   * e.g. <code>ReducerName::class</code>
   * @param listener the subscription callback to be called on reducer state update
   * @return a function which removes the subscription once invoked
   */
  fun <A, B : Reducer<A>> subscribe(
    key: KClass<B>,
    listener: () -> StoredSubscription,
  ): () -> Unit {
    // Unknown keys throw here, before listener is invoked.
    val reducer = reducers[key]?.takeIf(key::isInstance)
      ?: throw IllegalArgumentException("${key.simpleName} NOT registered to store")
    val sub = listener()
    reducer.subscribers.add(sub)
    // Removes one matching entry per call.
    return { reducer.subscribers.remove(sub) }
  }
}
