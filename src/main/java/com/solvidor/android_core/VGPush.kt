package com.solvidor.android_core

/**
 * Helper class to handle push notification related behaviors
 */
class VGPush {
    companion object {
        /**
         * Takes in a notification string and returns the PushType of the Notification
         *
         * @param payload The notification payload
         * @return PushType The type of the notification
         */
        fun getPushNotificationType(payload: String?): PushType {
            payload?.let {
                // Plain substring checks on the raw text, so "event_type" with a space after the
                // colon isn't matched. Null or non-"nexmo" payloads are UNKNOWN.
                if (it.contains("nexmo")) {
                    return if (it.contains("\"event_type\":\"member:invited\"") && it.contains("sdp")) PushType.INCOMING_CALL else PushType.UNKNOWN
                }
            }
            return PushType.UNKNOWN
        }
    }
}
