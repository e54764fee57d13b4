package com.taltelin.mobile.onboarding.nuro

import com.taltelin.mobile.components.mvp.AbstractPresenter

/**
 * Contract between the autonomous delivery modal and its presenter.
 */
interface NuroDeliveryModalContract {

    interface View {
        fun dismissDialog()
    }

    abstract class Presenter : AbstractPresenter<View>() {
        abstract fun dismissClicked()
    }
}
