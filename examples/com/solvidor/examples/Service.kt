package com.solvidor.examples

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Where the service runs (-Dservice.url, -Dservice.ws-path) and the tokens it takes: signed
 * with its key (-Dservice.secret), as an app's own server would issue them.
 */
object Service {
    val url: String = System.getProperty("service.url", "http://127.0.0.1:3000")
    val wsPath: String = System.getProperty("service.ws-path", "/rtc")
    private val secret: String = System.getProperty("service.secret", "stand-in-secret")

    fun token(user: String): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val header = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = encoder.encodeToString("""{"sub":"$user","exp":${System.currentTimeMillis() / 1000 + 3600}}""".toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        return "$header.$payload." + encoder.encodeToString(mac.doFinal("$header.$payload".toByteArray()))
    }
}
