/*
 * Holds the order total, tip and item list for the tip-and-rate screen and exposes them as display
 * strings and states through LiveData. getOrder fetches the order on the IO dispatcher, stores its
 * tip and total, and maps the response to a network state. Assigning orderTotal reposts the
 * before-tip total and reapplies the current tip through updateTip, which then refreshes the tip,
 * grand total and percent strings. tipAmountBase and problemBaseString must be set before the
 * update methods run, or the strings they build stay empty. Every LiveData write uses postValue,
 * so writes can come from the background coroutine.
 */
package com.taltelin.mobile.tiprate

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.checkout.extensions.twoDigitDollarFormat
import com.taltelin.mobile.components.extensions.trunc
import com.taltelin.mobile.tiprate.model.TipAmount
import com.taltelin.mobile.tiprate.model.TipRateErrorMessage
import com.taltelin.mobile.tiprate.model.TipRateGetOrderState
import com.taltelin.mobile.tiprate.model.TipRateItem
import com.taltelin.mobile.tiprate.model.TipType
import com.taltelin.mobile.tiprate.network.TipRateApi

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel for the Tip and Rate screen.
 */
class TipRateViewModel @Inject constructor(
    val api: TipRateApi
) : ViewModel() {

    private var isOver40Value = false

    /**
     * Whether the order total is over 40.
     */
    var isOver40: Boolean
        get() = isOver40Value
        set(value) {
            isOver40Value = value
        }

    private var totalTip = 0.0

    /**
     * Each assignment reposts the before-tip string, recomputes isOver40 and reapplies the current
     * tip; the check is strictly above 40, so a total of exactly 40.00 gives false.
     */
    private var orderTotal = 0.0
        set(value) {
            field = value
            _totalBeforeTipStr.postValue(value.twoDigitDollarFormat())
            isOver40 = value > 40
            // The tip is reapplied as a dollar amount, so it keeps its value and only its
            // percentage changes: a tip of 10 on a total of 50 becomes 10% when the total changes
            // to 100.
            updateTip(TipAmount(TipType.Dollar, totalTip))
        }

    private var maxTip = 0.0

    /**
     * User tracking.
     */
    var starRating = 0
    var problemCount = 0

    /**
     * Starts as Loading and stays there until getOrder posts a result.
     */
    private val _networkState = MutableLiveData<TipRateGetOrderState>(TipRateGetOrderState.Loading)

    /**
     * Network state.
     */
    val networkState: LiveData<TipRateGetOrderState> = _networkState

    private var fulfillmentId = ""

    private val _items = MutableLiveData<List<TipRateItem>>()

    /**
     * Current list of items.
     */
    val items: LiveData<List<TipRateItem>> = _items

    /**
     * State tracking for the view.
     */
    var lastTagLabel = ""
    var currentTagLabel = ""

    /**
     * String data.
     */
    var problemCountString = ""
    var problemBaseString = ""
    var tipAmountBase = ""

    private val _totalBeforeTipStr = MutableLiveData("")
    private val _tipTotalStr = MutableLiveData("")
    private val _totalAfterTipStr = MutableLiveData("")
    private val _tipAmountStr = MutableLiveData("")

    /**
     * UI data.
     */
    val totalBeforeTipStr: LiveData<String> = _totalBeforeTipStr
    val tipTotalStr: LiveData<String> = _tipTotalStr
    val totalAfterTipStr: LiveData<String> = _totalAfterTipStr
    val tipAmountStr: LiveData<String> = _tipAmountStr

    /**
     * User comments.
     */
    val userComment = MutableLiveData("")

    /**
     * Calculates the grand total of the order with the tip included.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val grandTotal: Double
        get() = orderTotal + totalTip

    /**
     * Updates the total amount tipped. Calculates the total order including the total tip.
     */
    fun updateTip(tip: TipAmount) {
        // Percent values are fractions of the order total, so a total of 50 with a value of 0.2
        // gives a tip of 10.0; Dollar values are used as given. After this line, totalTip always
        // holds dollars.
        totalTip = if (tip.type == TipType.Percent) orderTotal * tip.value else tip.value
        _tipTotalStr.postValue(totalTip.twoDigitDollarFormat())
        // grandTotal reads the new totalTip, so this line must follow the assignment above; for
        // example, 50 + 10 posts 60.
        _totalAfterTipStr.postValue(grandTotal.twoDigitDollarFormat())
        updateTipString()
    }

    /**
     * Updates the string showing the tip as a percentage of the order total.
     */
    fun updateTipString() {
        // The zero check avoids dividing 0 by 0 before an order loads; a tip of 10 on a total of
        // 50 gives (10/50)*100 = 20 before trunc().
        val amount = if (orderTotal == 0.0) 0.0 else ((totalTip / orderTotal) * 100).trunc()
        // tipAmountBase needs a literal %s placeholder, because this is plain text replacement and
        // not formatting.
        _tipAmountStr.postValue(tipAmountBase.replace("%s", amount.toString()))
    }

    /**
     * Updates the problem items string.
     */
    fun updateProblems() {
        // Counts items flagged hasProblem, and a null list counts as 0. Items are filled through
        // postValue, so the value read here may lag just after getOrder.
        problemCount = items.value?.filter { it.hasProblem }?.size ?: 0
        // The result is only stored in a field and is not posted to any observer.
        problemCountString = problemBaseString.replace("%d", "$problemCount")
    }

    /**
     * Retrieves order data from the API and sets up the UI.
     */
    fun getOrder(orderId: String): Job = viewModelScope.launch(Dispatchers.IO) {
        runCatching {
            // execute() blocks, which is why the coroutine runs on Dispatchers.IO; any exception
            // it throws ends in onFailure and becomes Failure.
            api.getOrder(orderId).execute()
        }.onSuccess { response ->
            if (response.isSuccessful) {
                response.body()!!.run {
                    this@TipRateViewModel.fulfillmentId = fulfillmentId
                    // totalTip is set before orderTotal because the orderTotal setter reapplies
                    // totalTip and posts the tip strings from it.
                    totalTip = initialTip
                    orderTotal = totalBeforeTip
                    maxTip = maximumTip
                    _items.postValue(this.items)
                    // The over-40 flag uses the same strict test as the orderTotal setter.
                    _networkState.postValue(
                        TipRateGetOrderState.Success(
                            totalBeforeTip > 40,
                            initialTip
                        )
                    )
                }
            } else {
                // Maps the error message to a screen state; a missing message counts as a generic
                // Failure.
                when (response.error()?.message) {
                    TipRateErrorMessage.INVALID -> _networkState.postValue(TipRateGetOrderState.Invalid)
                    TipRateErrorMessage.EXPIRED -> _networkState.postValue(TipRateGetOrderState.Expired)
                    TipRateErrorMessage.NEEDS_PAYMENT -> _networkState.postValue(TipRateGetOrderState.NeedsPayment)
                    TipRateErrorMessage.NOT_DELIVERED -> _networkState.postValue(TipRateGetOrderState.NotDelivered)
                    null -> _networkState.postValue(TipRateGetOrderState.Failure)
                    else -> {
                    }
                }
            }
        }.onFailure {
            _networkState.postValue(TipRateGetOrderState.Failure)
        }
    }

    /**
     * Posts the user's comment.
     */
    fun setComment(comment: String) = userComment.postValue(comment)
}
