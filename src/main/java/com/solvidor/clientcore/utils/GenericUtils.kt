package com.solvidor.clientcore.utils

fun String.getQueryParameter(parameter: String): String? {
    this.substringAfter("?").split("&").forEach { queryParameter ->
        val keyValue = queryParameter.split("=")
        // Only entries that split into exactly two parts are checked, so "a=b=c" and bare keys
        // never match.
        if (keyValue.size == 2) {
            if (keyValue[0] == parameter) {
                return keyValue[1]
            }
        }
    }
    return null
}
