/*
 * Implements the chat calls on top of a Redux-style store. Each call first reads the session from
 * the store and reports SessionNoActiveSessionError at once unless it is active. Otherwise it
 * dispatches a request action whose ActionMeta callback gets the reply action, turns a matching
 * reply into model objects, and wraps any other reply in SolvidorError. leaveConversation and
 * sendMessage chain two dispatches: they look up the caller's own member in the conversation
 * first, then kick that member or post the message from it. Conversation events from the EventAPI
 * are passed to chatListener on their own path, apart from the store.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.ConversationCreate
import com.solvidor.clientcore.core.actions.ConversationCreateRequest
import com.solvidor.clientcore.core.actions.ConversationDelete
import com.solvidor.clientcore.core.actions.ConversationDeleteRequest
import com.solvidor.clientcore.core.actions.ConversationInvite
import com.solvidor.clientcore.core.actions.ConversationInviteRequest
import com.solvidor.clientcore.core.actions.ConversationJoin
import com.solvidor.clientcore.core.actions.ConversationJoinRequest
import com.solvidor.clientcore.core.actions.CSConversationEventType
import com.solvidor.clientcore.core.actions.CSMessageEvent
import com.solvidor.clientcore.core.actions.GetConversationEvents
import com.solvidor.clientcore.core.actions.GetConversationEventsRequest
import com.solvidor.clientcore.core.actions.GetConversationMemberRequest
import com.solvidor.clientcore.core.actions.GetConversationMembers
import com.solvidor.clientcore.core.actions.GetConversationMembersRequest
import com.solvidor.clientcore.core.actions.GetMember
import com.solvidor.clientcore.core.actions.GetMyMemberRequest
import com.solvidor.clientcore.core.actions.GetUserConversations
import com.solvidor.clientcore.core.actions.GetUserConversationsRequest
import com.solvidor.clientcore.core.actions.MemberKickRequest
import com.solvidor.clientcore.core.actions.MemberLeft
import com.solvidor.clientcore.core.actions.PostConversationEvent
import com.solvidor.clientcore.core.actions.PostConversationEventRequest
import com.solvidor.clientcore.core.actions.PostConversationEventRequestBody
import com.solvidor.clientcore.core.actions.SessionNoActiveSessionError
import com.solvidor.clientcore.core.actions.SessionStatus
import com.solvidor.clientcore.core.actions.UrlObject
import com.solvidor.clientcore.core.api.errors.InternalError
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.ConversationsPage
import com.solvidor.clientcore.core.api.models.Conversation
import com.solvidor.clientcore.core.api.models.EventsPage
import com.solvidor.clientcore.core.api.models.Member
import com.solvidor.clientcore.core.api.models.MembersPage
import com.solvidor.clientcore.core.api.models.PresentingOrder
import com.solvidor.clientcore.core.api.models.User
import com.solvidor.clientcore.core.api.models.getCursor
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.core.reducers.SessionState
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Store

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Holds no state of its own besides chatListener; all data arrives through callbacks on actions
 * dispatched to the shared store.
 */
