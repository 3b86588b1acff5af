package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

/**
 * The quality of a finished call as the service measured it; a metric it did not report is null.
 */
@Serializable
data class RTCQuality(
    val mos_score: Double? = null,
    val quality_percentage: Double? = null,
    val jitter_min_var: Double? = null,
    val jitter_max_var: Double? = null,
    val jitter_loss_rate: Double? = null,
    val jitter_burst_rate: Double? = null,
    val flaw_total: Long? = null,
    val packet_cnt: Long? = null,
    val packet_loss_perc: Double? = null
)
