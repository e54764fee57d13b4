package com.taltelin.mobile.esbg.ui.view

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.esbg.model.SbgPaymentViewModel

/** Continue: confirms the chosen payment path and closes the sheet. */
internal class ContinueButtonListener(private val fragment: SbgPaymentPathBottomSheetFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        ViewModelProvider(fragment.requireActivity(), fragment.viewModelFactory)[SbgPaymentViewModel::class.java].onContinue()
        fragment.dismissAllowingStateLoss()
    }
}

/** The pay-on-the-phone row. */
internal class MobilePathClickListener(private val fragment: SbgPaymentPathBottomSheetFragment) : (View?) -> Unit {
    override fun invoke(view: View?) = fragment.switchToMobilePayment()
}

/** The pay-at-a-lane row. */
internal class ScoPathClickListener(private val fragment: SbgPaymentPathBottomSheetFragment) : (View?) -> Unit {
    override fun invoke(view: View?) = fragment.switchToScoPayment()
}

/** The chevron: closes the sheet without choosing. */
internal class ChevronClickListener(private val fragment: SbgPaymentPathBottomSheetFragment) : (View?) -> Unit {
    override fun invoke(view: View?) = fragment.dismissAllowingStateLoss()
}
