package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.UserChannels
import com.solvidor.clientcore.core.api.models.UserTimestamp
import kotlinx.serialization.Serializable

/**
 * User details retrieved from the API.
 * @property id User id
 * @property name name of the user
 * @property display_name display name of the user
 * @property channels channels of the user
 * @property timestamp timestamps of the user
 * @property image_url a url linking to the avatar image for the user
 * @property properties custom metadata for the user
 */
@Serializable
class GetUser(
    val id: String,
    val name: String,
    val display_name: String? = null,
    val channels: UserChannels? = null,
    val timestamp: UserTimestamp? = null,
    val image_url: String? = null,
    val properties: Properties? = null
): ApiResponse
