package com.taltelin.mobile.components

/**
 * A value handed out through LiveData that is to be acted on once: [get] returns it the first
 * time and null afterwards, [peek] always returns it.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun get(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    fun peek(): T = content
}
