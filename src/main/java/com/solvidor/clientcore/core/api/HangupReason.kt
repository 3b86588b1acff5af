/*
 * Lists the hangup reasons as enum constants marked with CustomExportEnum.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.utils.CustomExportEnum

@CustomExportEnum
enum class HangupReason {
    remoteReject,
    remoteHangup,
    localHangup,
    mediaTimeout
}
