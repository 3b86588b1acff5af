/*
 * Two singleton states mark whether media is active or not.
 */
package com.solvidor.clientcore.core.reducers.call

sealed class MediaState {
    object None : MediaState()
    object Active : MediaState()
}
