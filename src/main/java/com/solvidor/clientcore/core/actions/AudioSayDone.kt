/*
 * Serializable, module-internal event whose only field is a say_id string.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class AudioSayDone(
    val say_id: String
): CSEvent
