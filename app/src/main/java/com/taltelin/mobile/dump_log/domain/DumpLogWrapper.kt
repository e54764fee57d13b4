package com.taltelin.mobile.dump_log.domain

import android.os.Build
import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@Parcelize
class DumpLogWrapper(
    /** The app version. */
    @Expose
    private val appVersion: String,
    /** The cached dump logs. */
    @Expose
    private val dumpLogList: List<DumpLog>?,
    /** The user's email. */
    @Expose
    private val email: String,
    /** The user's loyalty card. */
    @Expose
    private val loyaltyCard: String
) : Parcelable {
    /** The Mobile platform. */
    @Expose
    private val platform = "Android"

    /** The mobile device OS version. */
    @Expose
    private val osVersion: String = Build.VERSION.RELEASE

    /** The mobile device model. */
    @Expose
    private val model: String = Build.MODEL

    /**
     * Each log gets its own line; a null list yields empty braces.
     */
    override fun toString(): String {
        val sbLogList = StringBuilder()
        if (dumpLogList != null) {
            for (log in dumpLogList) {
               sbLogList.append(log.toString()).append("\n")
            }
        }
        return "platform= $platform, osVersion= $osVersion, model= $model, " +
                "appVersion= $appVersion, email= $email, loyaltyCard= $loyaltyCard, " +
                "supportLogList= {\n$sbLogList\n}"
    }
}
