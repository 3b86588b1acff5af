package com.solvidor.clientcore.core.api.models

/**
 * A paginated response containing a list of [ConversationEvent]s.
 * @property events The list of events.
 * @property previousCursor A cursor for fetching the previous page of results.
 * @property nextCursor A cursor for fetching the next page of results.
 */
data class EventsPage(
    val events: List<ConversationEvent>,
    override val previousCursor: String? = null,
    override val nextCursor: String? = null
) : Page
