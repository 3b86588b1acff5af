package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.PushMemberInvitedEvent
import com.solvidor.clientcore.core.conversation.AppChannelEndpoint
import com.solvidor.clientcore.core.conversation.PhoneChannelEndpoint
import com.solvidor.clientcore.core.conversation.SipChannelEndpoint
import com.solvidor.clientcore.core.conversation.VoiceChannelType
import com.solvidor.clientcore.core.conversation.WebSocketChannelEndpoint

/**
 * Represents an invitation to join a conversation.
 * @property callID A unique ID for this call.
 * @property type The type of voice channel.
 * @property from The endpoint you're calling from. (E.g. a phone number.)
 */
class PushInvite internal constructor(internal val event: PushMemberInvitedEvent) {


    /**
     * Construction throws NullPointerException when the invite's channel has no id.
     */
    public var callID: String = this.event.body.channel.id!!


    /**
     * Falls back to phone when the invite has no from endpoint.
     */
    public val type: VoiceChannelType = this.event.body.channel.from?.type ?: VoiceChannelType.phone


    public val from: String
        get() {
            // SIP joins uri and username, so "sip:host" and "alice" give "sip:host:alice". A
            // missing or unlisted endpoint gives "unknown".
            return when (val from = this.event.body.channel.from) {
                is AppChannelEndpoint -> from.user
                is PhoneChannelEndpoint -> from.number
                is SipChannelEndpoint -> "${from.uri}:${from.username}"
                is WebSocketChannelEndpoint -> from.uri
                else -> "unknown"
            }
        }
}
