/*
 * Shows a modal that asks the user to verify a phone number. It is styled and wired differently
 * depending on whether it was launched from HOME or TALTELIN_PAY. The launch source travels as an
 * enum name in the arguments Bundle and is read back in onCreate. It then drives the window look,
 * the button handlers, the display analytic and the seen-flag write. Proceed starts
 * VerifyPhoneNumberActivity for a result, and onActivityResult then navigates, shows a snackbar or
 * dismisses. Analytics go through an activity-scoped TwoFactorModalViewModel.
 */
package com.taltelin.mobile.krogerpay.ui.twofactor

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.krogerpay.viewmodel.TwoFactorModalViewModel
import com.taltelin.mobile.verify.phone.ui.VerifyPhoneNumberActivity
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TwoFactorModalDialogFragment : AbstractDialogFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the hosting activity, so fragments in that activity share one instance.
     * viewModelFactory must be set before this is first read, which happens in onViewCreated
     * through sendDisplayAnalytic.
     */
    private val viewModel: TwoFactorModalViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(TwoFactorModalViewModel::class.java)
    }

    /**
     * Stays TALTELIN_PAY when no arguments are supplied or the key is absent.
     */
    private var launchedFrom: LaunchedFrom = LaunchedFrom.TALTELIN_PAY

    companion object {
        private const val LAUNCHED_FROM_KEY = "LaunchedFrom"
        /**
         * Request code for the verify-phone activity; onActivityResult ignores results that carry
         * any other request code.
         */
        private const val TWOFACTOR_REQUEST_CODE = 1001

        /**
         * Public so other code can check the same preference key; finishedHomeModalOnboard sets it
         * to true.
         */
        const val HAS_SEEN_TWO_FACTOR_MODAL_PREFS_KEY = "HAS_SEEN_TWO_FACTOR_MODAL_PREFS_KEY"

        enum class LaunchedFrom {
            TALTELIN_PAY,
            HOME
        }

        /**
         * Builds the dialog with the source stored as the enum name, e.g. LaunchedFrom.HOME
         * becomes "HOME", which onCreate turns back into the enum. It runs inside withContext on
         * Dispatchers.IO, so it must be called from a coroutine.
         */
        suspend operator fun invoke(launchedFrom: LaunchedFrom) = withContext(Dispatchers.IO) {
            TwoFactorModalDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(LAUNCHED_FROM_KEY, launchedFrom.name)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_two_factor_modal, container, false)
    }

    /**
     * Reads launchedFrom, which onCreate has already set because a DialogFragment builds its
     * dialog after onCreate. HOME gets a wrap-content window with a rounded-corner background.
     * TALTELIN_PAY only swaps the background.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        when (launchedFrom) {
            LaunchedFrom.HOME -> {
                dialog.window?.apply {
                    setLayout(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }

                dialog.window?.setBackgroundDrawable(
                    dialog.context.getDrawable(R.drawable.sbg_rounded_dialog_corner)
                )
            }
            LaunchedFrom.TALTELIN_PAY -> {
                dialog.window?.setBackgroundDrawable(
                    dialog.context.getDrawable(R.drawable.background_two_factor_dialog)
                )
            }
        }

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A stored string that is not an enum name makes valueOf throw IllegalArgumentException. A
        // missing key falls back to TALTELIN_PAY.
        arguments?.let { args ->
            launchedFrom = LaunchedFrom.valueOf(
                args.getString(
                    LAUNCHED_FROM_KEY,
                    LaunchedFrom.TALTELIN_PAY.name
                )
            )
        }

        // setStyle only affects the dialog if it is called before onCreateDialog runs, which is
        // why it sits in onCreate.
        when (launchedFrom) {
            LaunchedFrom.HOME -> setStyle(STYLE_NO_FRAME, R.style.DialogTheme)
            LaunchedFrom.TALTELIN_PAY -> {
                setStyle(STYLE_NO_FRAME, android.R.style.Theme_Light)
                // From TALTELIN_PAY, back and outside taps do not dismiss, so the user must use one
                // of the two buttons.
                isCancelable = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (launchedFrom == LaunchedFrom.TALTELIN_PAY) {
            // Uses the same string that the TALTELIN_PAY cancel analytic sends, so the button label
            // and the tracked label match.
            requireView().findViewById<Button>(R.id.cancel_btn)
                .text = getString(R.string.kp_two_fa_cancel_btn_text)
        }
        // All three calls depend on launchedFrom from onCreate. The seen flag is written as soon
        // as the view exists, before any button is pressed.
        registerButtonClickListeners()
        finishedHomeModalOnboard()
        sendDisplayAnalytic()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == TWOFACTOR_REQUEST_CODE) {
            // Only result code 12 counts as success. From TALTELIN_PAY, any other code leaves the
            // dialog open for another try. From HOME, it closes.
            if (resultCode == VerifyPhoneNumberActivity.VERIFY_PHONE_SUCCESS_RESULT_CODE) {
                // On success from TALTELIN_PAY, the nav controller moves to the payment
                // destination before the dialog closes. From HOME, no navigation happens.
                when (launchedFrom) {
                    LaunchedFrom.TALTELIN_PAY -> {
                        findNavController().navigate(
                            R.id.taltelin_pay_payment_destination
                        )
                    }
                    LaunchedFrom.HOME -> {}
                }

                // The snackbar is anchored to the activity's content view, so it stays on screen
                // after dismiss removes the dialog.
                showValidationSuccessMsg()
                dismiss()
            } else {
                if (launchedFrom == LaunchedFrom.HOME) {
                    dismiss()
                }
            }
        }
    }

    /**
     * Every handler sends a navigation analytic before acting, using the Home or QR page name.
     * Labels are lowercased with Locale.US so the tracked text does not vary with the device
     * language. Proceed does the same thing for both sources. Cancel differs: HOME only dismisses,
     * while TALTELIN_PAY leaves for the home activity.
     */
    private fun registerButtonClickListeners() {
        when (launchedFrom) {
            LaunchedFrom.HOME -> {
                requireView().findViewById<Button>(R.id.proceed_btn)
                    .setOnClickListener {
                        viewModel.sendNavigationAnalytic(
                            AnalyticsPageName.HomePages.Home,
                            UsageContext.Custom(
                                getString(R.string.kp_two_fa_proceed_btn_text).lowercase(Locale.US)
                            )
                        )
                        navigateToTwoFactor()
                    }

                requireView().findViewById<Button>(R.id.cancel_btn)
                    .setOnClickListener {
                        viewModel.sendNavigationAnalytic(
                            AnalyticsPageName.HomePages.Home,
                            UsageContext.Custom(
                                getString(R.string.kp_two_fa_home_cancel_btn_text)
                                    .lowercase(Locale.US)
                            )
                        )
                        dismiss()
                    }
            }
            LaunchedFrom.TALTELIN_PAY -> {
                requireView().findViewById<Button>(R.id.proceed_btn)
                    .setOnClickListener {
                        viewModel.sendNavigationAnalytic(
                            AnalyticsPageName.TaltelinPay.QR,
                            UsageContext.Custom(
                                getString(R.string.kp_two_fa_proceed_btn_text).lowercase(Locale.US)
                            )
                        )
                        navigateToTwoFactor()
                    }

                requireView().findViewById<Button>(R.id.cancel_btn)
                    .setOnClickListener {
                        viewModel.sendNavigationAnalytic(
                            AnalyticsPageName.TaltelinPay.QR,
                            UsageContext.Custom(
                                getString(R.string.kp_two_fa_cancel_btn_text).lowercase(Locale.US)
                            )
                        )
                        navigateToHomeActivity()
                    }
            }
        }
    }

    private fun showValidationSuccessMsg() {
        KdsSnackbar(
            requireActivity(),
            requireActivity().findViewById(android.R.id.content),
            getString(R.string.kp_two_fa_confirm_msg_body_text)
        ).noAction()
    }

    /**
     * Runs on every onViewCreated, so a recreated view reports the display again.
     */
    private fun sendDisplayAnalytic() {
        when (launchedFrom) {
            LaunchedFrom.HOME -> {
                viewModel.displayPageAnalytic(
                    AnalyticsPageName.HomePages.Home
                )
            }
            LaunchedFrom.TALTELIN_PAY -> {
                viewModel.displayPageAnalytic(
                    AnalyticsPageName.TaltelinPay.QR
                )
            }
        }
    }

    /**
     * Written on every HOME view creation, marking the modal seen whether the user proceeds or
     * cancels.
     */
    private fun finishedHomeModalOnboard() {
        if (launchedFrom == LaunchedFrom.HOME) {
            getTaltelinContext().preferencesManager.setBoolean(
                HAS_SEEN_TWO_FACTOR_MODAL_PREFS_KEY,
                true
            )
        }
    }

    /**
     * The verify screen is always told TALTELIN_PAY, whichever source this dialog has. Its result
     * comes back to onActivityResult under TWOFACTOR_REQUEST_CODE.
     */
    private fun navigateToTwoFactor() {
        startActivityForResult(
            VerifyPhoneNumberActivity.buildIntent(
                requireActivity(),
                VerifyPhoneNumberActivity.Companion.LaunchedFrom.TALTELIN_PAY
            ),
            TWOFACTOR_REQUEST_CODE
        )
    }

    /**
     * Finishing the host activity right after starting home also takes this dialog down with it.
     */
    private fun navigateToHomeActivity() {
        startActivity(
            HomeActivity.buildHomeActivityIntent(requireActivity())
        )
        requireActivity().finish()
    }

    /**
     * Both names are null; the display analytic is sent from sendDisplayAnalytic instead.
     */
    override fun getAnalyticsFeatureName(): String? = null

    override fun getAnalyticsPageName(): String? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
