/*
 * Declares one top-level string constant, REJECT_CODE, for use across the package.
 */
package com.solvidor.clientcore.core.api

const val REJECT_CODE = "REMOTE_REJECT"
