/*
 * Serializable socket event with an empty Unit body, where id, cid and from all default to null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class SessionMaxOpenEvent(
    override val body: Unit = Unit,
    override val id: Int? = null,
    override val cid: String? = null,
    override val from: String? = null
) : SocketEvent()
