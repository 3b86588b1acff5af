package com.solvidor.clientcore.utils

import com.solvidor.clientcore.core.middlewares.media.RTCStats

/**
 * Utility class for calculating the **Mean Opinion Score** (MOS) from WebRTC call statistics.
 *
 * MOS is a standard way to rate the perceived quality of voice calls on a five-point scale:
 * - 5 = Excellent
 * - 4 = Good
 * - 3 = Fair
 * - 2 = Poor
 * - 1 = Bad
 *
 * Jitter and packet loss are two common network factors that
 * reduce call quality. This class calculates MOS from these values.
 *
 * How It Works:
 * - Packet loss is computed as the percentage of lost packets among all expected received packets.
 * - Delay is computed from the jitter.
 * - The intermediate rating is clamped to a minimum of 1 before being mapped to MOS.
 *
 * Usage:
 * ```kotlin
 * val mos = MosCalculation.calculateMos(stats)
 * println("Estimated Call Quality: $mos")
 * ```
 */

class MosCalculation {
    companion object {
        fun calculateMos(stats: RTCStats): Double {
            val jitter = (stats.audioRecvJitter ?: 0).toDouble()
            val arrivedRcvPackets = (stats.audioRecvPackets ?: 0).toDouble()
            val totalExpectedRcvPackets = (
                    arrivedRcvPackets +
                            (stats.audioRecvPacketsLost ?: 0).toDouble()
                    )

            // Zero expected packets gives 0% loss instead of dividing by zero; 5 lost with 100
            // arrived gives about 4.76%.
            val averagePacketLoss =
                if (totalExpectedRcvPackets > 0) {
                    ((stats.audioRecvPacketsLost ?: 0).toDouble() / totalExpectedRcvPackets) * 100
                } else {
                    0.0
                }

            var effectiveDelay = jitter * 2 + 100 + 10
            val delayDivisor: Int
            // Below 160 each unit costs 1/40; from 160 on, only the part above 120 counts, at
            // 1/10. For example, jitter 30 gives 170, so 50 / 10 = 5.
            if (effectiveDelay < 160) {
                delayDivisor = 40
            } else {
                effectiveDelay -= 120
                delayDivisor = 10
            }

            var mos = 93.2 - (effectiveDelay / delayDivisor) - (averagePacketLoss * 2.5)
            mos = if (mos < 1) 1.0 else mos

            // With no jitter and no loss, the rating is 90.45, which maps to about 4.35.
            mos = 1 + (0.035) * mos + 7.0e-6 * mos * (mos - 60) * (100 - mos)

            return mos
        }
    }
}
