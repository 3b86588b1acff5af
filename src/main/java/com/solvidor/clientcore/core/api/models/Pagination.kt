/*
 * Reads the cursor query parameter from a string as a nullable result.
 */
package com.solvidor.clientcore.core.api.models

import com.solvidor.clientcore.utils.getQueryParameter

internal fun String.getCursor(): String? = getQueryParameter("cursor")
