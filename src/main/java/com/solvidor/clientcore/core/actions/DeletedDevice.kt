/*
 * Empty serializable response that marks a completed device deletion.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
class DeletedDevice: ApiResponse
