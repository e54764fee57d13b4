package com.taltelin.mobile.abacus.configuration

/**
 * Local key/value store of the variants assigned on this device, keyed by experiment id.
 */
interface Repo {
    fun exists(key: String): Boolean

    fun get(key: String): String

    fun save(key: String, value: String)

    fun remove(key: String)

    fun removeAll(keys: List<String>)

    fun removeAll()

    fun getAll(): Map<String, *>
}
