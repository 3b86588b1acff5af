package com.solvidor.clientcore.utils

import java.net.URLDecoder

fun String.getQueryParameter(parameter: String): String? {
    this.substringAfter("?").split("&").forEach { queryParameter ->
        val keyValue = queryParameter.split("=")
        // Only entries that split into exactly two parts are checked, so "a=b=c" and bare keys
        // never match. The value is percent-decoded, as requests encode it again.
        if (keyValue.size == 2) {
            if (keyValue[0] == parameter) {
                return URLDecoder.decode(keyValue[1], "UTF-8")
            }
        }
    }
    return null
}
