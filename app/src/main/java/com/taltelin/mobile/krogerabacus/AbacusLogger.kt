/*
 * Adapts the abacus library's Logger interface to telemetry and sends debug, warning and error
 * messages under the ABACUS tag. When metadata is present, it is appended on a new line in the
 * map's toString form; otherwise only the message is sent. Errors also pass on the throwable,
 * which may be null.
 */
package com.taltelin.mobile.krogerabacus

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.bedrock.telemetry.d
import com.taltelin.bedrock.telemetry.e
import com.taltelin.bedrock.telemetry.w
import com.taltelin.mobile.abacus.configuration.Logger
import javax.inject.Inject

class AbacusLogger @Inject constructor(
    private val telemeter: Telemeter
) : Logger {
    override fun debug(message: String, metadata: Map<String, String>?) {
        // For example, message "start" with metadata {k=v} is logged as "start", then a line
        // separator, then "{k=v}".
        if (metadata != null) {
            telemeter.d(
                tag = "ABACUS",
                msg = message + System.lineSeparator() + metadata
            )
        } else {
            telemeter.d(
                tag = "ABACUS",
                msg = message
            )
        }
    }

    override fun warning(message: String, metadata: Map<String, String>?) {
        if (metadata != null) {
            telemeter.w(
                tag = "ABACUS",
                msg = message + System.lineSeparator() + metadata
            )
        } else {
            telemeter.w(
                tag = "ABACUS",
                msg = message
            )
        }
    }

    override fun error(message: String, tr: Throwable?, metadata: Map<String, String>?) {
        if (metadata != null) {
            telemeter.e(
                tag = "ABACUS",
                msg = message + System.lineSeparator() + metadata,
                tr = tr
            )
        } else {
            telemeter.e(
                tag = "ABACUS",
                msg = message,
                tr = tr
            )
        }
    }
}
