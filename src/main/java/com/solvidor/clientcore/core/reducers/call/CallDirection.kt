/*
 * Two values that name the direction of a call.
 */
package com.solvidor.clientcore.core.reducers.call

/**
 * The entries are lowercase, which the EnumEntryName inspection would otherwise flag.
 */
@Suppress("EnumEntryName")
enum class CallDirection {
    inbound,
    outbound
}
