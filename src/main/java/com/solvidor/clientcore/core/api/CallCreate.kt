/*
 * Internal call event holding a leg ID, the from endpoint, a call direction and an optional
 * context map.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.conversation.ChannelEndpoint
import com.solvidor.clientcore.core.reducers.call.CallDirection

internal data class CallCreate(
    val legId: String,
    val from: ChannelEndpoint,
    val direction: CallDirection,
    val context: Map<String, Any>?,
    val memberJoinInfo: MemberJoinInfo? = null
): CallEvent
