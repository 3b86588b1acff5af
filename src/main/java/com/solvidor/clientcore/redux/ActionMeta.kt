package com.solvidor.clientcore.redux

import com.solvidor.clientcore.core.generateUUID

/**
 * Meta data to be attached to each action
 *
 * @param uuid unique identifier auto populated with a generated UUID.
 *  can be overridden by passing a specific UUID in the constructor.
 * @param entityId optional identifier related to the entity the action related to
 * @param callback optional callback passed to be executed on response
 */
data class ActionMeta(
  var uuid: String = generateUUID(),
  var entityId: String? = null,
  var callback: ((Any?) -> Unit)? = null
)
