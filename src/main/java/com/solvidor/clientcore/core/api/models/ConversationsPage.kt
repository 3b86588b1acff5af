package com.solvidor.clientcore.core.api.models

/**
 * A paginated response containing a list of [Conversation]s.
 * @property conversations The list of conversations.
 * @property previousCursor A cursor for fetching the previous page of results.
 * @property nextCursor A cursor for fetching the next page of results.
 */
data class ConversationsPage(
    val conversations: List<Conversation>,
    override val previousCursor: String? = null,
    override val nextCursor: String? = null
) : Page
