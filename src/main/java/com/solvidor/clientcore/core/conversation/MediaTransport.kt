/*
 * Both descriptions start null and connected starts false, so a default instance is an unconnected
 * transport with no descriptions.
 */
package com.solvidor.clientcore.core.conversation

data class MediaTransport(
    val localDescription: MediaDescription? = null,
    val remoteDescription: MediaDescription? = null,
    val connected: Boolean = false,
)
