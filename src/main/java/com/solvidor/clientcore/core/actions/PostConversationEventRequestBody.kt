/*
 * Marker type for event bodies, encoded through EmptySerializer instead of a generated serializer.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable(with = EmptySerializer::class)
sealed interface PostConversationEventRequestBody
