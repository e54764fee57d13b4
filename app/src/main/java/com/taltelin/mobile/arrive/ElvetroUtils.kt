package com.taltelin.mobile.arrive

import android.content.Context

import com.taltelin.mobile.util.SHA1Util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formatting helpers for the values passed in to Elvetro
 */
object ElvetroUtils {
    const val UNKNOWN = "Unknown"

    /**
     * Takes in the user's id and returns its SHA-1 hash, cut to at most 36 characters.
     *
     * @param userId user's id
     * @return formatted tracking id
     */
    @JvmStatic
    fun formatUserId(userId: String): String {
        // The hash is cut to its first 36 characters when it is at least that long. Shorter values
        // are returned unchanged.
        var trackingId = SHA1Util.encryptSHA1(userId)

        if (trackingId != null && trackingId.length >= 36) {
            trackingId = trackingId.substring(0, 36)
        }

        return trackingId
    }

    /**
     * Formats the storeId into the Elvetro site id.
     *
     * @param context: Application Context
     * @param storeId: store id
     * @return formatted storeId
     */
    @JvmStatic
    fun formatStoreId(context: Context, storeId: String): String {
        val siteId = context.getString(R.string.site_id_format, storeId)
        return siteId
    }

    /**
     * Formats user's full name to be "First name"(single letter) "."(period sign) "empty space" "Last name".
     *
     * @param firstName: user first name
     * @param lastName: user last name
     * @return formatted fullname
     */
    @JvmStatic
    fun formatUserName(firstName: String, lastName: String): String {
        // Keeps only the first letter of the first name: "Jane", "Doe" gives "J. Doe". An empty
        // first name gives ". Doe".
        return "${firstName.take(1)}. $lastName"
    }

    /**
     * Converts datetime from String to Date.
     * @param datetime: String
     * @return date of the datetime
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun convertDateTime(datetime: String): Date {
        // Parses in the default time zone. Text after the pattern is ignored, and an unparseable
        // start throws ParseException.
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(datetime) ?: Date()
    }
}
