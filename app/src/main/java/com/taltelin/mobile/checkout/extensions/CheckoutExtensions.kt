/*
 * Extension helpers for checkout screens: text-change listeners, debouncing, date checks, phone
 * and address formatting, dollar amounts, modality mapping and guarded analytics sends.
 * onTextChanged turns an input's edits into a channel, and debounce can consume that channel
 * inside a caller's coroutine scope so only settled text is passed on. The three date checks parse
 * strictly with Locale.US and non-lenient parsing, and return false instead of throwing when the
 * text does not match the pattern.
 */
package com.taltelin.mobile.checkout.extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.crashlytics.android.Crashlytics
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.components.input.KdsPhoneInput
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.checkout.ui.schedule.contactinfo.ContactInfoFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.StoreDetails

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.CONFLATED
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.selects.select

/**
 * Only afterTextChanged does anything; a null Editable reaches the callback as the string "null"
 * through Kotlin's nullable toString.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                afterTextChanged.invoke(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

/**
 * Returns true when the parsed date is on or before the moment exactly olderThan years ago. For
 * example, with olderThan 18, a date exactly 18 years before today parses to midnight, which is
 * not after the limit at the current time of day, so it passes.
 */
@Suppress("NestedBlockDepth")
fun String.isDateOlderThan(olderThan: Int, pattern: String = "MM/dd/yyyy"): Boolean {
    val olderThanLimit = Calendar.getInstance()
    val format = SimpleDateFormat(pattern, Locale.US)
    // Strict parsing rejects values such as month 13 instead of rolling them into the next year.
    format.isLenient = false
    val selectedDate = Calendar.getInstance()
    try {
        selectedDate.time = format.parse(this)
        olderThanLimit.add(Calendar.YEAR, -olderThan)
        return !selectedDate.after(olderThanLimit)
    } catch (ex: ParseException) {
        return false
    }
}

/**
 * True when the date is on or after minimumDOB; minimumDOB must match pattern too, or the
 * ParseException makes the result false.
 */
fun String.isDateAboveMinimum(
    minimumDOB: String = "01/01/1900",
    pattern: String = "MM/dd/yyyy"
): Boolean {
    val format = SimpleDateFormat(pattern, Locale.US)
    format.isLenient = false
    val selectedDate = Calendar.getInstance()
    val minDate = Calendar.getInstance()
    try {
        selectedDate.time = format.parse(this)
        minDate.time = format.parse(minimumDOB)
        return !(selectedDate.before(minDate))
    } catch (ex: ParseException) {
        return false
    }
}

/**
 * Today's date parses to midnight and is never after the current moment, so it passes even when
 * allowFutureDate is false.
 */
@Suppress("NestedBlockDepth")
fun String.isValidDate(
    allowFutureDate: Boolean = false,
    pattern: String = "MM/dd/yyyy"
): Boolean {
    val currentDate = Calendar.getInstance()
    val format = SimpleDateFormat(pattern, Locale.US)
    format.isLenient = false
    val selectedDate = Calendar.getInstance()
    try {
        selectedDate.time = format.parse(this)
        return allowFutureDate || !selectedDate.after(currentDate)
    } catch (ex: ParseException) {
        return false
    }
}

/**
 * The channel is unbuffered, so offer hands text over only when a receiver is already waiting;
 * otherwise that edit is dropped. A null Editable is sent as an empty string.
 */
fun KdsGenericInput.onTextChanged(): ReceiveChannel<String> {
    val channel = Channel<String>()
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            return
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            return
        }

        override fun afterTextChanged(s: Editable?) {
            channel.offer(s?.toString() ?: "")
        }

    })
    return channel
}

/**
 * Emits the latest received value once no new value has arrived within [time] milliseconds.
 */
fun <T> ReceiveChannel<T>.debounce(
    time: Long,
    scope: CoroutineScope
): ReceiveChannel<T> {
    // A conflated channel keeps only the newest unread value.
    val channel = Channel<T>(CONFLATED)

    // After the first value arrives, each round races a timeout against new input. New input
    // replaces prev and restarts the wait, while a timeout sends prev and then suspends for the
    // next value. For example, with time 300 and values at 0 ms and 100 ms, only the second is
    // sent, at about 400 ms.
    fun CoroutineScope.launchSimpleActor() = launch {
        var prev: T = receive()
        var next: T
        while (select {
                onTimeout(time) {
                    channel.offer(prev)
                    next = receive()
                    prev = next
                    return@onTimeout true
                }
                onReceive {
                    next = it
                    prev = next
                    return@onReceive true
                }
            });
    }

    // The loop runs in the caller's scope, so it stops only when that scope is cancelled.
    scope.launchSimpleActor()

    return channel
}

val KdsPhoneInput.phoneNumberSanitized: String
    get() {
        // Removes every match of the shared regex from the typed text.
        return ContactInfoFragment.SPECIAL_CHARACTER_REGEX
            .replace(text.toString(), "")
    }

/** The same as [phoneNumberSanitized], for callers that call it as a function. */
@JvmName("phoneNumberSanitizedOf")
fun KdsPhoneInput.getPhoneNumberSanitized(): String = phoneNumberSanitized

/**
 * Only pickup, delivery and ship map; any other modality throws IllegalStateException.
 */
fun ModalityType.convertToCheckoutFulfillmentType(): FulfillmentType {
    return when (this) {
        ModalityType.PICKUP -> FulfillmentType.ELVETRO
        ModalityType.DELIVERY -> FulfillmentType.HOME_DELIVERY
        ModalityType.SHIP -> FulfillmentType.SHIP_TO_HOME
        else -> throw IllegalStateException("$this is not supported for checkout")
    }
}

/**
 * Builds up to three lines before the final line, which has the form "city, state postal". A null
 * or empty addressLines list skips the address lines.
 */
fun StoreDetails.toMultiLineFormat(includeVanityName: Boolean = true): String {
    val address = address
    val addressString = StringBuilder()
    if (includeVanityName) {
        addressString.append("$vanityName\n")
    }
    address.addressLines?.takeIf { it.isNotEmpty() }?.let {
        // Skips the second line when it is missing, blank or the literal text "null". An empty
        // list adds no address lines.
        if (it.size < 2 || it[1].isNullOrBlank() || it[1] == "null") {
            addressString.append("${it[0]}\n")
        } else {
            addressString.append("${it[0]}\n${it[1]}\n")
        }
    }
    addressString.append("${address.cityTown}, ${address.stateProvince} ${address.postalCode}")
    return addressString.toString()
}

/**
 * Negative amounts get a separate minus sign before the dollar sign, so -3.5 becomes "- $3.50" and
 * 2.0 becomes "$2.00".
 */
fun Double.twoDigitDollarFormat(): String {
    return if (this < 0L) {
        String.format("- $%.2f", this * -1)
    } else {
        String.format("$%.2f", this)
    }
}

/**
 * The scenario is built inside the try, so an exception from building it or from sending it is
 * logged to Crashlytics instead of propagating.
 */
inline fun AnalyticsManager.sendScenarioAnalyticsOrLogError(f: () -> Scenario) {
    try {
        this.sendScenarioAnalytics(f.invoke())
    } catch (e: Exception) {
        Crashlytics.logException(e)
    }
}
