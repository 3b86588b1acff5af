/*
 * Names event buffers; Default is the only name defined here.
 */
package com.solvidor.clientcore.core.reducers

object EventBufferName {
    val Default = "default"
}
