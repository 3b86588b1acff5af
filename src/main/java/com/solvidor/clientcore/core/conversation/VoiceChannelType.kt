package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

/**
 * The type of a call's endpoint, spelled on the wire as the constant names.
 */
@Suppress("EnumEntryName")
@Serializable
enum class VoiceChannelType {
    app,
    phone,
    sip,
    websocket
}
