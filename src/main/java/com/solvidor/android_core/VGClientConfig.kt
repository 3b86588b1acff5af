/*
 * Gives public, editable settings seeded from the core ClientConfig for a region, US by default;
 * reassigning a field leaves coreConfig untouched.
 */
package com.solvidor.android_core

import com.solvidor.clientcore.core.api.ClientConfig
import com.solvidor.clientcore.core.api.ClientConfigRegion

/**
 * Allows to config the Solvidor Client
 */
class VGClientConfig(region: ClientConfigRegion = ClientConfigRegion.US) {
    private val coreConfig: ClientConfig = ClientConfig.config(region)
    var apiUrl: String = coreConfig.apiUrl
    var websocketUrl: String = coreConfig.websocketUrl
    var websocketPath: String = coreConfig.websocketPath
    var autoMediaReoffer: Boolean = coreConfig.autoMediaReoffer
    var enableWebsocketInvites: Boolean = coreConfig.enableWebsocketInvites
}
