package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Property names match the JSON keys exactly, so renaming them breaks decoding.
 */
@Serializable
//I have defined the properties of the JSON Object here
data class Embedded (
    val from_member: FromMember,
    val from_user: FromUser
)
