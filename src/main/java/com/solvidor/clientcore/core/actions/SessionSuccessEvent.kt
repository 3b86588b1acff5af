/*
 * Declares a serializable socket event whose body is a SessionSuccess; id, cid and from default to
 * null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class SessionSuccessEvent(
    override val body: SessionSuccess,
    override val id: Int? = null,
    override val cid: String? = null,
    override val from: String? = null,
): SocketEvent()
