/*
 * Holds one cached log entry, a timestamp and correlation id, which can be parcelled and
 * serialized through its exposed fields.
 */
package com.taltelin.mobile.dump_log.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@Parcelize
class DumpLog(
    /** The logged time stamp. */
    @Expose
    val timeStamp: Long,
    /** The request correlation id. */
    @Expose
    val correlationId: String
): Parcelable {
    /**
     * Gives one line per entry, such as "timeStamp=5, correlationId=abc", inside the wrapper's log
     * list.
     */
    override fun toString(): String {
        return "timeStamp=" + timeStamp +
        ", correlationId=" + correlationId
    }
}
