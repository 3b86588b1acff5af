package com.solvidor.clientcore.core.reducers

/**
 * A state that keeps its resources by id and remembers the id changed last.
 */
interface IResourceMapReducer<T> {
    val items: MutableMap<String, T>
    var lastModified: String?
}
