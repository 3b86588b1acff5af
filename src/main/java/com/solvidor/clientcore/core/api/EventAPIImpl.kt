/*
 * Turns socket events held in the store's EventReducer state into callbacks on a caller's
 * EventListener. onEvent subscribes to that state. On each update it looks at the localHead of the
 * buffer named by lastModified and decides whether that head is new. invokeEventListener then maps
 * a new head to one listener call, either through a public conversation-event model or through a
 * direct audio or RTC callback. The per-buffer memory that prevents repeat deliveries lives inside
 * each subscription, so separate onEvent calls keep separate records.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.AudioDTMFEvent
import com.solvidor.clientcore.core.actions.AudioEarmuffOffEvent
import com.solvidor.clientcore.core.actions.AudioEarmuffOnEvent
import com.solvidor.clientcore.core.actions.AudioMuteOffEvent
import com.solvidor.clientcore.core.actions.AudioMuteOnEvent
import com.solvidor.clientcore.core.actions.AudioSayEvent
import com.solvidor.clientcore.core.actions.CSMessageEvent
import com.solvidor.clientcore.core.actions.LegStatusUpdateEvent
import com.solvidor.clientcore.core.actions.MemberInvitedEvent
import com.solvidor.clientcore.core.actions.MemberJoinedEvent
import com.solvidor.clientcore.core.actions.MemberLeftEvent
import com.solvidor.clientcore.core.actions.MessageEvent
import com.solvidor.clientcore.core.actions.RTCHangupEvent
import com.solvidor.clientcore.core.actions.RTCTransferEvent
import com.solvidor.clientcore.core.actions.SocketEvent
import com.solvidor.clientcore.core.api.models.MemberInvitedConversationEvent
import com.solvidor.clientcore.core.api.models.MemberJoinedConversationEvent
import com.solvidor.clientcore.core.api.models.MemberLeftConversationEvent
import com.solvidor.clientcore.core.api.models.TextMessageEvent
import com.solvidor.clientcore.core.reducers.EventReducer
import com.solvidor.clientcore.redux.Store
import com.solvidor.clientcore.redux.StoredSubscription

internal class EventAPIImpl(val store: Store): EventAPI {

    /**
     * Each handled SocketEvent subtype leads to exactly one listener call, or none when a required
     * field is missing. A null event, or any type not listed, falls through to else and does
     * nothing.
     */
    private fun invokeEventListener(event: SocketEvent?, eventListener: EventListener) {
        when (event) {
            is MemberInvitedEvent -> {
                // The invitee is taken from the embedded user's name, and invitedBy is copied
                // straight from the body.
                eventListener.onConversationEvent(
                    MemberInvitedConversationEvent(
                        id = event.id,
                        timestamp = event.timestamp,
                        conversationId = event.cid,
                        from = event.from,
                        body = MemberInvitedConversationEvent.Body(
                            invitee = event.body.user.name,
                            invitedBy = event.body.invited_by
                        )
                    )
                )
            }

            is MemberJoinedEvent -> {
                eventListener.onConversationEvent(
                    MemberJoinedConversationEvent(
                        id = event.id,
                        timestamp = event.timestamp,
                        conversationId = event.cid,
                        from = event.from,
                        body = MemberJoinedConversationEvent.Body(
                            username = event.body.user.name
                        )
                    )
                )
            }

            is MemberLeftEvent -> {
                eventListener.onConversationEvent(
                    MemberLeftConversationEvent(
                        id = event.id,
                        timestamp = event.timestamp,
                        conversationId = event.cid,
                        from = event.from,
                        body = MemberLeftConversationEvent.Body(
                            username = event.body.user.name
                        )
                    )

                )
            }

            is MessageEvent -> {
                // Only text bodies become a TextMessageEvent, and other message bodies are
                // dropped. The type check also smart-casts the body so that text can be read.
                if (event.body is CSMessageEvent.TextBody) {
                    // sender is read with !!, so a text message whose embedded sender has no name
                    // throws NullPointerException here instead of being skipped.
                    eventListener.onConversationEvent(
                        TextMessageEvent(
                            timestamp = event.timestamp,
                            conversationId = event.cid,
                            from = event.from,
                            id = event.id,
                            body = TextMessageEvent.Body(
                                sender = event._embedded.from_user.name!!,
                                text = event.body.text
                            )
                        )
                    )
                }
            }

            is AudioSayEvent -> {
                eventListener.onAudioSay()
            }

            is LegStatusUpdateEvent -> {
                // The safe-call chain handles a missing _embedded, from_user or id. If any of them
                // is absent, the update is dropped without a callback.
                if (event._embedded?.from_user?.id != null) {
                    eventListener.onLegStatusUpdate(event.cid,
                        event.body.leg_id,
                        event._embedded.from_user.id,
                        event.body.status)
                }
            }

            is AudioMuteOnEvent -> {
                // Mute on and mute off share one callback and differ only in the final flag: true
                // for on, false for off.
                eventListener.onAudioMuteUpdate(event.cid, event.body.rtc_id, true)
            }

            is AudioMuteOffEvent -> {
                eventListener.onAudioMuteUpdate(event.cid, event.body.rtc_id, false)
            }

            is AudioEarmuffOnEvent -> {
                // Earmuff events follow the same pattern as mute: one callback, with true for on
                // and false for off.
                eventListener.onAudioEarmuffUpdate(event.cid, event.body.rtc_id, true)
            }

            is AudioEarmuffOffEvent -> {
                eventListener.onAudioEarmuffUpdate(event.cid, event.body.rtc_id, false)
            }

            is AudioDTMFEvent -> {
                eventListener.onAudioDTMFUpdate(event.cid, event.body.channel.id, event.body.digit)
            }

            is RTCHangupEvent -> {
                // The whole hangup body is passed through as the hangup details, alongside its
                // channel id.
                eventListener.onRTCHangup(event.cid, event.body.channel.id, event.body)
            }

            is RTCTransferEvent -> {
                // A transfer is reported only when the channel id is present. Otherwise the event
                // is dropped.
                if (event.body.channel.id != null) {
                    eventListener.onRTCTransfer(event.cid, event.body.channel.id)
                }
            }

            else -> {}
        }
    }

    /**
     * Registers a subscription factory with the store for EventReducer state. Each delivery
     * decision is made inside the StoredSubscription it returns.
     */
    override fun onEvent(listener: EventListener) {
        store.subscribe(EventReducer::class) {
            // Created once per subscription, so it persists across every state update seen by this
            // listener: each buffer's counter as of its last delivery, and its last head with no id.
            val eventCounters = mutableMapOf<String, Int>()
            val idlessHeads = mutableMapOf<String, SocketEvent>()
            return@subscribe StoredSubscription {
                // The !! assumes EventReducer state is always present whenever this subscription
                // fires.
                val state = store.getState(EventReducer::class)!!
                val lastModified = state.lastModified
                // A null lastModified means no buffer is named as changed. In that case nothing is
                // delivered and neither map is touched.
                if (lastModified != null) {
                    val modifiedBuffer = state.buffers[lastModified]!!
                    // Only the buffer's localHead is delivered, and only once: a buffered event
                    // leaves the head as it was, and a copy of a delivered event keeps its id.
                    val head = modifiedBuffer.localHead
                    // A null head gives a null id. If an id-less head was stored earlier, null !==
                    // stored is true, but invokeEventListener(null) does nothing.
                    val id = head?.id
                    // Example: the counter stored earlier is 6 and the head id is 7, so 7 > 6 and
                    // the head is delivered. After that the stored counter becomes 7, and the same
                    // head seen again fails 7 > 7. With no stored counter the baseline is 0, so a
                    // first head with id 0 is skipped. Id-less heads are compared by identity, so
                    // only a different object is delivered.
                    if (if (id == null) head !== idlessHeads[lastModified] else id > (eventCounters[lastModified] ?: 0)) {
                        invokeEventListener(head, listener)
                    }
                    // The buffer's localCounter is stored, not the head id, and it is stored
                    // whether or not anything was delivered. Any later head with an id at or below
                    // it is skipped.
                    eventCounters[lastModified] = modifiedBuffer.localCounter
                    // Only id-less heads are remembered here. A head with an id leaves the earlier
                    // id-less entry unchanged.
                    if (head != null && id == null) idlessHeads[lastModified] = head
                }
            }
        }
    }
}
