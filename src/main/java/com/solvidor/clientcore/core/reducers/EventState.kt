/*
 * Keeps one EventBuffer per cid, falling back to EventBufferName.Default, each holding local and
 * remote counters and head events. Both update overloads change this instance in place, record the
 * touched key in lastModified and return this.
 */
package com.solvidor.clientcore.core.reducers

import com.solvidor.clientcore.core.actions.SocketEvent
import com.solvidor.clientcore.core.middlewares.BufferedSocketEvent

data class EventState(
    val buffers : MutableMap<String, EventBuffer> = mutableMapOf(),
    var lastModified : String? = null
){
    fun update(action: SocketEvent) : EventState {
        val buffer : EventBuffer = buffers.getOrPut(action.cid ?: EventBufferName.Default) { EventBuffer() }
        buffer.localHead = action
        lastModified = action.cid ?: EventBufferName.Default

        // A null id compares as -1, so it never moves localCounter; e.g. local 5, remote 3 and id
        // 7 give local 7 and remote 7.
        if((action.id ?: -1) > buffer.localCounter){
            buffer.localCounter = action.id ?: buffer.localCounter
        }
        if(buffer.localCounter > buffer.remoteCounter){
            buffer.remoteCounter = buffer.localCounter
        }

        return this
    }

    fun update(action : BufferedSocketEvent) : EventState {
        val buffer : EventBuffer = buffers.getOrPut(action.cid) { EventBuffer() }
        if(action.id > buffer.remoteCounter){
            buffer.remoteCounter = action.id
            buffer.remoteHead = action.event
            lastModified = action.cid
        }
        return this
    }
}
