/*
 * Extension helpers for IResourceMapReducer: modify runs fn on an existing item, new stores fn's
 * non-null result; both set lastModified.
 */
package com.solvidor.clientcore.core.reducers

fun <T, U : IResourceMapReducer<T>> U.modify( id : String, fn: T.()->Unit): U {
    items[id]?.fn()
    lastModified = id
    return this
}

fun <T, U : IResourceMapReducer<T>> U.new( id : String, fn: U.()->T?): U {
    val value = this.fn()
    if(value != null){
        items[id] = value
        lastModified = id
    }
    return this
}
