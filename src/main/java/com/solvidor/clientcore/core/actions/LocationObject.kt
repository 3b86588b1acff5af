package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Location object.
 *
 * @property longitude Geographical longitude of the location
 * @property latitude Geographical latitude of the location
 * @property name Name of the location, for example "arctic ocean" or "Doghaon lake"
 * @property address String representation of the location
 */
@Serializable
data class LocationObject(
    val longitude: String,
    val latitude: String,
    val name: String,
    val address: String
)
