package com.solvidor.clientcore.utils

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializerOrNull

/** Convert an array to [JsonArray] */
fun Array<*>.toJsonArray(): JsonArray =
    JsonArray(this.map { toJsonElement(it) })

/** Convert an iterable to [JsonArray] */
fun Iterable<*>.toJsonArray() = JsonArray(
    this.map { toJsonElement(it) }
)

/** Convert a map to [JsonObject] */
@Suppress("unchecked_cast")
fun Map<*, *>.toJsonObject() = JsonObject(
    (this as Map<Any?, Any?>)
        .mapKeys { it.key.toString() }
        .mapValues { toJsonElement(it.value) }
)

/** Convert an arbitrary object type to [JsonElement] */
fun toJsonElement(o: Any?): JsonElement = when (o) {
    is Number -> JsonPrimitive(o)
    is Boolean -> JsonPrimitive(o)
    is String -> JsonPrimitive(o)
    is Array<*> -> o.toJsonArray()
    is List<*> -> o.toJsonArray()
    is Map<*, *> -> o.toJsonObject()
    is JsonElement -> o
    // An object of a serializable class is encoded with its class's serializer; others give null.
    else -> o?.let { value -> serializerOrNull(value.javaClass)?.let { Json.encodeToJsonElement(it, value) } } ?: JsonNull
}
