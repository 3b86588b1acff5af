/*
 * Keeps each cid's socket events in sequence against the EventReducer buffers. A SocketEvent whose
 * id is not the local counter plus one dispatches a GetEventsRequest for the gap and goes on
 * wrapped as a BufferedSocketEvent. A GetEvents page re-dispatches each event newer than the local
 * counter as a ReconciledSocketEvent. This middleware unwraps that back to the plain event for
 * next, then replays the stored remote head if the page fell short of the remote counter.
 */
package com.solvidor.clientcore.core.middlewares

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.actions.GetEvents
import com.solvidor.clientcore.core.actions.GetEventsRequest
import com.solvidor.clientcore.core.actions.SocketEvent
import com.solvidor.clientcore.core.logging.d
import com.solvidor.clientcore.core.reducers.EventReducer
import com.solvidor.clientcore.core.reducers.EventState
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Actionable
import com.solvidor.clientcore.redux.Store

 /**
  * Curried middleware: given next, it returns the handler each action runs through.
  */
 fun EventSyncMiddleware(
     store: Store,
     logger: Logger
 ): ((Action<*>) -> Action<*>) -> (Action<*>) -> Action<out Actionable> = { next ->
     middleware@{ action ->
         logger.d(action) { "Event Sync Middleware received action." }

         when (val payload = action.body) {
             is GetEvents -> {
                 val state = store.getState(EventReducer::class)!!
                 // With no buffer the floor is -1, and a null id also counts as -1, so events
                 // without an id never pass the filter; with a local counter of 3, ids 2, 3, 4, 5
                 // keep only 4 and 5.
                 val lastElementId = state.buffers[payload.cid]?.localCounter ?: -1
                 val pageRemoteCounter: Int? = state.buffers[payload.cid]?.remoteCounter
                 val pageRemoteHead: SocketEvent? = state.buffers[payload.cid]?.remoteHead

                 // Each kept event is dispatched through the store before the page action itself
                 // goes on, and a null cid throws here.
                 val pageElements = payload.events.filter { (it.id ?: -1) > lastElementId }.map { event ->
                     store.dispatch(
                         action = Action(
                             ReconciledSocketEvent(
                                 event = event,
                                 cid = event.cid!!
                             )
                         )
                     )
                     event
                 }

                 // Replay the remote head if the loaded page did not reach the remote counter
                 if (pageRemoteCounter != null && pageRemoteHead != null) {
                     // Takes the last non-null id in page order, or the local counter for a page
                     // with nothing new, so a head that was already delivered is not replayed. For
                     // example, ids 4, 5, 6 give 6, so a remote counter of 8 replays the head.
                     val lastLoadedEventId = pageElements.fold(lastElementId) { acc, event ->
                         event.id ?: acc
                     }
                     if (lastLoadedEventId < pageRemoteCounter) {
                         store.dispatch(Action(pageRemoteHead))
                     }
                 }

                 return@middleware next(action)
             }

             is ReconciledSocketEvent -> {
                 // Forwards straight to next, so the unwrapped event skips the sequence check;
                 // meta is copied onto the new action.
                 return@middleware next(
                     Action(
                         body = payload.event,
                         meta = action.meta.copy()
                     )
                 )
             }

             is SocketEvent -> if (payload.cid != null) {
                 val state = store.getState(EventReducer::class)!!
                 // Here the default is 0, so with no buffer id 1 counts as next; with a counter of
                 // 5, id 6 passes and id 9 requests the range from 5 to 9.
                 val lastEventId: Int = state.buffers[payload.cid]?.localCounter ?: 0

                 val eventId = payload.id
                 return@middleware when {
                     // Bypass if event id is null.
                     eventId == null -> next(action)

                     // Out-of-sequence event: request the missing events and pass it on as buffered
                     eventId != lastEventId + 1 -> {
                         store.dispatch(
                             Action(
                                 GetEventsRequest(
                                     payload.cid!!,
                                     lastEventId,
                                     eventId
                                 )
                             )
                         )
                         next(
                             Action(
                                 body = BufferedSocketEvent(
                                     event = payload,
                                     cid = payload.cid!!,
                                     id = eventId
                                 ),
                                 meta = action.meta.copy()
                             )
                         )
                     }

                     // Event is next in sequence
                     else -> next(action)
                 }
             }

             else -> {}
         }

         // Reached for other payloads and for a SocketEvent with a null cid.
         return@middleware next(action)
     }
 }
