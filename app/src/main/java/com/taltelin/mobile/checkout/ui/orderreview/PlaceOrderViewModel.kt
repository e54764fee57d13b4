package com.taltelin.mobile.checkout.ui.orderreview

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.taltelin.mobile.cart.ui.cart.CheckoutAlertUtil
import com.taltelin.mobile.checkout.controller.CheckoutHost
import com.taltelin.mobile.checkout.controller.CheckoutStep
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject

/**
 * Place order fragment view model.
 *
 * Class observes changes to:
 * - if the Place Order button has been clicked
 * - if the Place Order button should be enabled
 */
class PlaceOrderViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val clickListCheckout: ClickListCheckout,
    private val placeOrderLiveData: PlaceOrderObjectLiveData,
    private val orderReviewAnalyticsManager: OrderReviewAnalyticsManager,
    private val checkoutHost: CheckoutHost
) : ViewModel() {
    // This is used by the view to check if user should be displayed checkout alert dialog or a banner
    // True if toggle is enabled, else false
    private val showAlertDialogLD = SingleLiveEvent<Boolean>()
    private val modalityTypeLD = MutableLiveData<ModalityType>()

    internal val showCheckoutLiveData: LiveData<Boolean>
        get() = showAlertDialogLD

    internal val modalityTypeData: LiveData<ModalityType>
        get() = modalityTypeLD

    fun initViewModel() {
        // observeForever has no lifecycle owner, so this observer stays registered until onCleared
        // removes it. The button starts disabled until allowFlowToNextStep posts true.
        checkoutHost.checkoutButtonClickedLD.observeForever(checkoutButtonObserver)

        // default state
        checkoutHost.enableCheckoutButton(false)
        orderReviewAnalyticsManager.firePageViewEvent()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val checkoutButtonObserver = object : Observer<CheckoutStep> {
        override fun onChanged(t: CheckoutStep?) {
            // The click event carries whichever step is current, so only PLACE_ORDER completes the
            // order; other steps and null are ignored.
            if (t == CheckoutStep.PLACE_ORDER) {
                onProceed()
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val placeOrderObserver = Observer<Boolean> {
        checkoutHost.enableCheckoutButton(it)
    }

    fun setupViewConfig() {
        // Like the click observer, this needs the main thread and is removed only in onCleared.
        placeOrderLiveData.allowFlowToNextStep.observeForever(placeOrderObserver)
        modalityTypeLD.postValue(clickListCheckout.modalityType)
    }

    /**
     * Checks for the checkout alert toggle and posts whether it is enabled.
     */
    fun checkForCheckoutAlert() {
        val alertToggleStatus = CheckoutAlertUtil.isCheckoutAlertToggleEnabled(taltelinContext)
        showAlertDialogLD.postValue(alertToggleStatus)
    }

    private fun onProceed() {
        checkoutHost.moveToStep(CheckoutStep.ORDER_COMPLETE)
    }

    override fun onCleared() {
        super.onCleared()
        // Removing an observer that was never added does nothing, so this still works if
        // initViewModel or setupViewConfig was never called.
        placeOrderLiveData.allowFlowToNextStep.removeObserver(placeOrderObserver)
        checkoutHost.checkoutButtonClickedLD.removeObserver(checkoutButtonObserver)
    }
}
