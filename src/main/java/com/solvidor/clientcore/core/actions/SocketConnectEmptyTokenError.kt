package com.solvidor.clientcore.core.actions

/**
 * Dispatched instead of connecting when the token is empty.
 */
object SocketConnectEmptyTokenError : SocketActions
