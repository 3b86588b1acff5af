/*
 * Implements the conversation and user lookups by dispatching request actions to a redux-style
 * Store and turning the replies into public models. Each method wraps a GetConversationRequest or
 * GetUserRequest in an Action whose meta carries a callback that takes an untyped payload. An
 * Exception payload is passed on as the error with a null model. A GetConversation or GetUser
 * payload is copied field by field into the matching model and passed with a null error.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.GetConversation
import com.solvidor.clientcore.core.actions.GetConversationRequest
import com.solvidor.clientcore.core.actions.GetUser
import com.solvidor.clientcore.core.actions.GetUserRequest
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Store

/**
 * @suppress
 */
class ConversationAPIImpl(
    val store: Store
): ConversationAPI {

    override fun getConversation(cid: String, callback: (Exception?, com.solvidor.clientcore.core.api.models.Conversation?) -> Unit) {
        // The result comes back only through the meta callback, because getConversation returns
        // nothing and the store dispatch is not used for a value.
        store.dispatch(
            Action(
                body = GetConversationRequest(cid = cid),
                meta = ActionMeta(
                    callback = { payload: Any? ->
                        if (payload is Exception) {
                            // An error always comes with a null model, so callers can branch on
                            // the first argument alone.
                            callback(payload, null)
                        }
                        else if (payload is GetConversation) {
                            // Member id and state are read from the embedded member and become
                            // null when the embedded data or the member is absent. customData is
                            // null both when custom_data is missing and when it is empty;
                            // otherwise it is custom_data's toString() text, so the model only
                            // holds a string form.
                            val conv = com.solvidor.clientcore.core.api.models.Conversation(
                                id = payload.id,
                                name = payload.name,
                                timestamp = payload.timestamp,
                                memberId = payload._embedded?.member?.id,
                                memberState = payload._embedded?.member?.state,
                                displayName = payload.display_name,
                                imageUrl = payload.image_url,
                                state = payload.state,
                                customData = payload.properties?.custom_data?.ifEmpty { null }?.toString()
                            )
                            callback(null, conv)
                        }
                    })
            )
        )
    }

    override fun getUser(userIdOrName: String, callback: (Exception?, com.solvidor.clientcore.core.api.models.User?) -> Unit) {
        // Same dispatch-and-callback flow as getConversation, with a user request keyed by the
        // given id or name.
        store.dispatch(
            Action (
                body = GetUserRequest(
                    userIdOrName = userIdOrName
                ),
                meta = ActionMeta(
                    callback = { payload: Any? ->
                        if (payload is Exception) {
                            callback(payload, null)
                        }
                        else if (payload is GetUser) {
                            // channels is null both when it is missing and when it is empty, and
                            // customData follows the same empty-to-null rule as for conversations.
                            val user = com.solvidor.clientcore.core.api.models.User(
                                id = payload.id,
                                name = payload.name,
                                displayName = payload.display_name,
                                channels = payload.channels?.takeIf { !it.isEmpty() },
                                timestamp = payload.timestamp,
                                imageUrl = payload.image_url,
                                customData = payload.properties?.custom_data?.ifEmpty { null }?.toString()
                            )
                            callback(null, user)
                        }
                    }
                )
            )
        )
    }
}
