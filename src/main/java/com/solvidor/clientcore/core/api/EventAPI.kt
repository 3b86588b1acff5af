/*
 * Declares one method for registering an EventListener to receive events.
 */
package com.solvidor.clientcore.core.api

/**
 * @suppress
 */
interface EventAPI {
    fun onEvent(listener: EventListener)
}
