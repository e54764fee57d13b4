/*
 * Stand-in for the mobile service selector, the separate app whose content providers tell the app
 * which environment (host, port, application tokens) to call and which feature toggles are on. That
 * app can't be had; this provider answers the app's queries of both its authorities from what
 * selectEnvironment and enableFeatures set, e.g. the backend stand-in server's address, and keeps
 * the toggles and bootstrap features the app writes to it. It is not the selector's code.
 */
package stubs.backend

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import java.net.URI

/**
 * Register it for both [ENVIRONMENT_AUTHORITY] and [FEATURE_AUTHORITY]; the app uses the selector
 * only when the package [PACKAGE] is installed with a launch activity.
 */
class ServiceSelectorStandInProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? =
        synchronized(LOCK) {
            when (uri.authority + "/" + uri.path?.trim('/')) {
                "$ENVIRONMENT_AUTHORITY/environments", "$ENVIRONMENT_AUTHORITY/environments/selected" ->
                    MatrixCursor(arrayOf("name", "host", "port", "protocol", "atlasPath", "selected")).apply {
                        environment?.let { addRow(arrayOf(it.name, it.host, it.port, it.protocol, "/", 1)) }
                    }
                "$ENVIRONMENT_AUTHORITY/options/selected" -> MatrixCursor(arrayOf("key", "value")).apply {
                    environment?.takeIf { selectionArgs.isNullOrEmpty() || selectionArgs[0] == it.name }
                        ?.options?.forEach { (key, value) -> addRow(arrayOf(key, value)) }
                }
                "$FEATURE_AUTHORITY/features", "$FEATURE_AUTHORITY/bootstrap" -> MatrixCursor(COLUMNS).apply {
                    table(uri).values.filter { selects(selection, selectionArgs, it) }
                        .forEach { addRow(arrayOf(it.getAsString("name"), if (it.getAsBoolean("selected") == true) 1 else 0, it.getAsString("value"), it.getAsString("type"))) }
                }
                else -> null
            }
        }

    /** The rows of the uri's path: the toggles ("features") or the bootstrap features. */
    private fun table(uri: Uri) = if (uri.path?.trim('/') == "features") features else bootstrap

    /** The app's selections against their arguments: none (all rows), "name = ?", "name IN (?)" and "name NOT IN (?,…)". */
    private fun selects(selection: String?, selectionArgs: Array<out String>?, row: ContentValues) = when {
        selection == null -> true
        selection.contains("NOT IN", ignoreCase = true) -> selectionArgs.orEmpty().none { it == row.getAsString("name") }
        else -> selectionArgs.orEmpty().any { it == row.getAsString("name") }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (uri.authority != FEATURE_AUTHORITY || values == null) return null
        synchronized(LOCK) {
            table(uri)[values.getAsString("name")] = ContentValues(values)
        }
        context?.contentResolver?.notifyChange(uri, null)
        return Uri.withAppendedPath(uri, values.getAsString("name"))
    }

    /** Deletes the toggles or bootstrap features that the selection selects, or all of them. */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = synchronized(LOCK) {
        if (uri.authority != FEATURE_AUTHORITY) return 0
        val rows = table(uri).values
        val before = rows.size
        rows.removeAll { selects(selection, selectionArgs, it) }
        before - rows.size
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null

    private class Environment(val name: String, val host: String, val port: Int, val protocol: String, val options: Map<String, String>)

    companion object {
        const val ENVIRONMENT_AUTHORITY = "com.taltelin.mobile.mobileserviceselector.provider"
        const val FEATURE_AUTHORITY = "com.taltelin.mobile.mobileserviceselector.features"
        const val PACKAGE = "com.taltelin.mobile.mobileserviceselector"

        private val COLUMNS = arrayOf("name", "selected", "value", "type")
        private val LOCK = Any()
        private var environment: Environment? = null
        private val features = LinkedHashMap<String, ContentValues>()
        private val bootstrap = LinkedHashMap<String, ContentValues>()

        /** Selects the environment at [baseUrl] (e.g. the backend stand-in's URL) with its options. */
        @JvmStatic
        @JvmOverloads
        fun selectEnvironment(baseUrl: String, options: Map<String, String>, name: String = "Local") = synchronized(LOCK) {
            val url = URI(baseUrl)
            environment = Environment(name, url.host, url.port.takeIf { it > 0 } ?: if (url.scheme == "https") 443 else 80, url.scheme, options)
        }

        /** Selects the backend stand-in server: its URL and the options its calls need. */
        @JvmStatic
        fun selectServer(server: BackendStandInServer, baseUrl: String) = selectEnvironment(baseUrl, server.environmentOptions())

        /** Turns on the feature toggles with these names (FeatureSet's keys, e.g. "Development Logging"). */
        @JvmStatic
        fun enableFeatures(vararg names: String) = synchronized(LOCK) {
            names.forEach { features[it] = ContentValues().apply { put("name", it); put("selected", true); put("type", "BOOLEAN") } }
        }

        /** Turns the feature toggles with these names off again. */
        @JvmStatic
        fun disableFeatures(vararg names: String) = synchronized(LOCK) { names.forEach { features.remove(it) } }
    }
}
