package com.taltelin.mobile.rewards.service.domain.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * One transaction of a rewards program: the points it added or deducted, the balance after it,
 * where it happened, and when (ISO local date-time, such as 2020-03-05T14:30:00).
 */
@Parcelize
data class RewardsProgramTransaction(
    val transactionDate: String,
    val pointsAdded: Int,
    val pointsDeducted: Int,
    val pointsBalance: Int,
    val storeVanityName: String,
    val locationDescriptiveNumber: String
) : Parcelable

private fun RewardsProgramTransaction.dateTime(): LocalDateTime = LocalDateTime.parse(transactionDate)

/**
 * The date of the transaction, such as "03/05/2020".
 */
fun RewardsProgramTransaction.displayDate(): String =
    dateTime().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))

/**
 * The date and time of the transaction, such as "03/05/2020 2:30 PM".
 */
fun RewardsProgramTransaction.displayDateAndTime(): String =
    dateTime().format(DateTimeFormatter.ofPattern("MM/dd/yyyy h:mm a"))
