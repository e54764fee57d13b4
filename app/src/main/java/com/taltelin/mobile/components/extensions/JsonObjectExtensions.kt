package com.taltelin.mobile.components.extensions

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Returns the [JsonArray] value for a given member name or null if not set.
 */
fun JsonObject.getAsJsonArrayOrNull(memberName: String) =
    try { getAsJsonArray(memberName) } catch (e: Exception) { null }

/**
 * Returns the [JsonObject] value for a given member name or null if not set.
 */
fun JsonObject.getAsJsonObjectOrNull(memberName: String) =
    try { getAsJsonObject(memberName) } catch (e: Exception) { null }

/**
 * Returns the [Boolean] value for a given member name or null if not set.
 */
fun JsonObject.getAsBooleanOrNull(memberName: String) =
    try { get(memberName).asBoolean } catch (e: Exception) { null }

/**
 * Returns the [String] value for a given member name or null if not set.
 */
fun JsonObject.getAsStringOrNull(memberName: String) =
    try { get(memberName).asString } catch (e: Exception) { null }

/**
 * Returns the [Double] value for a given member name or null if not set.
 */
fun JsonObject.getAsDoubleOrNull(memberName: String) =
    try { get(memberName).asDouble } catch (e: Exception) { null }
