/*
 * Sealed set of socket endpoints, each returning a fixed event type string regardless of its
 * version field.
 */
package com.solvidor.clientcore.core.middlewares.ws

sealed class WSEndPoints {

    abstract fun type(): String

    data class Logout(val version: String = "") : WSEndPoints() {
        override fun type(): String = "session:logout"
    }

    data class UpdateToken(val version: String = "") : WSEndPoints() {
        override fun type(): String = "session:update-token"
    }
}
