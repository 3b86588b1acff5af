package com.solvidor.clientcore.core.api.models

/**
 * A user object representing all parameters and metadata for a user.
 *
 * @property id Unique identifier for the user.
 * @property name Name of the user.
 * @property displayName Sets the user's display name (alias).
 * @property channels User's channels.
 * @property timestamp User's timestamps.
 * @property imageUrl URL of an image to display as this user's avatar image.
 * @property customData Arbitrary custom data for the user, as a string.
 */
data class User(
    val id: String,
    val name: String,
    val displayName: String? = null,
    val channels: UserChannels? = null,
    val timestamp: UserTimestamp? = null,
    val imageUrl: String? = null,
    val customData: String? = null
)
