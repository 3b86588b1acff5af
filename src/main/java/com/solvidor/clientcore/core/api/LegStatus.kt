package com.solvidor.clientcore.core.api

/**
 * Constant names are the leg statuses as the service spells them.
 */
@Suppress("EnumEntryName")
enum class LegStatus {
    started,
    ringing,
    answered,
    completed,
    busy,
    timeout,
    failed,
    rejected,
    cancelled
}