class ChatAPIImpl(
    val store: Store,
    events: EventAPI,
) : ChatAPI {

    /**
     * Read each time an event arrives rather than captured once, so a listener set or replaced
     * after construction gets later events; while it is null, events are dropped.
     */
    override var chatListener: ChatClientListener? = null

    init {
        // Registered once, in the constructor, so every event the EventAPI delivers for the life
        // of this object reaches whichever listener is current.
        events.onEvent(object : EventListener {
            override fun onConversationEvent(event: ConversationEvent) {
                chatListener?.onConversationEvent(event)
            }
        })
    }

    // The first non-null content wins; null when no content is given.
    private fun buildMessageEventBody(
        text: String?,
        imageUrl: String?,
        videoUrl: String?,
        audioUrl: String?,
        fileUrl: String?,
        vCardUrl: String?,
        customBody: String?,
    ): PostConversationEventRequestBody? = when {
        // Order of the branches sets priority: with text = "hi" and imageUrl = "a.png" only a
        // TextBody is built and the image is silently ignored.
        text != null -> CSMessageEvent.TextBody(
            text = text,
        )

        // Reached only when text is null; the URL is wrapped in a UrlObject unchanged, with no
        // check on its form.
        imageUrl != null -> CSMessageEvent.ImageBody(
            image = UrlObject(url = imageUrl),
        )

        videoUrl != null -> CSMessageEvent.VideoBody(
            video = UrlObject(url = videoUrl),
        )

        audioUrl != null -> CSMessageEvent.AudioBody(
            audio = UrlObject(url = audioUrl),
        )

        fileUrl != null -> CSMessageEvent.FileBody(
            file = UrlObject(url = fileUrl),
        )

        // Every URL-based body is built the same way; only the wrapper type and field name differ.
        vCardUrl != null -> CSMessageEvent.VCardBody(
            vcard = UrlObject(url = vCardUrl),
        )

        // customBody must be JSON text whose top level is an object. Malformed text makes
        // decodeFromString throw, and any other JSON value makes jsonObject throw; sendMessage
        // hands either exception to its callback.
        customBody != null -> CSMessageEvent.CustomBody(
            custom = Json.decodeFromString<JsonElement>(customBody).jsonObject,
        )

        else -> null
    }

    /**
     * Callback gets either an error or the new conversation id, never both; the session check
     * calls it synchronously, the store reply calls it later.
     */
    override fun createConversation(
        name: String?,
        displayName: String?,
        callback: (error: Exception?, id: String?) -> Unit,
    ) {
        // The double bang throws if the store has no SessionReducer state, and the cast assumes
        // that state is a SessionState; both are required before any chat call.
        val sessionState = (store.getState(SessionReducer::class)!! as SessionState).sessionStatus.value
        // takeIf yields null for any status that is not Active, and the return inside run leaves
        // createConversation itself, so nothing is dispatched without an active session.
        sessionState.takeIf { it is SessionStatus.Active } ?: run {
            return callback(SolvidorError(SessionNoActiveSessionError()), null)
        }

        // The reply is matched by type only; the callback in ActionMeta is how the store hands
        // back whichever action answers this request.
        store.dispatch(
            Action(
                ConversationCreateRequest(
                    name = name,
                    displayName = displayName,
                ),
                meta = ActionMeta(callback = { action ->
                    if (action is ConversationCreate) {
                        // Success path: the id comes straight from the ConversationCreate action.
                        callback(null, action.id)
                    } else {
                        // Any action other than the expected success type is treated as a failure
                        // and wrapped in a SolvidorError. The id is null in that case.
                        callback(SolvidorError(action), null)
                    }
                }),
            ),
        )
    }

    /**
     * Same session check and reply handling as createConversation, but the callback carries only
     * an error, null on success.
     */
    override fun deleteConversation(
        cid: String,
        callback: (error: Exception?) -> Unit,
    ) {
        val sessionState = (store.getState(SessionReducer::class)!! as SessionState).sessionStatus.value
        sessionState.takeIf { it is SessionStatus.Active } ?: run {
            return callback(SolvidorError(SessionNoActiveSessionError()))
        }

        store.dispatch(
            Action(
                ConversationDeleteRequest(
                    cid = cid,
                ),
                meta = ActionMeta(callback = { action ->
                    if (action is ConversationDelete) {
                        callback(null)
                    } else {
                        // Any reply other than ConversationDelete, including an error action,
                        // becomes a SolvidorError.
                        callback(SolvidorError(action))
                    }
                }),
            ),
        )
    }

    /**
     * order, pageSize and cursor are passed through as given; null leaves each choice to the
     * request handling in the store.
     */
    override fun getConversationEvents(
        cid: String,
        order: PresentingOrder?,
        pageSize: Int?,
        cursor: String?,
        callback: (error: Exception?, eventsPage: EventsPage?) -> Unit,
    ) {
        val sessionState = (store.getState(SessionReducer::class)!! as SessionState).sessionStatus.value
        sessionState.takeIf { it is SessionStatus.Active } ?: run {
            return callback(SolvidorError(SessionNoActiveSessionError()), null)
        }

        store.dispatch(
            Action(
                GetConversationEventsRequest(
                    cid = cid,
                    order = order,
                    pageSize = pageSize,
                    cursor = cursor,
                ),
                meta = ActionMeta(callback = { action ->
                    if (action is GetConversationEvents) {
                        // Each raw event is converted with the cid of this call, so all events in
                        // the page are tied to the conversation that was asked for.
                        val events = action._embedded.events.map { it.toConversationEvent(cid) }
                        // Paging cursors are taken from the prev and next link hrefs; a missing
                        // link gives a null cursor, which tells the caller there is no page in
                        // that direction.
                        callback(
                            null, EventsPage(
                                events = events,
                                previousCursor = action._links.prev?.href?.getCursor(),
                                nextCursor = action._links.next?.href?.getCursor(),
                            ),
                        )
                    } else {
                        callback(SolvidorError(action), null)
                    }
                }),
            ),
        )
    }

    /**
     * Fetches one member by its id within the given conversation and builds a full Member,
     * including the user details.
     */
    override fun getConversationMember(
        cid: String,
        mid: String,
        callback: (error: Exception?, member: Member?) -> Unit,
    ) {
        val sessionState = (store.getState(SessionReducer::class)!! as SessionState).sessionStatus.value
        sessionState.takeIf { it is SessionStatus.Active } ?: run {
            return callback(SolvidorError(SessionNoActiveSessionError()), null)
        }

        store.dispatch(
            Action(
                GetConversationMemberRequest(
                    cid = cid,
                    mid = mid,
                ),
                meta = ActionMeta(callback = { action ->
                    if (action is GetMember) {
                        // The member id is the mid the caller passed, not a value read from the
                        // reply; the reply must carry an embedded user, because each double bang
                        // throws inside this callback if _embedded is null.
                        val member = Member(
                            id = mid,
                            state = action.state,
                            user = User(
                                id = action._embedded!!.user.id,
                                name = action._embedded!!.user.name,
                                displayName = action._embedded!!.user.display_name,
                                channels = action._embedded!!.user.channels,
                                timestamp = action._embedded!!.user.timestamp,
                                imageUrl = action._embedded!!.user.image_url,
                            ),
                            channel = action.channel,
                            timestamp = action.timestamp,
                        )
                        // Reached only after every user field above was read, so a partly built
                        // member is never passed on.
                        callback(null, member)
                    } else {
                        callback(SolvidorError(action), null)
                    }
                }),
            ),
        )
    }

    /**
     * Paged like getConversationEvents, but each member carries a reduced user with only id, name
     * and display name.
     */
    override fun getConversationMembers(
        cid: String,
        order: PresentingOrder?,
        pageSize: Int?,
        cursor: String?,
        callback: (error: Exception?, membersPage: MembersPage?) -> Unit,
    ) {
        val sessionState = (store.getState(SessionReducer::class)!! as SessionState).sessionStatus.value
        sessionState.takeIf { it is SessionStatus.Active } ?: run {
            return callback(SolvidorError(SessionNoActiveSessionError()), null)
        }

        store.dispatch(
            Action(
                GetConversationMembersRequest(
                    cid = cid,
                    order = order,
                    pageSize = pageSize,
                    cursor = cursor,
                ),
                meta = ActionMeta(callback = { action ->
                    if (action is GetConversationMembers) {
                        // Unlike getConversationMember, a member whose reply has no embedded user
                        // is kept with user set to null rather than failing.
                        val members = action._embedded.members.map {
                            Member(
                                id = it.id,
                                state = it.state,
                                user = it._embedded?.user?.let { user ->
                                    User(
                                        id = user.id,
                                        name = user.name,
                                        displayName = user.display_name,
                                    )
                                },
                            )
                        }
                        // Cursors come from the same prev/next links as in the other paged calls,
                        // with null meaning no further page.
                        callback(
                            null, MembersPage(
                                members = members,
                                previousCursor = action._links.prev?.href?.getCursor(),
                                nextCursor = action._links.next?.href?.getCursor(),
                            ),
                        )
                    } else {
                        callback(SolvidorError(action), null)
                    }
                }),
            ),
        )
    }

    /**
     * Lists the conversations of the signed-in user, so it needs the user from the session and not
     * only the active check.
     */
    override fun getConversations(
        order: PresentingOrder?,
        pageSize: Int?,
        cursor: String?,
        callback: (error: Exception?, conversationsPage: ConversationsPage?) -> Unit,
    ) {
        // An is check is used here instead of takeIf so the smart cast exposes the user on an
        // active session.
        val sessionStatus = (store.getState(SessionReducer::class)!! as SessionState).sessionStatus.value
        // The if yields the session user or null; on null the error callback has already run, and
        // the elvis return stops before any dispatch.
        val sessionUser = (
            if (sessionStatus is SessionStatus.Active) {
                sessionStatus.user
            } else {
                callback(SolvidorError(SessionNoActiveSessionError()), null)
                null
            }
            ) ?: return

        store.dispatch(
            Action(
                GetUserConversationsRequest(
                    uid = sessionUser.id,
                    order = order,
                    pageSize = pageSize,
                    cursor = cursor,
                ),
                meta = ActionMeta(callback = { action ->
                    if (action is GetUserConversations) {
                        // memberId and memberState describe the caller's own membership and stay
                        // null when the reply embeds no member for a conversation.
                        val conversations = action._embedded.conversations.map {
                            Conversation(
                                id = it.id,
                                name = it.name,
                                timestamp = it.timestamp,
                                memberId = it._embedded?.member?.id,
                                memberState = it._embedded?.member?.state,
                                displayName = it.display_name,
                                imageUrl = it.image_url,
                            )
                        }
                        callback(
                            null, ConversationsPage(
                                conversations = conversations,
                                previousCursor = action._links.prev?.href?.getCursor(),
                                nextCursor = action._links.next?.href?.getCursor(),
                            ),
                        )
                    } else {
                        callback(SolvidorError(action), null)
                    }
                }),
            ),
        )
    }

    /**
     * The reply's id is passed on as the new member id of the invited user.
     */
    override fun inviteToConversation(
        cid: String,
        username: String,
        callback: (error: Exception?, memberId: String?) -> Unit,
    ) {
        val sessionState = (store.getState(SessionReducer::class)!! as SessionState).sessionStatus.value
        sessionState.takeIf { it is SessionStatus.Active } ?: run {
            return callback(SolvidorError(SessionNoActiveSessionError()), null)
        }

        store.dispatch(
            Action(
                ConversationInviteRequest(
                    cid = cid,
                    username = username,
                ),
                meta = ActionMeta(callback = { action ->
                    if (action is ConversationInvite) {
                        callback(null, action.id)
                    } else {
                        callback(SolvidorError(action), null)
                    }
                }),
            ),
        )
    }

    /**
     * Joins as the signed-in user, so the user id and name are both taken from the active session.
     */
    override fun joinConversation(
        cid: String,
        callback: (error: Exception?, memberId: String?) -> Unit,
    ) {
        val sessionStatus = (store.getState(SessionReducer::class)!! as SessionState).sessionStatus.value
        val sessionUser = (
            if (sessionStatus is SessionStatus.Active) {
                sessionStatus.user
            } else {
                callback(SolvidorError(SessionNoActiveSessionError()), null)
                null
            }
            ) ?: return

        // The callback gets the id of the member created for the caller by ConversationJoin.
        store.dispatch(
            Action(
                ConversationJoinRequest(
                    cid = cid,
                    userId = sessionUser.id,
                    username = sessionUser.name,
                ),
                meta = ActionMeta(callback = { action ->
                    if (action is ConversationJoin) {
                        callback(null, action.id)
                    } else {
                        callback(SolvidorError(action), null)
                    }
                }),
            ),
        )
    }

    /**
     * Two steps: the caller's own member id is fetched first, then that member is removed with a
     * kick request, so leaving is a kick of oneself.
     */
    override fun leaveConversation(
        cid: String,
        callback: (error: Exception?) -> Unit,
    ) {
        val sessionState = (store.getState(SessionReducer::class)!! as SessionState).sessionStatus.value
        sessionState.takeIf { it is SessionStatus.Active } ?: run {
            return callback(SolvidorError(SessionNoActiveSessionError()))
        }

        // GetMyMemberRequest needs only the cid; the reply identifies the caller's member in that
        // conversation.
        store.dispatch(
            Action(
                GetMyMemberRequest(
                    cid = cid,
                ),
                meta = ActionMeta(callback = { action ->
                    if (action is GetMember) {
                        // Unlike getConversationMember, the id here is read from the reply,
                        // because the caller does not know its own member id.
                        val myMid = action.id
                        // The kick is dispatched only from inside the first callback, so it can
                        // never run before the member id is known.
                        store.dispatch(
                            Action(
                                MemberKickRequest(
                                    cid = cid,
                                    mid = myMid,
                                ),
                                meta = ActionMeta(callback = { action ->
                                    if (action is MemberLeft) {
                                        // Success needs a MemberLeft reply; any other reply is an
                                        // error.
                                        callback(null)
                                    } else {
                                        callback(SolvidorError(action))
                                    }
                                }),
                            ),
                        )
                    } else {
                        // A failed member lookup ends the call here; no kick is sent.
                        callback(SolvidorError(action))
                    }
                }),
            ),
        )
    }

    /**
     * Like leaveConversation, this fetches the caller's member first and posts from it; the
     * content arguments are checked only after that lookup has replied, so bad content costs one
     * round trip.
     */
    override fun sendMessage(
        cid: String,
        text: String?,
        imageUrl: String?,
        videoUrl: String?,
        audioUrl: String?,
        fileUrl: String?,
        vCardUrl: String?,
        customBody: String?,
        callback: (error: Exception?, timestamp: String?) -> Unit,
    ) {
        // Session check as elsewhere; the content is not checked before it.
        val sessionState = (store.getState(SessionReducer::class)!! as SessionState).sessionStatus.value
        sessionState.takeIf { it is SessionStatus.Active } ?: run {
            return callback(SolvidorError(SessionNoActiveSessionError()), null)
        }

        store.dispatch(
            Action(
                GetMyMemberRequest(
                    cid = cid,
                ),
                meta = ActionMeta(callback = { action ->
                    if (action is GetMember) {
                        // This member id becomes the sender of the posted event.
                        val myMid = action.id
                        // Building the body may throw for a bad customBody; kotlinx serialization
                        // errors are IllegalArgumentException subtypes, so both parse and
                        // non-object failures land in the catch below.
                        val body = try {
                            buildMessageEventBody(
                                text,
                                imageUrl,
                                videoUrl,
                                audioUrl,
                                fileUrl,
                                vCardUrl,
                                customBody,
                            )
                        } catch (e: IllegalArgumentException) {
                            // return@ActionMeta leaves only this callback lambda, reporting the
                            // error with the original exception as cause; nothing is posted.
                            return@ActionMeta callback(
                                SolvidorError(
                                    InternalError.IllegalArgumentException,
                                    "${InternalError.IllegalArgumentException.message}: customBody must be a JSON object.",
                                    e,
                                ),
                                null,
                            )
                        } ?: run {
                            // The elvis applies to a null body, that is, when all seven content
                            // arguments are null; a fresh IllegalArgumentException is attached as
                            // the cause.
                            return@ActionMeta callback(
                                SolvidorError(
                                    InternalError.IllegalArgumentException,
                                    "${InternalError.IllegalArgumentException.message}: at least one between text, imageUrl, videoUrl, audioUrl, fileUrl, vCardUrl or customBody must be provided.",
                                    IllegalArgumentException(),
                                ),
                                null,
                            )
                        }
                        // Posted as a MESSAGE event from the caller's member, carrying the single
                        // body chosen by buildMessageEventBody.
                        store.dispatch(
                            Action(
                                PostConversationEventRequest(
                                    cid = cid,
                                    from = myMid,
                                    type = CSConversationEventType.MESSAGE,
                                    body = body,
                                ),
                                meta = ActionMeta(callback = { action ->
                                    if (action is PostConversationEvent) {
                                        // On success the callback gets the timestamp the
                                        // PostConversationEvent reply carries.
                                        callback(null, action.timestamp)
                                    } else {
                                        callback(SolvidorError(action), null)
                                    }
                                }),
                            ),
                        )
                    } else {
                        // A failed member lookup is reported here, before any body is built.
                        callback(SolvidorError(action), null)
                    }
                }),
            ),
        )
    }
}
