/*
 * Extensions reducing an endpoint to an address string and to its type's name; the address is
 * empty when no user or username exists.
 */
package com.solvidor.clientcore.core.conversation

internal fun ChannelEndpoint.from(): String =
    when (this) {
        is PhoneChannelEndpoint -> number
        is AppChannelEndpoint -> user
        is AppChannelEndpointNoUser -> ""
        is SipChannelEndpoint -> username ?: ""
        is WebSocketChannelEndpoint -> uri
    }

internal fun ChannelEndpoint.from_type(): String = type.name
