package com.solvidor.clientcore.core.api.models

/**
 * The order of a page; the constant name is sent as the order query value.
 */
@Suppress("EnumEntryName")
enum class PresentingOrder {
    asc,
    desc
}
