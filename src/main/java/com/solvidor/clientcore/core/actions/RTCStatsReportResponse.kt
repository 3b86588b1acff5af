/*
 * Empty serializable ApiResponse type that declares no properties of its own.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal class RTCStatsReportResponse : ApiResponse
