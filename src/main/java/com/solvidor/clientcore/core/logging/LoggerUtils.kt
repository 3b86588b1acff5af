/*
 * Logging helpers built on Kermit: callback wrappers, a per-client logger factory, shortcuts that
 * log actions, and tag nesting. The callback wrappers check only the first argument. If it is an
 * Exception, they log an error with its message and cause; otherwise they log all arguments at
 * info level. In both cases they then call the wrapped function with the arguments cast back to
 * the declared parameter types.
 */
package com.solvidor.clientcore.core.logging

import co.touchlab.kermit.Logger
import co.touchlab.kermit.LoggerConfig
import co.touchlab.kermit.Severity
import com.solvidor.clientcore.BuildKonfig
import com.solvidor.clientcore.core.generateUUID
import com.solvidor.clientcore.core.api.defaultInternalLoggingLevel
import com.solvidor.clientcore.redux.Action

private const val
    TAG_ROOT = "solvidor.core"

private val version = BuildKonfig.releaseVersion

/**
 * Example: if the wrapped function takes a String? and gets null, the log line is "tag Callback -
 * params: null" and null is passed on. Because of erasure, the cast to P1 inside the lambda is
 * unchecked.
 */
fun <R, P1> callbackLogger1(
    fn: (P1) -> R,
    logger: Logger,
    tag: String
): (P1) -> R = { o: Any? ->
    if (o is Exception)
        logger.e { "$tag Callback - Error: ${o.message} ${o.cause ?: ""}" }
    else
        logger.i { "$tag Callback - params: $o" }

    fn(o as P1)
}

fun <R, P1, P2> callbackLogger2(
    fn: (P1, P2) -> R,
    logger: Logger,
    tag: String
): (P1, P2) -> R = { o1: Any?, o2: Any? ->
    if (o1 is Exception)
        logger.e { "$tag Callback - Error: ${o1.message} ${o1.cause ?: ""}" }
    else
        logger.i { "$tag Callback - params: $o1, $o2" }

    fn(o1 as P1, o2 as P2)
}

fun <R, P1, P2, P3> callbackLogger3(
    fn: (P1, P2, P3) -> R,
    logger: Logger,
    tag: String
): (P1, P2, P3) -> R = { o1: Any?, o2: Any?, o3: Any? ->
    if (o1 is Exception)
        logger.e { "$tag Callback - Error: ${o1.message} ${o1.cause ?: ""}" }
    else
        logger.i { "$tag Callback - params: $o1, $o2, $o3" }

    fn(o1 as P1, o2 as P2, o3 as P3)
}

/**
 * The tag is solvidor.core, then five UUID characters (substring(1..5) takes indices 1 through 5),
 * then the release version, so each client logger gets its own tag.
 */
internal fun createClientLogger() = Logger(
    object : LoggerConfig {
        // The property initializer reads the writer list from Kermit's global config once, when
        // this config object is created.
        override val logWriterList = Logger.config.logWriterList
        // Severity.valueOf matches the sev name exactly and throws IllegalArgumentException if no
        // Severity constant has that name.
        override val minSeverity = Severity.valueOf(defaultInternalLoggingLevel.sev)
    },
    "$TAG_ROOT.${generateUUID().substring(1..5)}.$version"
)

/**
 * Each action shortcut puts the class name of the action body and the action's meta uuid in front
 * of the message. It uses "unknown" when simpleName is null, as it is for anonymous classes. fn
 * runs only when that severity is enabled.
 */
internal fun Logger.d(action: Action<*>, fn: () -> String) {
    d { "${action.body::class.simpleName ?: "unknown"} ${action.meta.uuid} ${fn()}" }
}

internal fun Logger.e(action: Action<*>, fn: () -> String) {
    e { "${action.body::class.simpleName ?: "unknown"} ${action.meta.uuid} ${fn()}" }
}

internal fun Logger.i(action: Action<*>, fn: () -> String) {
    i { "${action.body::class.simpleName ?: "unknown"} ${action.meta.uuid} ${fn()}" }
}

internal fun Logger.w(action: Action<*>, fn: () -> String) {
    w { "${action.body::class.simpleName ?: "unknown"} ${action.meta.uuid} ${fn()}" }
}

/**
 * The given tag is added after a dot, so a logger tagged T becomes T.http, with the same config.
 */
internal fun Logger.withTagExtension(tag: String): Logger {
    return withTag("${this.tag}.$tag")
}
