/*
 * Holds one returnable order and drives the returns screens by publishing a ReturnsState through
 * LiveData. setOrder must run first, because the lateinit order is read by the getters, the refund
 * estimate, the review handler and the submit handler. The other click handlers only change state.
 * Review writes the edited item back into the order, and submit sends the order through the
 * interactor and posts the outcome.
 */
package com.taltelin.mobile.returns

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.returns.model.ReturnableItem
import com.taltelin.mobile.returns.model.ReturnableOrder
import com.taltelin.mobile.returns.model.SellerData
import com.taltelin.mobile.returns.network.ReturnsInteractor
import com.taltelin.mobile.returns.utility.bySeller
import com.taltelin.mobile.returns.view.ReturnsState

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ReturnsViewModel @Inject constructor(
    val interactor: ReturnsInteractor
) : ViewModel() {

    private val _state = MutableLiveData<ReturnsState>()

    val state: LiveData<ReturnsState> = _state

    /**
     * Read before any assignment, this throws UninitializedPropertyAccessException, so screens
     * that query the order need setOrder first.
     */
    private lateinit var order: ReturnableOrder

    fun getAllItemsBySeller(): List<SellerData> = order.items.bySeller()

    fun getItemsToReturnBySeller(): List<SellerData> = order.itemsToReturn.bySeller()

    fun getEstimatedRefund(): Double {
        var total = 0.0
        order.itemsToReturn.forEach {
            // Example: 2 units at 4.50 plus 1 unit at 3.00 gives 12.0, and an empty itemsToReturn
            // gives 0.0.
            total += it.quantityToRefund * it.unitPrice
        }
        return total
    }

    fun isAddingItems() = order.itemsToReturn.isNotEmpty()

    fun setOrder(order: ReturnableOrder) {
        this.order = order
        _state.value = ReturnsState.Select
    }

    fun onItemClicked(item: ReturnableItem) {
        _state.value = ReturnsState.Details(item)
    }

    fun onReviewButtonClicked(item: ReturnableItem) {
        // Replaces every item whose upc equals the edited item's upc. If none matches, the order
        // stays unchanged but the state still moves to Review.
        order.items.forEachIndexed { index, any ->
            if (any.upc == item.upc) {
                order.items[index] = item
            }
        }
        _state.value = ReturnsState.Review
    }

    fun onAddItemsClicked() {
        _state.value = ReturnsState.Select
    }

    fun onBackToPurchaseDetailsClicked() {
        _state.value = ReturnsState.PurchaseDetails
    }

    fun onSubmitReturnButtonClicked(): Job = viewModelScope.launch {
        // runCatching turns an exception from submitReturn into a failure, so the UI always gets a
        // Result carrying subOrderID; postValue is used because this runs inside a coroutine.
        val result = runCatching { interactor.submitReturn(order) }
        if (result.isSuccess) {
            _state.postValue(ReturnsState.Result(true, order.subOrderID))
        }
        if (result.isFailure) {
            _state.postValue(ReturnsState.Result(false, order.subOrderID))
        }
    }
}
