package com.taltelin.mobile.abacus.configuration.repo

import android.content.Context
import android.content.SharedPreferences
import com.taltelin.mobile.abacus.configuration.Repo

/**
 * Shared Preference implementation of the [Repo] interface.
 */
internal class SharedPreferencesRepo(
    private val context: Context
) : Repo {

    companion object {
        /**
         * Returned by get for absent keys, so get cannot tell a missing key from a saved empty
         * string; use exists for that.
         */
        const val STRING_DEFAULT_VALUE = ""
        /**
         * Changing this name opens a different file and leaves earlier saved values unreachable.
         */
        const val STORE_NAME = "com.taltelin.mobile.abacus"
    }

    /**
     * Checks if a value exists for the given [key]
     *
     * @param key
     *     The name of the value to check for.
     *
     * @return
     *     Boolean representing if a value exists or not.
     */
    override fun exists(key: String): Boolean = getPreferences().contains(key)

    /**
     * Retrieves the value saved for the given [key]
     *
     * @param key
     *     The name of the value to retrieve.
     *
     * @return
     *     The value saved under the given key.
     */
    override fun get(key: String): String {
        // The non-null default is returned for missing keys, which is what the !! relies on.
        return getPreferences().getString(key, STRING_DEFAULT_VALUE)!!
    }

    /**
     * Saves a value to the key.  Provide an empty string to clear out a value.
     * The key will remain and the value will be reset.
     *
     * @param key
     *     The name of the value being saved.
     * @param value
     *     The value to save.
     */
    override fun save(key: String, value: String): Unit = getEditor().run {
        putString(key, value)
        // commit writes synchronously on the calling thread; its success result is discarded.
        commit()
    }

    /**
     * Removes a value for the given [key]
     *
     * @param key
     *     The name of the value being removed.
     */
    override fun remove(key: String): Unit = getEditor().run {
        // Inside run the innermost receiver wins, so this calls the Editor's remove, not this
        // repo's.
        remove(key)
        commit()
    }

    /**
     * Removes multiple values for each key in the [keys] param.
     *
     * @param keys
     *     The names of the values being removed.
     */
    override fun removeAll(keys: List<String>): Unit = getEditor().run {
        // All removals share one editor and land in a single commit; an empty list commits
        // nothing.
        keys.forEach { remove(it) }
        commit()
    }

    /**
     * Removes all saved values.
     */
    override fun removeAll() = getAll().keys.forEach { remove(it) }

    /**
     * Retrieves all values from [SharedPreferences] as a [Map<String, *>]. Prefer to call [get] to
     * retrieve a specific value.
     *
     * @return
     *     Map of all saved key/value pairs.
     */
    override fun getAll() = getPreferences().all

    /**
     * Provides the private [SharedPreferences] store.
     *
     * @return
     *     SharedPreferences instance to use to read from and write to the persistent key/value
     *     pair data store.
     */
    private fun getPreferences() = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)

    /**
     * Provides an editor for writing preferences.
     *
     * @return
     *     Editor for writing to [SharedPreferences]
     */
    private fun getEditor() = getPreferences().edit()
}
