/*
 * Supplies an Android SDK-level platform label and random version-4 UUID strings.
 */
package com.solvidor.clientcore.core

import android.os.Build
import java.util.UUID

val platform: String = "Android ${Build.VERSION.SDK_INT}"
fun generateUUID(): String = UUID.randomUUID().toString()
