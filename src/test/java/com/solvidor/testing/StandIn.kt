package com.solvidor.testing

import android.os.Looper
import com.solvidor.android_core.VGClientConfig
import com.solvidor.voice.api.VoiceClient
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The stand-in backend (stubs/backend/server.js), started on a free port of this machine.
 */
class StandIn(vararg args: String) : AutoCloseable {
    private val process: Process = ProcessBuilder(listOf("node", "stubs/backend/server.js", "--port", "0", "--ws-path", WS_PATH) + args)
        .redirectErrorStream(true)
        .start()
    val port: Int
    val url: String

    init {
        val first = process.inputStream.bufferedReader().readLine() ?: ""
        port = Regex("LISTENING (\\d+)").find(first)?.groupValues?.get(1)?.toInt()
            ?: error("the stand-in did not start: $first")
        url = "http://127.0.0.1:$port"
        // keep draining its output
        Thread { process.inputStream.copyTo(System.out) }.apply { isDaemon = true }.start()
    }

    /** A token for [user], signed with [secret], that expires after [seconds]. */
    fun token(user: String, seconds: Long = 3600, secret: String = SECRET): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val header = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val exp = System.currentTimeMillis() / 1000 + seconds
        val payload = encoder.encodeToString("""{"sub":"$user","exp":$exp}""".toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        return "$header.$payload." + encoder.encodeToString(mac.doFinal("$header.$payload".toByteArray()))
    }

    /** Sends a request to the stand-in and returns its status and body. */
    fun request(method: String, path: String, body: String? = null, token: String? = null): Pair<Int, String> {
        val connection = URL(url + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val status = connection.responseCode
        val stream = if (status < 400) connection.inputStream else connection.errorStream
        return status to stream.bufferedReader().readText()
    }

    /** A VoiceClient pointed at this stand-in. */
    fun voiceClient(): VoiceClient =
        VoiceClient(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor()).apply {
            setConfig(VGClientConfig().apply {
                apiUrl = url
                websocketUrl = url
                websocketPath = WS_PATH
                enableWebsocketInvites = true
            })
        }

    override fun close() {
        process.destroy()
        process.waitFor(5, TimeUnit.SECONDS)
    }

    companion object {
        const val SECRET = "stand-in-secret"

        /** The stand-in serves socket.io on a path of its own, so clients find it only through setConfig. */
        const val WS_PATH = "/client-socket"
    }
}

/** Creates a session and waits for its id. */
fun VoiceClient.signIn(token: String): String {
    var result: Pair<Exception?, String?>? = null
    createSession(token) { e, id -> result = e to id }
    val (error, id) = await { result }
    if (error != null) throw error
    return id!!
}

/**
 * Runs the main looper (where listeners are called) until [probe] gives a value.
 */
fun <T> await(timeoutMs: Long = 15000, probe: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        probe()?.let { return it }
        if (System.currentTimeMillis() > end) fail("timed out waiting")
        Thread.sleep(10)
    }
}
