package com.solvidor.clientcore.redux

/**
 * A subscriber callback held by a reducer; compared by identity, so unsubscribe removes this one.
 */
class StoredSubscription(val callback: () -> Unit)
