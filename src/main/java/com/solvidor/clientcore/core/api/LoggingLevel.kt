package com.solvidor.clientcore.core.api

/**
 * Each level's sev is the name of the Kermit severity that it lets through.
 */
enum class LoggingLevel(override val sev: String) : ILoggingLevel {
    Verbose("Verbose"),
    Debug("Debug"),
    Info("Info"),
    Warn("Warn"),
    Error("Error"),
    Assert("Assert")
}
