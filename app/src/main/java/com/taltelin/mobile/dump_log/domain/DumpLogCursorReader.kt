/*
 * Builds a DumpLog from the cursor's current row by reading its columns by name, so callers must
 * move the cursor first, as the interactor's moveToNext loop does.
 */
package com.taltelin.mobile.dump_log.domain

import android.database.Cursor
import com.taltelin.mobile.provider.util.CursorHelper
import com.taltelin.mobile.provider.util.CursorReader

class DumpLogCursorReader : CursorReader<DumpLog> {
    override fun readFromCursor(cursor: Cursor): DumpLog {
        val timeStamp = CursorHelper.getLong(cursor, "timeStamp")
        val correlationId =
            CursorHelper.getString(cursor, "correlationId")
        return DumpLog(timeStamp, correlationId)
    }

    /**
     * A single instance can be shared because the reader holds no state.
     */
    companion object {
        /** Shared reader instance. */
        @JvmStatic
        val instance = DumpLogCursorReader()
    }
}
