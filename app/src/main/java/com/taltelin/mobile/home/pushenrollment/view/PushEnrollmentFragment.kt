/*
 * Shows the push enrollment card and sends analytics for it. When the view is created, the code
 * wires the enroll button and reports an alert-display event carrying the description text shown
 * on screen. A button tap opens the push preferences screen in MyAccountActivity and reports the
 * navigation. The view model is shared at activity scope and is created from the injected factory,
 * so injection must finish before onViewCreated first reads it.
 */
package com.taltelin.mobile.home.pushenrollment.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.pushenrollment.viewmodel.PushEnrollmentViewModel
import com.taltelin.mobile.myaccount.ui.MyAccountActivity
import javax.inject.Inject

class PushEnrollmentFragment : AbstractFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access, so viewModelFactory must be set by then; fragments of the
     * same activity share this instance.
     */
    private val pushEnrollmentViewModel: PushEnrollmentViewModel by activityViewModels { viewModelFactory }

    companion object {
        fun newInstance(): PushEnrollmentFragment {
            return PushEnrollmentFragment()
        }

        const val FRAGMENT_TAG = "PUSH_ENROLLMENT_FRAGMENT_TAG"
        const val TAG = "pushEnrollmentFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pushEnrollmentButtonOnClickListener()
        // The text is read from the rendered view, so the analytics message matches the displayed
        // text. requireView cannot throw here because the view already exists.
        pushEnrollmentViewModel.sendDisplayAlertScenario(
            requireView().findViewById<TextView>(
                R.id.push_enrollment_long_desc
            ).text.toString()
        )
    }

    private fun pushEnrollmentButtonOnClickListener() {
        requireView().findViewById<Button>(R.id.push_enroll_btn)
            .setOnClickListener { navigateToPushNotificationPreference() }
    }

    private fun navigateToPushNotificationPreference() {
        // If the fragment is detached, no activity is started, but the navigation analytics below
        // is still sent.
        context?.let {
            this.startActivity(MyAccountActivity.buildPushPreferencesIntent(it))
        }
        pushEnrollmentViewModel.sendAnalyticsStartNavigatingToPushSettings()
    }

    override fun getLayoutId() = R.layout.fragment_push_enrollment
}
