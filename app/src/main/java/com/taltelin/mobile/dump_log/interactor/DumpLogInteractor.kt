package com.taltelin.mobile.dump_log.interactor

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.dump_log.domain.DumpLog
import com.taltelin.mobile.dump_log.domain.DumpLogCursorReader
import com.taltelin.mobile.dump_log.sql.DumpLogSqlSchema
import com.taltelin.mobile.util.Lce
import java.util.concurrent.Executor
import javax.inject.Inject

/** Interactor that will load the cached the dump logs from the database. */
class DumpLogInteractor
@Inject constructor(
    private val executor: Executor,
    private val taltelinContext: TaltelinContext
    ) : Runnable {

    /** The receiver of the cached dump logs that have been loaded. */
    private var receiver: DumpLogReceiver? = null

    /**
     * Set the receiver and execute the interactor.
     *
     * @param receiver The receiver to send the Lce for the data
     */
    fun execute(receiver: DumpLogReceiver?) {
        // One receiver field: a second call before run replaces it, and both runs update the
        // latest receiver.
        this.receiver = receiver
        // run, and so receiver.update, happens on the executor's thread.
        executor.execute(this)
    }

    /** Load all of the cached dump logs and emit the data to the receiver. */
    override fun run() {
        // A local copy lets the mutable field be smart-cast and keeps it fixed for this run.
        val receiver = this.receiver
        // if there is a receiver
        if (receiver != null) {
            // use the context to access the applications content resolver to get the cached
            // dump logs
            val cursor = taltelinContext.applicationContext
                .contentResolver
                .query(DumpLogSqlSchema.buildUriForCachedLogs(), null, null, null, null)

            // use closes the cursor; a null cursor from query gives an empty list.
            val list = cursor?.use {
                sequence {
                    while (it.moveToNext()) {
                        yield(DumpLogCursorReader.instance.readFromCursor(it))
                    }
                }.toList()
            } ?: mutableListOf()

            val lce = Lce.data(list)
            // emit the list form the database
            receiver.update(lce)
        }
    }

    /** Propagates the dump logs that are loaded from the database to the receiver. */
    interface DumpLogReceiver {
        fun update(lce: Lce<List<DumpLog>>)
    }
}
