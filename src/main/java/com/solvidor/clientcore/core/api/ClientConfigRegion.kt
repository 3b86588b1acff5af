package com.solvidor.clientcore.core.api

/**
 * The service's addresses per region. They are placeholders that never resolve: the real ones
 * are deployment data, so point the client at its service with setConfig.
 */
enum class ClientConfigRegion(val apiUrl: String, val websocketUrl: String) {
    US("https://api-us.solvidor.invalid", "wss://ws-us.solvidor.invalid"),
    EU("https://api-eu.solvidor.invalid", "wss://ws-eu.solvidor.invalid"),
    AP("https://api-ap.solvidor.invalid", "wss://ws-ap.solvidor.invalid")
}
