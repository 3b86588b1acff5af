/*
 * Mutable client connection settings, changed in place by update.
 */
package com.solvidor.clientcore.core.reducers

data class ConfigState(
    var wsHost: String? = null,
    var wsPath: String? = null,
    var httpHost: String? = null,
    var rtcStatsHost: String? = "https://hlg.tokbox.com",
    var enableWsInvites: Boolean = true
) {


    /**
     * Overwrites four fields in place, keeping rtcStatsHost, and returns the same instance.
     */
    fun update(action: SetConfig): ConfigState {
        httpHost = action.httpHost
        wsHost = action.wsHost
        wsPath = action.wsPath
        enableWsInvites = action.enableWsInvites

        return this
    }
}
