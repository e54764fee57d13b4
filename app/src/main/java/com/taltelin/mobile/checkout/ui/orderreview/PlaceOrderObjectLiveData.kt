package com.taltelin.mobile.checkout.ui.orderreview

import androidx.lifecycle.LiveData
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject

/**
 * This class holds the live data for allowing the flow to the next step and refreshing payment info.
 */
@ActivityScope
class PlaceOrderObjectLiveData @Inject constructor() {

    private val allowFlowToNextStepLD = SingleLiveEvent<Boolean>()
    private val refreshPaymentInfoLD = SingleLiveEvent<Boolean>()

    /**
     * Read-only views, so observers cannot push values; only the post methods below write to them.
     */
    internal val allowFlowToNextStep: LiveData<Boolean>
        get() = allowFlowToNextStepLD

    internal val refreshPaymentInfo: LiveData<Boolean>
        get() = refreshPaymentInfoLD

    fun postAllowNextStep(allow: Boolean) {
        // postValue may run off the main thread; several posts before the main thread runs deliver
        // only the last value.
        allowFlowToNextStepLD.postValue(allow)
    }

    fun postRefreshPaymentInfo(refresh: Boolean) {
        refreshPaymentInfoLD.postValue(refresh)
    }
}
