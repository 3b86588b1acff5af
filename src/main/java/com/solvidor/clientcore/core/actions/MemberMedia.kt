package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.Channel
import kotlinx.serialization.Serializable

/**
 * Represents the details of a media event for a member within a conversation.
 *
 * This data class encapsulates the channel related to the member's media update.
 *
 * @property channel The details of the media channel associated with the member's update.
 */
@Serializable
data class MemberMedia(val channel: Channel) : CSEvent
