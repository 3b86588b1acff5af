package com.solvidor.clientcore.core

import com.solvidor.clientcore.core.api.VoiceAPI

/**
 * A core client built with a media client, so that it can make and take calls.
 */
interface CoreClientWithMedia : CoreClient, VoiceAPI
