package com.solvidor.clientcore.core.api.models

/**
 * A page of results, with the cursors of its neighbours (null where there is none).
 */
interface Page {
    val previousCursor: String?
    val nextCursor: String?
}
