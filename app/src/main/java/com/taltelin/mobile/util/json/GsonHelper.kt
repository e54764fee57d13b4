package com.taltelin.mobile.util.json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Gson's method to parse with type information via generics is terrible. They ask you to write
 * a long, anonymous subclass just so you can preserve type info for your collection.
 * Generic parameters is enough for determining type info, I would hope, and is how this works.
 */
inline fun <reified T> Gson.fromJson(json: String): T {
    // The anonymous TypeToken subclass captures the full reified T, including generic arguments
    // such as List<Foo>, because the function is inline.
    return fromJson(json, object : TypeToken<T>() {}.type)
}
