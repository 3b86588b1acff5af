/*
 * Builds the relative URL paths for a REST API from typed endpoint values. Each subclass of the
 * sealed class holds the path parameters it needs, and `url()` inserts them verbatim into a fixed
 * path template. Most subclasses prefix the path with a version segment that defaults to "v0.3".
 * Callers pick an endpoint, construct it and read `url()`. No host or query string is added.
 */
package com.solvidor.clientcore.core.middlewares.http

sealed class CSEndPoints {
    /**
     * Returns a path that starts with a slash. For example, `Conversation("c1").url()` gives
     * "/v0.3/conversations/c1".
     */
    abstract fun url(): String

    // User and member endpoints
    data class UserConversations(val uid: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url() = "/$version/users/$uid/conversations"
    }
    data class User(val userIdOrName: String, val version: String = "v0.3") : CSEndPoints() {
        /**
         * An id and a name both fill the same path segment, so the server alone tells them apart.
         */
        override fun url() = "/$version/users/$userIdOrName"
    }
    data class Users(val version: String = "v0.3") : CSEndPoints() {
        override fun url() = "/$version/users"
    }
    data class ConversationMembers(val cid: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url() = "/$version/conversations/$cid/members"
    }
    data class ConversationMember(val cid: String, val mid: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url() = "/$version/conversations/$cid/members/$mid"
    }

    // Conversation endpoints
    data class Conversations(val version: String = "v0.3") : CSEndPoints() {
        override fun url() = "/$version/conversations"
    }
    data class Conversation(val cid: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url() = "/$version/conversations/$cid"
    }
    data class ConversationEvents(val cid: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url() = "/$version/conversations/$cid/events"
    }
    data class RtcNew(val cid: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url() = "/$version/conversations/$cid/rtc"
    }
    /**
     * Shares the "/rtc/{id}" prefix with `RTCAnswer`, which ends in "/answer" where this one ends
     * in "/offer".
     */
    data class RtcReconnect(val cid: String, val reconnectRtcId: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url() = "/$version/conversations/$cid/rtc/$reconnectRtcId/offer"
    }
    data class ConversationMemberMe(val cid: String, val version: String = "v0.3") : CSEndPoints(){
        /**
         * "me" is a literal segment, so `ConversationMember(cid, "me")` yields the same path.
         */
        override fun url() = "/$version/conversations/$cid/members/me"
    }

    // Legs endpoints
    data class Leg(val legId: String, val version: String = "v0.3") : CSEndPoints(){
        override fun url() = "/$version/legs/$legId"
    }


    // Knocking endpoints
    data class Knockers(val version: String = "v0.3") : CSEndPoints() {
        override fun url() = "/$version/knocking"
    }
    data class Knocker(val knockingId: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url() = "/$version/knocking/$knockingId"
    }

    data class Legs(val version: String = "v0.3") : CSEndPoints() {
        override fun url() = "/$version/legs"
    }
    /**
     * Unlike the other versioned endpoints, this defaults to "v0.2". `Sessions("s1").url()` gives
     * "/v0.2/sessions/s1".
     */
    data class Sessions(val sessionId: String, val version: String = "v0.2") : CSEndPoints() {
        override fun url() = "/$version/sessions/$sessionId"
    }

    data class RTCAnswer(val cid: String, val rtc_id: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url() = "/$version/conversations/$cid/rtc/$rtc_id/answer"
    }

    data class Devices(val deviceId: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url() = "/$version/devices/$deviceId"
    }

    /**
     * Has no version segment and no parameters, so its path never changes. As a plain class, two
     * instances compare by identity, not by value.
     */
    class RTCStats : CSEndPoints() {
        override fun url() = "/prod/logging/nexmo_client_js_stats"
    }
}
