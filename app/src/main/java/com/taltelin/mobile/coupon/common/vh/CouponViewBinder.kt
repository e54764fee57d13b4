package com.taltelin.mobile.coupon.common.vh

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.common.util.CouponModalitySpanUtil
import com.taltelin.mobile.coupon.common.view.ViewWithCouponMetadata
import com.taltelin.mobile.coupon.common.view.ViewWithModalities
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.util.time.DateTimeUtil
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import java.util.Date
import kotlin.math.abs

@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
internal object CouponViewBinder {
    /**
     * 24 × 60 minutes.
     */
    private const val MINS_IN_DAY = 1440

    fun ViewWithCouponMetadata.setExpiryText(
        expirationDate: Date?,
        context: Context
    ) {
        if (expirationDate != null) {
            val month = DateTimeUtil.getMonthFromDate(expirationDate)
            val monthWithAbbreviation = DateTimeUtil.getMonthWithAbbreviationFromDate(expirationDate)
            val day = DateTimeUtil.getDayNumberFromDate(expirationDate)

            // Visible text uses the abbreviated month, while the content description uses the full
            // month for screen readers.
            this.setExpiryText(context.getString(R.string.coupon_expiration_template, monthWithAbbreviation, day))
            this.setExpiryContentDescription(
                context.getString(
                    R.string.coupon_expires_text_accessibility,
                    month,
                    day.toString()
                )
            )
        } else {
            this.setExpiryText(null)
        }
    }

    fun ViewWithCouponMetadata.setDaysLeftText(
        expirationDate: Date?,
        context: Context
    ) {
        // Stays null, clearing the label, when the expiry is six or more days away in either
        // direction.
        var daysLeftString: String? = null

        if (expirationDate != null) {
            // DAYS.between(expiry, now) is negative before expiry and positive after, truncated to
            // whole days. abs gives the distance either way, e.g. expiring in 3 days 20 hours
            // gives 3.
            val day = abs(
                ChronoUnit.DAYS.between(
                    Instant.ofEpochMilli(expirationDate.time),
                    Instant.now()
                ).toInt()
            )

            val minutesToExpDate = ChronoUnit.MINUTES.between(
                Instant.ofEpochMilli(expirationDate.time),
                Instant.now()
            )
            // < 2 days
            if (day < 2) {
                // Minutes are negative for any future expiry, so every expiry under two days ahead
                // lands here. Only expiries 24 to 48 hours past fall through.
                daysLeftString = if (minutesToExpDate < MINS_IN_DAY) {
                    // today is expiration
                    if (expirationDate.day == DateTimeUtil.getCurrentDate().day) {
                        context.getString(R.string.coupon_days_left_expires_today)
                    } else {
                        context.getString(R.string.coupon_days_left_expires_within_a_day)
                    }
                } else {
                    // Expired more than a day ago
                    context.resources.getQuantityString(R.plurals.coupon_days_left, 1)
                }
            } else if (day in 2..5) {
                // E.g. 3 days picks the plural form for 3 and fills it with 3. Expiries 2 to 5
                // days past also land here.
                val daysLeftTemplate =
                    context.resources.getQuantityString(R.plurals.coupon_days_left, day)
                daysLeftString = String.format(daysLeftTemplate, day)
            }

            this.setDaysLeftText(daysLeftString)
        } else {
            this.setDaysLeftText(null)
        }
    }

    fun ViewWithCouponMetadata.setLastRedemptionText(lastRedemptionDate: Date?, context: Context) {
        if (lastRedemptionDate != null) {
            val month = DateTimeUtil.getMonthFromDate(lastRedemptionDate)
            val monthAbbreviation =
                DateTimeUtil.getMonthWithAbbreviationFromDate(lastRedemptionDate).toString()
            val day = DateTimeUtil.getDayNumberFromDate(lastRedemptionDate).toString()

            this.setLastRedemptionText(
                context.getString(
                    R.string.coupons_last_redemption_date,
                    monthAbbreviation,
                    day
                )
            )
            this.setLastRedemptionContentDescription(
                context.getString(
                    R.string.last_redemption_date_accessibility,
                    month,
                    day
                )
            )
        } else {
            this.setLastRedemptionText(null)
        }
    }

    fun ViewWithModalities.setModalityText(modalities: List<ModalityType>, context: Context) {
        this.setModalityText(CouponModalitySpanUtil.getCouponSpan(modalities, context))
        this.setModalityContentDescription(
            CouponModalitySpanUtil.getModalityContentDescription(modalities, context)
        )
    }
}
