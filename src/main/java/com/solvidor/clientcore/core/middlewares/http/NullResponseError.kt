package com.solvidor.clientcore.core.middlewares.http

/**
 * The HTTP client answered with neither an error nor a body.
 */
public class NullResponseError : HTTPMiddlewareErrors("The HTTP client returned no response")
