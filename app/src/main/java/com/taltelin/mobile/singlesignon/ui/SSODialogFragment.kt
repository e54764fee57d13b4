/*
 * Asks the signed-in customer whether to authorize single sign-on for a requesting app, reading
 * the app name, profile and return URL from the activity-scoped SSOViewModel. Every exit goes
 * through finishAlert: either button, cancellation, or having no active profile. finishAlert
 * finishes the host activity and, when returnUrl is set, opens it with ACTION_VIEW. onCreateDialog
 * must assign viewModel before finishAlert runs, because finishAlert reads it.
 */
package com.taltelin.mobile.singlesignon.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.singlesignon.viewmodel.SSOViewModel

import javax.inject.Inject

class SSODialogFragment : AbstractDialogFragment() {
    private lateinit var viewModel: SSOViewModel

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val parentActivity = activity ?: throw IllegalStateException("Activity cannot be null")
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(SSOViewModel::class.java)

        val customerInfo = viewModel.getCustomerInfo()
        // With no active profile, the activity is finished at once and the base class dialog is
        // returned instead of the prompt.
        if (customerInfo == null) {
            finishAlert()
            return super.onCreateDialog(savedInstanceState)
        }

        val builder = AlertDialog.Builder(parentActivity)
        builder.setTitle(R.string.sso_dialog_title)

        val bodyTemplate = resources.getString(R.string.sso_dialog_body_template)
        val appName = viewModel.requestingApp ?: resources.getString(R.string.sso_unknown_app)
        val taltelinBanner = taltelinContext.banner
        // The template arguments are, in order, the app name (or the unknown-app string when
        // requestingApp is null), the banner display text and the customer's email.
        val message = String.format(bodyTemplate, appName, taltelinBanner.displayText, customerInfo?.emailAddress)
        builder.setMessage(message)
        builder.setNegativeButton(R.string.cancel
        ) { _, _ ->
            finishAlert()
        }
        builder.setPositiveButton(R.string.sso_dialog_authorize
        ) { _, _ ->
            viewModel.approveSSORequest(customerInfo!!)
            finishAlert()
        }

        val dialog = builder.create()
        // Touches outside the dialog do not dismiss it, but back still cancels it and reaches
        // onCancel.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        finishAlert()
    }

    internal fun finishAlert() {
        val activity = activity ?: throw IllegalStateException("Activity cannot be null")
        activity.finish()

        viewModel.returnUrl?.let {
            val uri = Uri.parse(viewModel.returnUrl)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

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
        const val FRAGMENT_TAG = "SSODialogFragment"

        @JvmStatic
                /**
         * Gets a new instance of [SSODialogFragment]
         * @return the new [SSODialogFragment] instance
         */
        fun newInstance(): SSODialogFragment {
            return SSODialogFragment()
        }
    }
}
