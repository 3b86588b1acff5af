/*
 * Exposes the client's release version as a single read-only string.
 */
package com.solvidor.clientcore

@Suppress("MayBeConstant")
object BuildKonfig {
  val releaseVersion: String = "1.0.0-dev"
}
