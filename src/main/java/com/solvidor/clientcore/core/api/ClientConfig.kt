/*
 * Holds a client's endpoint URLs, websocket path, media re-offer flag, logging level, invite flag
 * and stats settings as an immutable data class. The companion factory takes both URLs from a
 * ClientConfigRegion and fills every other field from private defaults or fixed values, so only
 * the invite flag can be chosen per call.
 */
package com.solvidor.clientcore.core.api

data class ClientConfig(
    val apiUrl: String,
    val websocketUrl: String,
    val websocketPath: String,
    val autoMediaReoffer: Boolean,
    val loggingLevel: LoggingLevel,
    val enableWebsocketInvites: Boolean,
    val statsInterval: Number,
    val shouldRegisterStats: Boolean
) {
    /**
     * @suppress
     */
    companion object {
        /**
         * Used by config, which takes only base URLs from the region and never takes a path from
         * it.
         */
        private const val defaultWebsocketPath = "/v2/rtc"
        private const val defaultAutoMediaReoffer = false
        private val defaultLoggingLevel = LoggingLevel.Error

        // Builds a config for the region's endpoints with a 5000 stats interval and stats registration on
        fun config(region: ClientConfigRegion, enableWebsocketInvites: Boolean = false): ClientConfig {
            return ClientConfig(
                region.apiUrl,
                region.websocketUrl,
                defaultWebsocketPath,
                defaultAutoMediaReoffer,
                defaultLoggingLevel,
                enableWebsocketInvites,
                5000,
                true
            )
        }
    }
}
