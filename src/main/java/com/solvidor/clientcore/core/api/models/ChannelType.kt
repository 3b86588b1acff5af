/*
 * Channel kinds for kotlinx serialization; each constant is encoded and decoded as its lowercase
 * @SerialName, not its Kotlin name.
 */
package com.solvidor.clientcore.core.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ChannelType {
    @SerialName("app")
    APP,
    @SerialName("phone")
    PHONE,
    @SerialName("pstn")
    PSTN,
    @SerialName("sip")
    SIP,
    @SerialName("vbc")
    VBC,
    @SerialName("websocket")
    WEBSOCKET,
    @SerialName("sms")
    SMS,
    @SerialName("mms")
    MMS,
    @SerialName("whatsapp")
    WHATSAPP,
    @SerialName("viber")
    VIBER,
    @SerialName("messenger")
    MESSENGER
}
