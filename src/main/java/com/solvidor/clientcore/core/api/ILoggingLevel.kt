/*
 * Declares a type with one read-only string property, sev, for implementers to supply.
 */
package com.solvidor.clientcore.core.api

interface ILoggingLevel {
    val sev: String
}
