/*
 * Works as a message hub for the checkout screens. Callers run its commands, such as moveToStep or
 * setTitleText, and each command posts a value to one private SingleLiveEvent. Observers read
 * those same events as read-only LiveData, through either the get functions or the matching
 * properties. Every command uses postValue, the LiveData call meant for posting from threads other
 * than the main one.
 */
package com.taltelin.mobile.checkout.controller

import androidx.lifecycle.LiveData

import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import javax.inject.Inject

/**
 * Held in ActivityScope so that the classes injected within that scope share one instance and see
 * each other's posts.
 */
@ActivityScope
class CheckoutHost @Inject constructor() {

    /**
     * Each event stays private and mutable here, and outside code sees it only as LiveData, so
     * values can enter only through the command methods below.
     */
    private val checkoutButtonClicked: SingleLiveEvent<CheckoutStep> = SingleLiveEvent()
    private val proceedToStep: SingleLiveEvent<CheckoutStep> = SingleLiveEvent()
    private val _goToPreviousStep: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val enableCheckoutButton: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val showOrHideBottomBar: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val titleText: SingleLiveEvent<String> = SingleLiveEvent()
    private val checkoutButtonText: SingleLiveEvent<String> = SingleLiveEvent()
    private val totalsAndCount: SingleLiveEvent<String> = SingleLiveEvent()

    internal fun getCheckoutButtonClickedLD(): LiveData<CheckoutStep> {
        return checkoutButtonClicked
    }

    internal fun getProceedToStepLD(): LiveData<CheckoutStep> {
        return proceedToStep
    }

    internal fun getGoToPreviousStep(): LiveData<Boolean> {
        return _goToPreviousStep
    }

    internal fun getEnableCheckoutButtonLD(): LiveData<Boolean> {
        return enableCheckoutButton
    }

    internal fun getShowOrHideBottomBarLD(): LiveData<Boolean> {
        return showOrHideBottomBar
    }

    internal fun getTitleTextLD(): LiveData<String> {
        return titleText
    }

    internal fun getCheckoutButtonTextLD(): LiveData<String> {
        return checkoutButtonText
    }

    internal fun getTotalsAndCountLD(): LiveData<String> {
        return totalsAndCount
    }

    /**
     * The same read-only LiveData as the getters above, for the callers that read them as
     * properties.
     */
    internal val checkoutButtonClickedLD: LiveData<CheckoutStep>
        /**
         * Renamed because the default JVM getter name, getCheckoutButtonClickedLD, would clash
         * with the function of the same name; each property below is renamed for the same reason.
         */
        @JvmName("checkoutButtonClickedLDValue") get() = checkoutButtonClicked

    internal val proceedToStepLD: LiveData<CheckoutStep>
        @JvmName("proceedToStepLDValue") get() = proceedToStep

    internal val goToPreviousStep: LiveData<Boolean>
        @JvmName("goToPreviousStepValue") get() = _goToPreviousStep

    internal val enableCheckoutButtonLD: LiveData<Boolean>
        @JvmName("enableCheckoutButtonLDValue") get() = enableCheckoutButton

    internal val showOrHideBottomBarLD: LiveData<Boolean>
        @JvmName("showOrHideBottomBarLDValue") get() = showOrHideBottomBar

    internal val titleTextLD: LiveData<String>
        @JvmName("titleTextLDValue") get() = titleText

    internal val checkoutButtonTextLD: LiveData<String>
        @JvmName("checkoutButtonTextLDValue") get() = checkoutButtonText

    internal val totalsAndCountLD: LiveData<String>
        @JvmName("totalsAndCountLDValue") get() = totalsAndCount

    fun moveToStep(step: CheckoutStep) {
        proceedToStep.postValue(step)
    }

    fun moveToPreviousStep() {
        // Always posts true, so the value carries nothing and observers react to the event itself.
        _goToPreviousStep.postValue(true)
    }

    /**
     * A null step is posted as it is, so observers must handle a click with no known step.
     */
    fun checkoutButtonClicked(currentStep: CheckoutStep?) {
        checkoutButtonClicked.postValue(currentStep)
    }

    fun enableCheckoutButton(enable: Boolean) {
        enableCheckoutButton.postValue(enable)
    }

    fun showOrHideBottomBar(show: Boolean) {
        showOrHideBottomBar.postValue(show)
    }

    fun setTitleText(title: String) {
        titleText.postValue(title)
    }

    fun setCheckoutButtonText(text: String) {
        checkoutButtonText.postValue(text)
    }

    fun setTotalAndQuantity(totalAndQuantity: String) {
        totalsAndCount.postValue(totalAndQuantity)
    }
}
