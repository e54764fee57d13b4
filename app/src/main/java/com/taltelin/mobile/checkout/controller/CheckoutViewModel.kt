/*
 * Runs a multi-step checkout screen. It picks the starting step from a saved checkout or from the
 * user's active modality, and turns each step into a CheckoutStepData bundle holding the title,
 * bar flags, button text and progress-bar states. Each bundle is posted once through a
 * single-delivery live event. Forward moves come from checkoutHost.proceedToStepLD and back moves
 * from goToPreviousStep; both are observed forever from initViewModel and detached in onCleared,
 * so initViewModel must run before any step events arrive. clickListCheckout is the shared state:
 * every builder reads its current step and modality type, and handleStep writes the step.
 */
package com.taltelin.mobile.checkout.controller

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.ui.progressbar.CheckoutProgressStep
import com.taltelin.mobile.checkout.ui.progressbar.STATUS
import com.taltelin.mobile.checkout.ui.progressbar.TYPE
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.util.syncmanager.SyncTimerManager
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * View model for Checkout.
 *
 * [viewModelScope] provide easy access to launching coroutines in a ViewModel that will be
 * cancelled when the ViewModel is cleared.
 */
class CheckoutViewModel @Inject constructor(
    val clickListCheckout: ClickListCheckout,
    private val checkoutHost: CheckoutHost,
    private val context: Context,
    private val userModalityManager: UserModalityManager,
    private val syncTimerManager: SyncTimerManager
) : ViewModel() {

    /**
     * With no saved checkout, the active modality must exist and be valid for checkout, or this
     * throws IllegalStateException. A saved checkout is instead copied into clickListCheckout
     * through reassignClickListCheckout, so a restored flow keeps its modality and step.
     */
    fun initViewModel(savedCheckout: ClickListCheckout?) {
        checkoutHost.proceedToStepLD.observeForever(stepObserver)
        checkoutHost.goToPreviousStep.observeForever(previousStepObserver)

        if (savedCheckout == null) {
            val activeModality = userModalityManager.getActiveModality()
            if (activeModality == null || !activeModality.isValidCheckoutModality) {
                throw IllegalStateException(
                    "This Modality is not supported by Checkout"
                )
            }
            clickListCheckout.setCheckoutModality(activeModality)
            clickListCheckout.modalityType = activeModality.modalityType
        } else {
            clickListCheckout.reassignClickListCheckout(savedCheckout)
        }

        // Resumes at the restored step when there is one, and otherwise starts at SCHEDULING;
        // either way handleStep posts the first screen's data.
        clickListCheckout.currentCheckoutStep?.let {
            handleStep(it)
        } ?: run {
            handleStep(CheckoutStep.SCHEDULING)
        }

        // Paired with stopCheckoutFlow in onCleared, so the checkout sync flow lasts as long as
        // this view model.
        syncTimerManager.startCheckoutFlow()
    }

    /**
     * @param waitingTime delay before the click is forwarded to the checkout host
     * cancels current processes before kicking off new ones
     */
    fun checkoutButtonClicked(waitingTime: Long = WAIT_TIME) {
        // Debounces clicks by cancelling any pending job before scheduling a new one. With the
        // default 150 ms, clicks at 0 and 100 ms cancel the first job at 100 ms, and only the
        // second reaches the host, at 250 ms. The step is read when the delay ends, not when the
        // click happened, so a step change during the wait is forwarded.
        viewModelScope.launch {
            preformButtonClicked?.apply { cancel() }
            preformButtonClicked = launch {
                delay(waitingTime)
                checkoutHost.checkoutButtonClicked(clickListCheckout.currentCheckoutStep)
            }
        }
    }

    /**
     * Emits the UI data of each checkout step. A [SingleLiveEvent] so each step is delivered once.
     */
    private val checkoutStepDataLiveData = SingleLiveEvent<CheckoutStepData>()
    /**
     * Read-only view of the step stream, so only this class can post steps.
     */
    internal val checkoutStepDataLD: LiveData<CheckoutStepData>
        get() = checkoutStepDataLiveData

    // pending delayed checkout button click
    private var preformButtonClicked: Job? = null

    /**
     * Get views from [checkoutHost]
     */
    internal val enableCheckoutButton: LiveData<Boolean> =
        checkoutHost.enableCheckoutButtonLD.map { it }
    /**
     * Each map { it } mirrors the host's LiveData value unchanged, exposing it as a plain LiveData
     * that only follows the source while something observes it.
     */
    internal val showOrHideBottomBar: LiveData<Boolean> =
        checkoutHost.showOrHideBottomBarLD.map { it }
    internal val changeTitleText: LiveData<String?> = checkoutHost.titleTextLD.map { it }
    internal val checkoutButtonText: LiveData<String> = checkoutHost.checkoutButtonTextLD.map { it }
    internal val totalsText: LiveData<String> = checkoutHost.totalsAndCountLD.map { it }

    /**
     * A null step is ignored, so the current step stays unchanged.
     */
    @VisibleForTesting
    internal val stepObserver = object : Observer<CheckoutStep?> {
        override fun onChanged(checkoutStep: CheckoutStep?) {
            checkoutStep?.let { handleStep(it) }
        }
    }

    /**
     * Any emission, including false or null, triggers a back move; the value itself is never read.
     */
    @VisibleForTesting
    internal val previousStepObserver = object : Observer<Boolean?> {
        override fun onChanged(event: Boolean?) {
            previousStep()
        }
    }

    /**
     * Stores the step before building its data, because the builders and previousStep read
     * clickListCheckout.currentCheckoutStep. The when has no else branch, so a new CheckoutStep
     * entry needs its own branch here. postValue hands the value to the main thread, and if
     * several posts land before it runs, only the last is delivered.
     */
    private fun handleStep(checkoutStep: CheckoutStep) {
        clickListCheckout.currentCheckoutStep = checkoutStep

        val data = when (checkoutStep) {
            CheckoutStep.SCHEDULING -> buildSchedulingStep()
            CheckoutStep.CART_REVIEW -> buildCartReviewStep()
            CheckoutStep.ITEM_FALLOUT -> buildItemFalloutStep()
            CheckoutStep.FIND_NEW_ITEM -> buildFindNewItemStep()
            CheckoutStep.PRICE_CHANGE -> buildPriceChangeStep()
            CheckoutStep.PLACE_ORDER -> buildPlaceOrderStep()
            CheckoutStep.ORDER_COMPLETE -> buildOrderCompleteStep()
            CheckoutStep.HOME -> buildHomeStep()
            CheckoutStep.CART -> buildCartStep()
        }
        checkoutStepDataLiveData.postValue(data)
    }

    /**
     * Tells the host about the click with a null step before moving back. Mapping: SCHEDULING goes
     * to CART, CART_REVIEW to SCHEDULING, FIND_NEW_ITEM to ITEM_FALLOUT, and ORDER_COMPLETE to
     * HOME. HOME, CART and a null step all fall to CART.
     */
    fun previousStep() {
        checkoutHost.checkoutButtonClicked(null)
        clickListCheckout.apply {
            // True only for the SHIP modality type; every other type counts as false.
            val isSignIn = modalityType == ModalityType.SHIP

            when (currentCheckoutStep) {
                CheckoutStep.SCHEDULING -> handleStep(CheckoutStep.CART)
                CheckoutStep.CART_REVIEW -> handleStep(CheckoutStep.SCHEDULING)

                CheckoutStep.FIND_NEW_ITEM -> handleStep(CheckoutStep.ITEM_FALLOUT)

                // Example: going back from PRICE_CHANGE with SHIP skips cart review and lands on
                // SCHEDULING, while with any other modality it lands on CART_REVIEW.
                CheckoutStep.ITEM_FALLOUT,
                CheckoutStep.PRICE_CHANGE,
                CheckoutStep.PLACE_ORDER ->
                    if (isSignIn) {
                        // ship orders back out to the scheduling screen
                        handleStep(CheckoutStep.SCHEDULING)
                    } else {
                        handleStep(CheckoutStep.CART_REVIEW)
                    }

                CheckoutStep.ORDER_COMPLETE -> handleStep(CheckoutStep.HOME)
                else -> handleStep(CheckoutStep.CART)
            }
        }
    }

    /**
     * The arguments are positional, in the order step, title, showBottomBar, showTotalText,
     * legalText, button text, showProgressBar, progress steps. Scheduling shows the bottom bar but
     * hides the total and has no legal text.
     */
    private fun buildSchedulingStep(): CheckoutStepData {
        return CheckoutStepData(
            CheckoutStep.SCHEDULING,
            context.getString(R.string.checkout_scheduling_header),
            true,
            false,
            null,
            context.getString(R.string.checkout_button_continue),
            true,
            buildProgressSteps(CheckoutStep.SCHEDULING)
        )
    }

    private fun buildCartReviewStep(): CheckoutStepData {
        // The total is shown for every modality except SHIP, and cart review is the only step that
        // carries the price disclaimer.
        val showTotal = clickListCheckout.modalityType != ModalityType.SHIP

        return CheckoutStepData(
            CheckoutStep.CART_REVIEW,
            context.getString(R.string.checkout_cart_review_header),
            true,
            showTotal,
            context.getString(R.string.checkout_price_legal_disclaimer),
            context.getString(R.string.checkout_button_continue),
            true,
            buildProgressSteps(CheckoutStep.CART_REVIEW)
        )
    }

    private fun buildItemFalloutStep(): CheckoutStepData {
        return CheckoutStepData(
            CheckoutStep.ITEM_FALLOUT,
            context.getString(R.string.checkout_unavailable_items_title),
            true,
            false,
            null,
            context.getString(R.string.checkout_button_remove_and_continue),
            true,
            buildProgressSteps(CheckoutStep.ITEM_FALLOUT)
        )
    }

    /**
     * Hides the bottom bar and progress bar, sets no button text, and passes an empty progress
     * list rather than calling buildProgressSteps.
     */
    private fun buildFindNewItemStep(): CheckoutStepData {
        return CheckoutStepData(
            CheckoutStep.FIND_NEW_ITEM,
            context.getString(R.string.find_new_item_title),
            false,
            false,
            null,
            null,
            false,
            listOf()
        )
    }

    private fun buildPriceChangeStep(): CheckoutStepData {
        return CheckoutStepData(
            CheckoutStep.PRICE_CHANGE,
            context.getString(R.string.price_change_title),
            true,
            false,
            null,
            context.getString(R.string.price_change_button_text),
            true,
            buildProgressSteps(CheckoutStep.PRICE_CHANGE)
        )
    }

    /**
     * The button label is formatted with the modality's displayName, so it changes with the chosen
     * modality.
     */
    private fun buildPlaceOrderStep(): CheckoutStepData {
        return CheckoutStepData(
            CheckoutStep.PLACE_ORDER,
            context.getString(R.string.payment_order_summary_header),
            true,
            false,
            null,
            context.getString(
                R.string.place_order_place_order_button,
                clickListCheckout.modalityType.displayName
            ),
            true,
            buildProgressSteps(CheckoutStep.PLACE_ORDER)
        )
    }

    private fun buildOrderCompleteStep(): CheckoutStepData {
        return CheckoutStepData(
            CheckoutStep.ORDER_COMPLETE,
            context.getString(R.string.order_confirmation_title),
            true,
            false,
            null,
            context.getString(R.string.back_to_home),
            true,
            buildProgressSteps(CheckoutStep.ORDER_COMPLETE)
        )
    }

    /**
     * Carries only the step: no title or button, and every bar is hidden.
     */
    private fun buildHomeStep(): CheckoutStepData {
        return CheckoutStepData(
            CheckoutStep.HOME,
            null,
            false,
            false,
            null,
            null,
            false,
            listOf()
        )
    }

    /**
     * Same shape as the HOME data: only the step, with all bars and texts off.
     */
    private fun buildCartStep(): CheckoutStepData {
        return CheckoutStepData(
            CheckoutStep.CART,
            null,
            false,
            false,
            null,
            null,
            false,
            listOf()
        )
    }

    /**
     * Always yields a DETAILS entry then a PAYMENT entry, both tagged with the current modality
     * type. Pre-order steps show details in progress with payment still ahead; PLACE_ORDER shows
     * details completed and payment in progress; the final group shows both completed. Any other
     * step, such as FIND_NEW_ITEM, gets an empty list.
     */
    private fun buildProgressSteps(checkoutStep: CheckoutStep): List<CheckoutProgressStep> {
        return when (checkoutStep) {
            CheckoutStep.SCHEDULING,
            CheckoutStep.CART_REVIEW,
            CheckoutStep.ITEM_FALLOUT,
            CheckoutStep.PRICE_CHANGE ->
                listOf(
                    CheckoutProgressStep(
                        clickListCheckout.modalityType,
                        TYPE.DETAILS,
                        STATUS.IN_PROGRESS
                    ),
                    CheckoutProgressStep(
                        clickListCheckout.modalityType,
                        TYPE.PAYMENT,
                        STATUS.FUTURE
                    )
                )

            CheckoutStep.PLACE_ORDER ->
                listOf(
                    CheckoutProgressStep(
                        clickListCheckout.modalityType,
                        TYPE.DETAILS,
                        STATUS.COMPLETED
                    ),
                    CheckoutProgressStep(
                        clickListCheckout.modalityType,
                        TYPE.PAYMENT,
                        STATUS.IN_PROGRESS
                    )
                )
            CheckoutStep.ORDER_COMPLETE,
            CheckoutStep.HOME,
            CheckoutStep.CART ->
                listOf(
                    CheckoutProgressStep(
                        clickListCheckout.modalityType, TYPE.DETAILS, STATUS.COMPLETED
                    ),
                    CheckoutProgressStep(
                        clickListCheckout.modalityType, TYPE.PAYMENT, STATUS.COMPLETED
                    )
                )
            else -> listOf()
        }
    }

    /**
     * observeForever keeps both observers attached until they are removed, so without these calls
     * a cleared view model would keep handling host step events.
     */
    public override fun onCleared() {
        super.onCleared()
        checkoutHost.proceedToStepLD.removeObserver(stepObserver)
        checkoutHost.goToPreviousStep.removeObserver(previousStepObserver)
        syncTimerManager.stopCheckoutFlow()
    }

    companion object {

        // default delay in milliseconds before a checkout button click is forwarded
        private const val WAIT_TIME: Long = 150
    }

    /**
     * Only showTotalText and showProgressBar have defaults; the parameters after them have none,
     * so positional callers such as the builders above pass all eight values.
     */
    data class CheckoutStepData(
        val checkoutStep: CheckoutStep,
        val titleText: String?,
        val showBottomBar: Boolean,
        val showTotalText: Boolean = false,
        val legalText: String?,
        val checkoutButtonText: String?,
        val showProgressBar: Boolean = true,
        val progressStep: List<CheckoutProgressStep>
    )
}
