package com.taltelin.mobile.dump_log.components

import com.taltelin.mobile.core.application.ApplicationComponent
import com.taltelin.mobile.dump_log.interactor.DumpLogInteractor

/**
 * Keeps the correlation ids of failed service calls (the "dump log") for support.
 */
interface DumpLogComponent : ApplicationComponent {

    /** Stores a log entry with the given correlation id and the current time. */
    fun dumpLogToDatabase(correlationId: String?)

    /** Loads the stored entries and hands them to the receiver. */
    fun getLogDumps(receiver: DumpLogInteractor.DumpLogReceiver)
}
