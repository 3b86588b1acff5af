/*
 * Audio callbacks for a conversation leg; each does nothing by default, so implementers override
 * only what they need.
 */
package com.solvidor.clientcore.core.api

interface AudioEventListener {

    /**
     * Only this callback allows a null legId.
     */
    fun onAudioDTMFUpdate(conversationId: String, legId: String?, digits: String) {}

    fun onAudioEarmuffUpdate(conversationId: String, legId: String, enabled: Boolean) {}

    fun onAudioMuteUpdate(conversationId: String, legId: String, muted: Boolean) {}

    fun onAudioSay() {}
}
