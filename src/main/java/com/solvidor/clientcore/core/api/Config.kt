/*
 * Keeps a top-level mutable default logging level, starting at Error, which setDefaultLoggingLevel
 * replaces.
 */
package com.solvidor.clientcore.core.api

var defaultInternalLoggingLevel: ILoggingLevel = LoggingLevel.Error

fun setDefaultLoggingLevel(level: ILoggingLevel) {
    defaultInternalLoggingLevel = level
}
