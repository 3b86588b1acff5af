package com.solvidor.android_core

/**
 * Marks the platform classes that the SDK's public API builds on; they are not for apps to use.
 */
annotation class InternalSolvidorAPI
