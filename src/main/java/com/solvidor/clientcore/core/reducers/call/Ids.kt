/*
 * Aliases of String that show which kind of id a value holds; any String is accepted wherever one
 * is expected.
 */
package com.solvidor.clientcore.core.reducers.call

typealias CallId = String
typealias UserId = String
typealias RequestId = String
