/*
 * Serializable CSEvent payload whose only content is the Channel that was answered.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.Channel
import kotlinx.serialization.Serializable

@Serializable
internal data class RTCAnswered(val channel: Channel) : CSEvent
