/*
 * Holds one store reservation as a Parcelable and builds it from the service contract, deriving a
 * display date and a one-line address along the way. fromContract copies the contract fields and
 * calls getDisplayDate and getAddress. dayAndDateString later reads the stored displayDate to
 * choose the text shown to the user.
 */
package com.taltelin.mobile.instorereservation

import android.os.Parcelable
import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.instorereservation.service.contracts.InStoreReservationContract
import kotlinx.android.parcel.Parcelize

/**
 * A data class holding the details of a store reservation, built from the service contract object.
 */
@Parcelize
data class InStoreReservation(
    val reservationId: String,
    val division: String,
    val store: String,
    val day: String,
    val dayName: String?,
    val monthName: String,
    val displayDate: String,
    val timeWindow: String,
    var vanityName: String = "",
    var address: String = ""
) : Parcelable{
    /**
     * Joins division and store with no separator, so division "12" and store "345" give "12345".
     */
    val divStore: String
        get() = division + "" + store

    /**
     * Determines what format the date will be displayed in
     *
     * @return The date string formatted how it should display to the user
     */
    val dayAndDateString: String
        get() {
            // Only a displayDate of "Today" or "Tomorrow", in any case, is kept as the prefix, so
            // "Today" with March and 5 gives "Today, March 5".
            return if (!displayDate.equals(
                    "Today",
                    ignoreCase = true
                ) && !displayDate.equals("Tomorrow", ignoreCase = true)
            ) {
                // dayName can be null, and then only month and day are shown, such as "March 5".
                if (dayName != null) {
                    dayName + ", " + monthName + " " + day
                } else monthName + " " + day
            } else {
                displayDate + ", " + monthName + " " + day
            }
        }

    companion object {
        /**
         * Gets an InStoreReservation from an InStoreReservationContract
         *
         * @param response response
         * @return the reservation
         */
        fun fromContract(
            response: InStoreReservationContract
        ): InStoreReservation {
            // vanityName is read from the nested store object, while displayDate and address are
            // derived rather than copied.
            return InStoreReservation(
                reservationId = response.reservationId,
                division = response.division,
                store = response.store,
                day = response.day,
                dayName = response.dayName,
                monthName = response.monthName,
                displayDate = getDisplayDate(response),
                timeWindow = response.timeWindow,
                vanityName = response.taltelinStore.vanityName,
                address = getAddress(response)
            )
        }

        @VisibleForTesting
        fun getDisplayDate(response: InStoreReservationContract): String {
            val dayName: String? = response.dayName

            // dayName is kept only when it is Today or Tomorrow, ignoring case; a null, empty or
            // other dayName yields "monthName day", which dayAndDateString then treats as a plain
            // date.
            return if (dayName != null && dayName.isNotEmpty() && (dayName.equals(
                    "Today",
                    ignoreCase = true
                ) || dayName.equals("Tomorrow", ignoreCase = true))
            ) {
                dayName
            } else response.monthName + " " + response.day
        }

        fun getAddress(
            response: InStoreReservationContract
        ): String {
            // Joins street, city and state with ", ", for example "1 Main St, Springfield, IL".
            return  response.taltelinStore.address.streetAddress +
                ", " + response.taltelinStore.address.city +
                ", " + response.taltelinStore.address.state
        }
    }
}
