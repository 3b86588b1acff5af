/*
 * Lists the push kinds handled: an incoming call, or an unrecognised one.
 */
package com.solvidor.android_core

enum class PushType {
    INCOMING_CALL,
    UNKNOWN
}
