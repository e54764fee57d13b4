/*
 * Implements Logger by writing each message to the Android log at debug, warning or error level
 * under one tag, and appends the metadata map on a new line when one is given.
 */
package com.taltelin.mobile.abacus.configuration.logger

import android.util.Log
import com.taltelin.mobile.abacus.configuration.Logger

/**
 * [Logger] that writes to the Android log under the tag "Abacus".
 */
class ConsoleLogger : Logger {

    override fun debug(message: String, metadata: Map<String, String>?) {
        Log.d(TAG, withMetadata(message, metadata))
    }

    override fun warning(message: String, metadata: Map<String, String>?) {
        Log.w(TAG, withMetadata(message, metadata))
    }

    override fun error(message: String, throwable: Throwable?, information: Map<String, String>?) {
        Log.e(TAG, withMetadata(message, information), throwable)
    }

    /**
     * A null map leaves the message as it is; otherwise the map's toString, such as {id=exp1},
     * follows a line separator.
     */
    private fun withMetadata(message: String, metadata: Map<String, String>?) =
        if (metadata == null) message else message + System.lineSeparator() + metadata

    companion object {
        private const val TAG = "Abacus"
    }
}
