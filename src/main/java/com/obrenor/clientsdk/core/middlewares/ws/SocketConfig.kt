/*
 * Supplies a default for every socket option, so callers override only the fields they need, such
 * as a websocket-only transport and five reconnection attempts.
 */
package com.obrenor.clientsdk.core.middlewares.ws

data class SocketConfig(
    override val query: String = "",
    override val forceNew: Boolean = true,
    override val path: String = "/rtc/",
    override val transports: Array<String> = arrayOf("websocket"),
    override val reconnection: Boolean = true,
    override val reconnectionAttempts: Number = 5,
    override val reconnectionDelay: Number = 5,
    override val randomizationFactor: Number = 0.75
) : ISocketConfig
