package com.taltelin.mobile.digitalcoupons.sql

import android.content.ContentResolver
import android.database.Cursor

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri
import com.taltelin.mobile.provider.util.CursorHelper

import java.util.Locale

import javax.inject.Inject

/**
 * A class with utility methods to deal with different coupon states and querying the database
 * for such states.
 */
class CouponStateRetriever @Inject constructor(private val taltelinContext: TaltelinContext) {

    /**
     * Returns a map of coupon ids to whether the coupon is added for that id.
     *
     * @param couponIds the ids to check.
     * @return a map of the coupon id to whether it's added.
     */
    fun getCouponAddedState(couponIds: List<String>): Map<String, Boolean> {
        val cr = taltelinContext.applicationContext.contentResolver
        // `use` closes the cursor even though the map is returned from inside the block. A null
        // cursor is allowed here and yields an empty map.
        queryContentResolverForCoupon(cr, couponIds).use { cursor ->
            return getCouponActionStateMap(cursor)
        }
    }

    /**
     * Returns a Map containing the state for all the coupons in the cursor.
     *
     * @param cursor
     * @return Map of couponId to coupon action state
     */
    private fun getCouponActionStateMap(cursor: Cursor?): Map<String, Boolean> {
        val result: MutableMap<String, Boolean> = HashMap()
        // The count check is needed because the do-while reads a row before calling moveToNext. On
        // an empty cursor there is no first row to read.
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            do {
                val addedToCard = CursorHelper.getBoolean(cursor, "addedToCard")
                val couponId = CursorHelper.getString(cursor, "couponId")
                // If the same couponId appears in more than one row, the last row read wins.
                result[couponId] = addedToCard
            } while (cursor.moveToNext())
        }
        return result
    }

    private fun queryContentResolverForCoupon(cr: ContentResolver, couponIds: List<String>): Cursor? {
        return cr.query(
            CouponContentUri.CONTENT_URI_COUPONS,
            arrayOf(
                "couponId",
                "addedToCard"
            ),
            getWhereInPlaceHolders("couponId", couponIds.size),
            couponIds.toTypedArray(),
            null
        )
    }

    /**
     * Builds one bound placeholder per id, so ids are never spliced into the SQL. For example,
     * length 3 gives "couponId IN (  ? , ? , ?  ) ".
     */
    private fun getWhereInPlaceHolders(conditionColumn: String, length: Int): String {
        val whereFormat = "$conditionColumn IN ( %s ) "
        val inBuilder = StringBuilder()
        for (i in 0 until length) {
            if (i != 0) {
                inBuilder.append(",")
            }
            inBuilder.append(" ? ")
        }
        return String.format(Locale.getDefault(), whereFormat, inBuilder.toString())
    }

}
