package com.taltelin.mobile.esbg.builders

import android.content.Context
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.InStorePosPayNowResponse
import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.esbg.model.data.SbgCurrentSessionConfirmInfoModel
import com.taltelin.mobile.util.time.DateTimeUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * A builder that constructs the necessary objects for the current SBG session.
 *
 */
class SbgSessionBuilder @Inject constructor(
    private val context: Context
) {

    /**
     * Creates [SbgCurrentSessionConfirmInfoModel] from [InStorePosPayNowResponse] and [PaymentCard]
     *
     * @param selectedCard The payment card selected to bagGo
     * @param paymentResponse The payment response that contains preference details
     * @return An instance of [SbgCurrentSessionConfirmInfoModel]
     */
    fun createPreferences(
        selectedCard: PaymentCard?,
        paymentResponse: InStorePosPayNowResponse
    ): SbgCurrentSessionConfirmInfoModel {
        // When selectedCard is null, both format arguments are null rather than being skipped.
        val maskedCardNumber = context.getString(
            R.string.sbg_receipt_masked_number,
            selectedCard?.extendedDetails?.name,
            selectedCard?.maskedCardNumber
        )

        // Date and time strings are both formatted from this one value, so they describe the same
        // instant.
        val currentDate = DateTimeUtil.getCurrentDate()
        val formatDate = formatDate(currentDate)
        val formatTime = formatTime(currentDate)
        // This counts entries in orderedItems. An empty list gives 0.
        val totalItemCount = paymentResponse.orderedItems.size
        val totalPrice = paymentResponse.totalOrderAmount
        val transactionNumber = paymentResponse.transactionNumber
        val terminalId = paymentResponse.terminalId
        val payNowId = paymentResponse.payNowId
        // Read separately from currentDate, so it can differ slightly from the displayed date and
        // time.
        val currentTimeInMillis = DateTimeUtil.getCurrentTimeInMillis()
        val sessionId = paymentResponse.sessionId

        // Arguments are positional, so this order has to match the model's constructor.
        return SbgCurrentSessionConfirmInfoModel(
            totalItemCount,
            totalPrice,
            formatDate,
            formatTime,
            transactionNumber,
            maskedCardNumber,
            terminalId,
            payNowId,
            currentTimeInMillis,
            sessionId
        )
    }

    /**
     * Formats [Date] to a string in order to display in Sbg receipt.
     *
     * @param date The date to format
     * @return The formatted date
     */
    internal fun formatDate(date: Date): String {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        // Locale.US keeps weekday and month names in English on any device, and the default time
        // zone applies.
        val simpleDateFormat = SimpleDateFormat(
            "EEEE, MMM d, yyyy",
            Locale.US
        )
        return simpleDateFormat.format(date)
    }

    /**
     * Formats [Date] to a string in order to display in Sbg receipt.
     *
     * @param milliSecond The date whose time is formatted
     * @return The formatted time
     */
    internal fun formatTime(milliSecond: Date): String {
        // Pattern "h:mm a" gives a 12-hour clock with no leading zero on the hour, so nine o'clock
        // shows as 9:00 plus an AM/PM marker.
        val simpleDateFormat = SimpleDateFormat(
            "h:mm a",
            Locale.US
        )
        return simpleDateFormat.format(milliSecond)
    }
}
