/*
 * Runs a multi-step refund flow. The caller seeds refundable lines from a receipt, and the user
 * picks quantities. The picked lines are copied into a second list, where each line gets a reason,
 * and the result is sent to the returns API. All state lives in three LiveData values updated with
 * postValue, so a read of value right after a post can still return the old content. canClickNext
 * gates each step on the current state, and submitRefund moves state through LOADING to an
 * accepted, denied or error outcome.
 */
package com.taltelin.mobile.refund

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.GsonBuilder
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.components.extensions.launch
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.mypurchases.common.model.Receipt
import com.taltelin.mobile.mypurchases.common.model.ReceiptItem
import com.taltelin.mobile.refund.model.RefundItem
import com.taltelin.mobile.refund.navigation.RefundState
import com.taltelin.mobile.returns.model.ReturnReason
import com.taltelin.mobile.returns.network.ReturnsApi
import com.taltelin.mobile.returns.network.model.StartReturnRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody
import javax.inject.Inject
import kotlin.math.min

class RefundViewModel
@Inject constructor(
    val api: ReturnsApi,
    private val telemeter: Telemeter
) : ViewModel() {

    lateinit var receipt: Receipt
    lateinit var userId: String

    lateinit var subOrderId: String
    lateinit var kcpOrderId: String
    private lateinit var subOrderVersion: String
    // Every update posts a new list of copied items instead of changing items in place, so
    // observers always get a fresh list object.
    val state: MutableLiveData<RefundState> = MutableLiveData()
    val refundableItems: MutableLiveData<List<RefundItem>> = MutableLiveData()
    val itemsToRefund: MutableLiveData<List<RefundItem>> = MutableLiveData()

    // postValue is asynchronous, so each value stays null until the main thread dispatches the
    // post. The methods below return early or fall back when a value is null.
    init {
        state.postValue(RefundState.ITEM_SELECTION)
        refundableItems.postValue(emptyList())
        itemsToRefund.postValue(emptyList())
    }

    fun initRefundItems(receipt: Receipt, userId: String) {
        // Once lines are loaded, later calls keep the user's current selections instead of
        // reloading the receipt.
        if (!refundableItems.value.isNullOrEmpty()) return

        this.userId = userId
        subOrderId = receipt.subOrderId
        kcpOrderId = receipt.kcpOrderId
        subOrderVersion = receipt.version

        // Lines with zero ordered quantity are dropped. For example, ordered quantities 2, 0 and 1
        // give two refund items with refundable quantities 2 and 1.
        refundableItems.postValue(
            receipt.items
                .filter { it.orderedQuantity.toInt() > 0 }
                .map(ReceiptItem::toRefundItem)
        )
    }

    // Takes a snapshot of the lines with a chosen quantity. From here on, indexes passed to
    // setReasonForItem and removeItemToRefund refer to this filtered list, not to refundableItems.
    fun setItemsToRefund() =
        refundableItems.value?.filter { it.quantityToRefund > 0 }?.let { itemsToRefund.postValue(it) }

    fun setQuantityForItem(index: Int, newQuantity: Int) {
        val items = refundableItems.value ?: return
        if (index < 0 || index >= items.size) return

        // Only the upper bound is capped. A request for 5 on a line with refundable quantity 3
        // stores 3.
        val quantityToRefund = min(newQuantity, items[index].refundableQuantity)
        refundableItems.postValue(
            items
                .map { it.copy() }
                .also { it[index].quantityToRefund = quantityToRefund }
        )
    }

    fun setReasonForItem(index: Int, reason: ReturnReason) {
        val items = itemsToRefund.value ?: return
        if (index < 0 || index >= items.size) return

        itemsToRefund.postValue(
            items
                .map { it.copy() }
                .also { it[index].refundReason = reason }
        )
    }

    fun removeItemToRefund(index: Int) {
        val items = itemsToRefund.value ?: return
        if (index < 0 || index >= items.size) return

        itemsToRefund.postValue(
            items
                .map { it.copy() }
                .toMutableList()
                .also { it.removeAt(index) }
        )
    }

    fun canClickNext(): Boolean {
        // With no state posted yet, the button stays enabled.
        return when (state.value ?: return true) {
            RefundState.ITEM_SELECTION -> canGoToReasonSelection()
            RefundState.REASON_SELECTION -> canSubmitRefund()
            RefundState.LOADING -> false
            else -> true
        }
    }

    // True when at least one line has a positive chosen quantity. For example, quantities 0, 2 and
    // 0 sum to 2.
    private fun canGoToReasonSelection() =
        refundableItems.value?.map { it.quantityToRefund }?.sum()?.let { it > 0 } ?: false

    // Every selected line needs a reason other than NO_REASON. all returns true on an empty list.
    private fun canSubmitRefund() =
        itemsToRefund.value?.all { it.refundReason != ReturnReason.NO_REASON } ?: false

    fun submitRefund() = launch {
        state.postValue(RefundState.LOADING)

        // runCatching also wraps buildRefundRequest, so a missing item list or an unset lateinit
        // field ends as NETWORK_ERROR rather than a crash.
        runCatching {
            withContext(Dispatchers.IO) {
                api.submitReturn(kcpOrderId, buildRefundRequest()).execute()
            }
        }
            .getOrNull()
            ?.let {
                // A success response with a body picks accepted or denied from the eligibility
                // flag. A missing body or a non-success status both become NETWORK_ERROR.
                if (it.isSuccessful) {
                    it.body()?.let {
                        state.postValue(
                            if (it.data.returns.eligibility) RefundState.SUBMISSION_ACCEPTED
                            else RefundState.SUBMISSION_DENIED
                        )
                    } ?: state.postValue(RefundState.NETWORK_ERROR)
                } else {
                    state.postValue(RefundState.NETWORK_ERROR)
                }
            }
            ?: state.postValue(RefundState.NETWORK_ERROR)
    }

    // Serializes the request with Gson with HTML escaping off, so characters such as < and = are
    // written literally. Requires initRefundItems to have set the order fields.
    internal fun buildRefundRequest(): RequestBody {
        val refundRequestBody = RequestBody.create(
            MediaType.parse("application/json"),
            GsonBuilder().disableHtmlEscaping().create().toJson(
                itemsToRefund.value?.map(RefundItem::toRequestItem)?.let {
                    StartReturnRequest.RequestBody(
                        userId = userId,
                        requestedAction = StartReturnRequest.Action.REFUND,
                        subOrderId = subOrderId,
                        subOrderVersion = subOrderVersion,
                        items = it
                    )
                } ?: throw IllegalStateException("Needs to have items to submit")
            )
        )

        return refundRequestBody
    }

    // Switches the flow to REFUND_ALL and records a navigation telemetry event carrying the
    // caller's usage context.
    fun navigateToRefundAll(usageContext: String) {
        state.postValue(RefundState.REFUND_ALL)
        telemeter.record(
            StartNavigateScenario(
                AnalyticsPageName.Exchange.AskForRefund,
                ComponentName.RequestExchange,
                UsageContext.Custom(usageContext),
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    companion object {
        const val tag = "REFUND_VIEWMODEL"
    }
}

/**
 * Each new line starts with nothing refunded or chosen and with NO_REASON, so canSubmitRefund
 * stays false until every selected line gets a reason. A missing image becomes an empty string.
 */
internal fun ReceiptItem.toRefundItem() =
    RefundItem(
        upc,
        refundedQuantity = 0,
        refundableQuantity = orderedQuantity.toInt(),
        quantityToRefund = 0,
        pricePaid,
        ReturnReason.NO_REASON,
        getPromoPriceValue(ModalityType.SHIP).toDouble(),
        title,
        imageLocation ?: "",
        lineItemReference
    )

/**
 * Sends the chosen quantity and the reason's code, with an empty string as the last field.
 */
internal fun RefundItem.toRequestItem() =
    StartReturnRequest.Item(
        upc,
        quantityToRefund,
        lineItemReference,
        refundReason.reasonCode,
        ""
    )
