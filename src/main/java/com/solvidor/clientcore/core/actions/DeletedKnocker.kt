/*
 * HTTP response that carries only the id of the deleted knocker.
 */
package com.solvidor.clientcore.core.actions

data class DeletedKnocker(val id: String) : ApiResponse
