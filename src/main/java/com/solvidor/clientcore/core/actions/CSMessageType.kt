/*
 * Names the message kinds, and each serial name is its constant's name in lowercase.
 * CSMessageEventBodySerializer upper-cases "message_type" to find a constant, so it depends on
 * that match.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CSMessageType {

    @SerialName("text")
    TEXT,

    @SerialName("image")
    IMAGE,

    @SerialName("video")
    VIDEO,

    @SerialName("audio")
    AUDIO,

    @SerialName("file")
    FILE,

    @SerialName("vcard")
    VCARD,

    @SerialName("custom")
    CUSTOM,

    @SerialName("template")
    TEMPLATE,

    @SerialName("location")
    LOCATION
}
