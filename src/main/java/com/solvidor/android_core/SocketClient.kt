/*
 * Adapts a socket.io client to the core SocketClient contract. connect builds one Socket from a
 * SocketConfig, attaches listeners and opens it, and disconnect drops it so that a later connect
 * starts over. Incoming event packets and connection changes become UnknownSocketEvent and
 * SocketConnectionStatus values, which are handed to the delegate through the executor. The stored
 * IO.Options lets setConnectParamsSocketConfig swap the token used by later reconnects.
 */
package com.solvidor.android_core

import com.obrenor.clientsdk.core.middlewares.ws.SocketConfig
import com.solvidor.clientcore.core.actions.SocketConnectionFailedReason
import com.solvidor.clientcore.core.actions.SocketConnectionStatus
import com.solvidor.clientcore.core.actions.UnknownSocketEvent
import com.solvidor.clientcore.core.middlewares.ws.SocketClientDelegate
import com.solvidor.clientcore.core.middlewares.ws.SocketClient as CoreSocketClient
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import io.socket.parser.Packet
import io.socket.thread.EventThread
import org.json.JSONArray
import org.json.JSONObject
import java.net.URISyntaxException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService

@InternalSolvidorAPI
class SocketClient(val executor: ExecutorService, override var delegate: SocketClientDelegate? = null): CoreSocketClient {

    /**
     * Non-null only between a successful createSocket and disconnect; connect uses it as the guard
     * against building a second socket.
     */
    private var socket: Socket? = null
    private var options: IO.Options? = null

    private fun createSocket(url: String, config: SocketConfig) {
        try {
            val options = config.toSocketIoOptions()
            // A malformed url throws URISyntaxException before either field is set, so socket
            // stays null and the next connect tries again.
            val socket = IO.socket(url, options)
            // Listeners are attached before connect() so the first connect event is not missed.
            setupSubscriptions(socket)
            socket.connect()
            this.socket = socket
            this.options = options
        } catch (e: URISyntaxException) {}
    }

    private fun setupSubscriptions(socket: Socket) {
        // Listens on the manager rather than the socket, so it sees every decoded packet; only
        // packets whose data is a JSONArray, as in [type, body], are forwarded.
        socket.io().on("packet", object : Emitter.Listener {
            override fun call(vararg args: Any) {
                val packet = args[0] as Packet<*>
                val data = packet.data
                //only very specific packet type events are being parsed here
                if (data is JSONArray) {
                    // Element 0 is the event type, null when it is absent; element 1 is the body
                    // passed as the first argument of UnknownSocketEvent.
                    val type = data.optString(0, null)
                    data.optString(1)?.let {
                        val unknownSocketEvent = UnknownSocketEvent(it, type)
                        executor.submit {
                            delegate?.didReceiveNewSocketEvent(unknownSocketEvent)
                        }
                    }
                }
            }
        })

        socket.on("reconnect_failed") {
            executor.submit {
                delegate?.didReceiveNewSocketConnectionStatusEvent(SocketConnectionStatus.Disconnected, null)
            }
        }.on("reconnecting") {
            executor.submit {
                delegate?.didReceiveNewSocketConnectionStatusEvent(SocketConnectionStatus.Reconnecting, null)
            }
        }.on("connect") {
            executor.submit {
                delegate?.didReceiveNewSocketConnectionStatusEvent(SocketConnectionStatus.Connected, null)
            }
        }.on("disconnect") {
            // The first argument is the disconnect reason; only the two reasons matched here
            // produce a Disconnected status, and any other reason is dropped.
            when (it[0]) {
                "io client disconnect" -> executor.submit {
                    delegate?.didReceiveNewSocketConnectionStatusEvent(SocketConnectionStatus.Disconnected, SocketConnectionFailedReason.ClientDisconnected)
                }
                "io server disconnect" -> executor.submit {
                    delegate?.didReceiveNewSocketConnectionStatusEvent(SocketConnectionStatus.Disconnected, SocketConnectionFailedReason.ServerDisconnected)
                }
                "ping timeout" -> {}//not captured event
            }
        }
    }

    override fun connect(
        host: String,
        path: String,
        reconnectionAttempts: Number,
        reconnectionDelay: Number,
        randomizationFactor: Number,
        token: String,
        sessionId: String?,
        query: String
    ) {
        // Repeated calls while a socket exists do nothing; query and path reach the socket config.
        if (socket == null) {
            createSocket(host, SocketConfig(query = query, path = path))
        }
    }

    override fun setConnectParamsSocketConfig(token: String) {
        // Each reconnect builds its query from the options the socket was created with, so the
        // new token goes there; the rest of the query stays.
        val options = options ?: return
        // Runs on the socket.io event thread so the edit does not race the manager's own use of
        // these options.
        EventThread.exec {
            // Only the token= pair is replaced: "token=a&x=1" with token b becomes "token=b&x=1",
            // and a query without a token= pair stays as it was.
            options.query = options.query.split("&").joinToString("&") {
                if (it.startsWith("token=")) "token=$token" else it
            }
        }
    }

    override fun disconnect() {
        socket?.disconnect()
        socket = null
    }

    override fun emit(type: String, map: Map<String, Any>?, callback: (error: Exception?, response: String?) -> Unit) {
        // A null map is sent as an empty JSON object.
        socket?.emit(type, JSONObject(map ?: emptyMap<String, Any>()))
    }

    override fun startVerifyResponseTimer(milliseconds: Number, callback: () -> Unit) {
        // Each call starts its own non-daemon Timer thread, which ends once the callback is
        // handed to the executor.
        val timer = Timer("startVerifyResponseTimer", false)
        timer.schedule(object: TimerTask(){
            override fun run() {
                timer.cancel()
                executor.submit { callback() }
            }
        }, milliseconds.toLong())
    }
}

private fun SocketConfig.toSocketIoOptions(): IO.Options {
    val options = IO.Options()
    options.forceNew = forceNew
    options.path = path
    options.transports = transports
    options.query = query
    // Reconnection is always on; SocketConfig has no say in it.
    options.reconnection = true
    options.reconnectionAttempts = reconnectionAttempts.toInt()
    // A reconnectionDelay of 2 becomes 2000 milliseconds here.
    options.reconnectionDelay = reconnectionDelay.toLong() * 1000 //Android is in milliseconds
    options.randomizationFactor = randomizationFactor.toDouble()
    return options
}
