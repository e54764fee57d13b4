/*
 * Shows a full-width dialog with a transparent window that asks the user to sign up for emails.
 * When the view is created, it reports through EmailCaptureDialogViewModel that the dialog was
 * shown, and the view model also records that it has been seen. The close button only dismisses
 * the dialog. The sign-up button sends a click event, opens the email preferences screen of
 * MyAccountActivity, then dismisses.
 */
package com.taltelin.mobile.home.emaildialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.myaccount.ui.MyAccountActivity
import javax.inject.Inject

class EmailCaptureDialogFragment : AbstractDialogFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the hosting activity, so this fragment shares one instance with that activity.
     * viewModelFactory must be injected before the first access.
     */
    private val viewModel: EmailCaptureDialogViewModel by activityViewModels { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_email_request, container)
    }

    override fun onStart() {
        super.onStart()

        // Done in onStart, where the dialog window is already available, so the dialog spans the
        // screen width and its height wraps the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        requireView().findViewById<ImageButton>(R.id.close_button)
            .setOnClickListener {
                dismiss()
            }

        requireView().findViewById<Button>(R.id.choose_way_to_shop_button)
            .setOnClickListener {
                viewModel.sendButtonClickedAnalytic(
                    requireContext().getString(R.string.email_capture_dialog_sign_up)
                )
                // If the fragment has no context, no screen opens, but the dialog is still
                // dismissed below.
                context?.let {
                    startActivity(MyAccountActivity.buildEmailPreferencesIntent(it))
                }
                dismiss()
            }

        // Runs on every view creation, including after recreation, and each call also marks the
        // dialog as seen.
        viewModel.sendDialogShownAnalytic(
            alertMessage = requireContext().getString(R.string.email_capture_dialog_stay_informed)
        )
    }

    /**
     * Both analytics names are null; the dialog's own events go through the view model instead.
     */
    override fun getAnalyticsFeatureName(): String? {
        return null
    }

    override fun getAnalyticsPageName(): String? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val HAS_SEEN_EMAIL_REQUEST_DIALOG = "HAS_SEEN_EMAIL_REQUEST_DIALOG"
        const val EMAIL_REQUEST_DIALOG_TAG = "EMAIL_REQUEST_DIALOG_TAG"

        @JvmStatic
        fun build() = EmailCaptureDialogFragment()
    }
}
