package com.solvidor.clientcore.core.api

/**
 * Receives conversation, audio and RTC events; every method has an empty default body.
 */
interface EventListener : ConversationEventListener, AudioEventListener, RTCEventListener
