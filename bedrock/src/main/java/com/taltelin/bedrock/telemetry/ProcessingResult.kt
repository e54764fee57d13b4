/*
 * Marks whether a relay handled an item; both classes are open, so the is-checks also hold for
 * subclasses, and NotProcessed can carry a throwable.
 */
package com.taltelin.bedrock.telemetry

interface ProcessingResult {
    val isNotProcessed: Boolean get() = this is NotProcessed
    val isProcessed: Boolean get() = this is Processed

    open class Processed : ProcessingResult {
        override fun toString(): String = "Processed"
    }

    open class NotProcessed(var exception: Throwable? = null) : ProcessingResult {
        override fun toString(): String = "Not Processed [$exception]"
    }
}
