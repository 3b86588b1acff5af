/*
 * Describes the options a socket connection reads: endpoint path, query, transports and
 * reconnection timing.
 */
package com.obrenor.clientsdk.core.middlewares.ws

interface ISocketConfig {
    val path: String
    val query: String
    val forceNew: Boolean
    val transports: Array<String>
    val reconnection: Boolean
    val reconnectionAttempts: Number
    val reconnectionDelay: Number
    val randomizationFactor: Number
}
