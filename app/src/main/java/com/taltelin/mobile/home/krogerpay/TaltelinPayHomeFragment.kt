/*
 * Shows the Taltelin Pay card on the home screen. It fills the description with the loyalty card
 * name from an activity-scoped ViewModel, and its button logs a click and then opens
 * TaltelinPayActivity. The ViewModel is created lazily through the injected factory, so the
 * factory must be injected before the view is built.
 */
package com.taltelin.mobile.home.krogerpay

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.krogerpay.TaltelinPayActivity
import com.taltelin.mobile.ui.BaseFragment
import javax.inject.Inject

/**
 * Fragment showing Taltelin Pay to the user with details about it, and some widgets.
 */
class TaltelinPayHomeFragment : BaseFragment(R.layout.fragment_home_taltelin_pay) {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: TaltelinPayHomeViewModel by activityViewModels { viewModelFactory }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val longDescription: TextView = requireView().findViewById(R.id.taltelin_pay_long_desc)
        // The card program's short name is passed as the format argument of the string resource.
        longDescription.text = getString(R.string.kpay_no_contact_payment_amp, viewModel.loyaltyCardName)

        requireView().findViewById<Button>(R.id.taltelin_pay_btn).setOnClickListener {
            // The button's current label is sent as the usage context, so renaming the label in
            // resources changes the reported analytics value.
            viewModel.sendClickAnalytic(
                requireView().findViewById<Button>(R.id.taltelin_pay_btn).text.toString()
            )

            val intent = Intent(context, TaltelinPayActivity::class.java)
            // Started through the host activity, so if the fragment is no longer attached nothing
            // is launched.
            activity?.startActivity(intent)
        }
    }

    companion object {
        const val TALTELIN_PAY_HOME_FRAGMENT = "TALTELIN_PAY_HOME_FRAGMENT"
    }
}
