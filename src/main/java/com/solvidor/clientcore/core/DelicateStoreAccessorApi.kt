package com.solvidor.clientcore.core

/**
 * Marks direct access to the client's Store, which bypasses the APIs.
 */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class DelicateStoreAccessorApi
