/*
 * Shows the on-my-way form and reuses the hosting activity's CheckInViewModel. Tapping submit
 * calls submitOnMyWay. The outcome arrives later as a Boolean on onMyWayLiveEvent, which
 * onMyWayCallback handles. The close icon finishes the activity without submitting anything.
 */
package com.taltelin.mobile.checkin.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.checkin.CheckInViewModel
import com.taltelin.mobile.checkin.OnMyWayScenarios
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.ui.extensions.openAlertDialog
import javax.inject.Inject

class OnMyWayFragment : AbstractFragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
    /**
     * Activity-scoped rather than fragment-scoped, so it holds the orderId the activity assigned
     * in onCreate.
     */
    val viewModel by activityViewModels<CheckInViewModel> { vmFactory }

    override fun getLayoutId(): Int = R.layout.on_my_way_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_on_my_way_close).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<Button>(R.id.btn_on_my_way_submit).setOnClickListener {
            viewModel.submitOnMyWay(getString(R.string.did_not_submit_message))
        }

        // Tied to viewLifecycleOwner, so the observer is removed with the view and registered
        // again on the next onViewCreated.
        viewModel.onMyWayLiveEvent.observe(viewLifecycleOwner, ::onMyWayCallback)

        OnMyWayScenarios.onViewCreated()
    }

    /**
     * true finishes the activity at once. false shows the did-not-submit alert, and pressing its
     * OK button also finishes. Either way the screen closes after a result.
     */
    private fun onMyWayCallback(isSuccessful: Boolean) {
        if (isSuccessful) {
            requireActivity().finish()
        } else {
            requireActivity().openAlertDialog(
                R.string.did_not_submit_title,
                R.string.did_not_submit_message,
                R.string.common_ok,
                { _, _ ->
                    requireActivity().finish()
                }
            )
        }
    }
}
