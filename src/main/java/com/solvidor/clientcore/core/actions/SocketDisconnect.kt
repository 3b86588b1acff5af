/*
 * A socket action with no data; one shared instance serves every dispatch.
 */
package com.solvidor.clientcore.core.actions

object SocketDisconnect : SocketActions
