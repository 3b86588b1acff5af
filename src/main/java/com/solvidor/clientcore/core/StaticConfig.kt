/*
 * Gathers shared constants: timing intervals and timeouts, plus the code and text for a callee
 * rejection.
 */
package com.solvidor.clientcore.core

object StaticConfig {
    const val RTCStatsTimer: Int = 1000
    const val MediaTimeout: Int = 5000
    const val SessionCreateTimeout = 5000
    const val rejectReasonCode = "REMOTE_REJECT"
    const val rejectReasonText = "call-rejected-by-callee"
    const val CallCleanUpTimeout = 500
}
