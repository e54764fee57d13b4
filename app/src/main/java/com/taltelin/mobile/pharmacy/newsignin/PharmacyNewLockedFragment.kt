/*
 * Shows the locked-account screen for three account kinds, with a message, a title and actions
 * that depend on the kind. Companion builders pack the reason, a type and an account-kind string
 * into the arguments, onCreate reads them, and onViewCreated sets the title, hides the keyboard
 * and configures the view. The kind decides which text appears and whether the support-call or
 * reset-questions action is visible. The actions finish the activity to call support or continue
 * as a guest, or open a web page to reset questions.
 */
package com.taltelin.mobile.pharmacy.newsignin

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.adobe.mobile.Visitor
import com.taltelin.design.components.KdsMessage
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.pharmacy.newsignin.util.RXLoginAnalyticsUtil
import com.taltelin.mobile.util.IntentUtil

class PharmacyNewLockedFragment : AbstractFragment() {

    /**
     * Pick out account part and reason
     */
    private lateinit var lockedMessage: String
    /**
     * Both fields are set only when arguments exist, so a fragment built without one of the
     * companion builders throws UninitializedPropertyAccessException in configureFragmentView.
     */
    private lateinit var lockedAccount: String
    companion object {
        const val TAG = "PharmacyNewLockedFragment"
        const val EXTRA_LOCKED_REASON = "EXTRA_LOCKED_REASON"
        const val EXTRA_LOCKED_ACCOUNT = "EXTRA_LOCKED_ACCOUNT"
        private const val EXTRA_LOCKED_TYPE = "EXTRA_LOCKED_TYPE"

        /**
         * These strings are stored in the arguments and matched in configureFragmentView to choose
         * the layout setup.
         */
        private const val BANNER_ACCOUNT = "BANNER_ACCOUNT"
        private const val PHARMACY_ACCOUNT = "PHARMACY_ACCOUNT"
        private const val PHARMACY_TEMPORARILY_UNLOCKED_ACCOUNT = "PHARMACY_TEMPORARILY_UNLOCKED_ACCOUNT"

        /**
         * The banner kind shows the passed message as it is.
         */
        fun buildFragmentForBannerAccountLocked(message: String): PharmacyNewLockedFragment {
            return PharmacyNewLockedFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_LOCKED_REASON, message)
                    putString(EXTRA_LOCKED_TYPE, LockedType.Banner.toString())
                    putString(EXTRA_LOCKED_ACCOUNT, BANNER_ACCOUNT)
                }
            }
        }

        /**
         * A message is stored here, but the branch for this kind shows a fixed resource text
         * instead.
         */
        fun buildFragmentForPharmacyAccountLocked(message: String): PharmacyNewLockedFragment {
            return PharmacyNewLockedFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_LOCKED_REASON, message)
                    putString(EXTRA_LOCKED_TYPE, LockedType.EPRN.toString())
                    putString(EXTRA_LOCKED_ACCOUNT, PHARMACY_ACCOUNT)
                }
            }
        }

        /**
         * Shares the EPRN type with the locked pharmacy kind and differs from it only by its
         * account string.
         */
        fun buildFragmentForPharmacyAccountTemporarilyUnlocked(message: String): PharmacyNewLockedFragment {
            return PharmacyNewLockedFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_LOCKED_REASON, message)
                    putString(EXTRA_LOCKED_TYPE, LockedType.EPRN.toString())
                    putString(EXTRA_LOCKED_ACCOUNT, PHARMACY_TEMPORARILY_UNLOCKED_ACCOUNT)
                }
            }
        }
    }

    private enum class LockedType {
        Banner,
        EPRN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            lockedMessage = bundle.getString(EXTRA_LOCKED_REASON, "")
            lockedAccount = bundle.getString(EXTRA_LOCKED_ACCOUNT, "")

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pharmacy_login_new_locked, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.action_bar_pharmacy_locked_screen)
        // The keyboard is hidden with the window token of the view that was just created.
        hideSoftInputKeyboard()
        configureFragmentView(view)
    }

    private fun hideSoftInputKeyboard() {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { inputMethodManager ->
            inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    private fun configureFragmentView(view: View) {

        // The when has no else, so an unknown kind leaves the layout as inflated.
        when (lockedAccount) {
            BANNER_ACCOUNT -> {
                requireView().findViewById<KdsMessage>(R.id.pharmacy_locked_reason_text).setMessageLabel(
                    lockedMessage
                )
                // Banner and pharmacy locks both show the support call button with a
                // banner-specific phone string and hide the reset-questions action.
                requireView().findViewById<TextView>(R.id.pharmacy_locked_call_support_center_button_id).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.pharmacy_locked_reset_questions_id).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.pharmacy_locked_call_support_center_button_id).text =
                    BannerizeHelper.bannerize(view.context,
                        R.string.pharmacy_locked_screen_phone_number_banner_specific, taltelinContext)
            }
            PHARMACY_ACCOUNT -> {
                requireView().findViewById<KdsMessage>(R.id.pharmacy_locked_reason_text).setMessageLabel(
                    resources.getString(R.string.pharmacy_locked_security_questions)
                )
                requireView().findViewById<TextView>(R.id.pharmacy_locked_call_support_center_button_id).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.pharmacy_locked_reset_questions_id).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.pharmacy_locked_call_support_center_button_id).text =
                    BannerizeHelper.bannerize(view.context,
                        R.string.pharmacy_locked_screen_phone_number_banner_specific, taltelinContext)
            }
            PHARMACY_TEMPORARILY_UNLOCKED_ACCOUNT -> {
                requireView().findViewById<KdsMessage>(R.id.pharmacy_locked_reason_text).setMessageLabel(resources.getString(R.string.pharmacy_locked_temporarily_unlocked_reason_text))
                // A temporarily unlocked account gets instructions in place of a support call and
                // can reset its questions.
                requireView().findViewById<TextView>(R.id.pharmacy_locked_instructions_id).text =
                    BannerizeHelper.bannerize(
                        view.context,
                        R.string.pharmacy_locked_temporarily_unlocked_instructions_text,
                        taltelinContext
                    )
                requireView().findViewById<TextView>(R.id.pharmacy_locked_call_support_center_button_id).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.pharmacy_locked_reset_questions_id).visibility = View.VISIBLE
            }
        }

        // Read once and passed to the dial intent builder so it can allow for devices without
        // telephony.
        val hasTelephony = requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

        // Setup listeners to guide user to take actions.
        requireView().findViewById<TextView>(R.id.pharmacy_locked_call_support_center_button_id).setOnClickListener {

            RXLoginAnalyticsUtil.rxLoginClickToCall(
                taltelinContext.getComponent(AnalyticsManager::class.java),
                taltelinContext.banner.pharmacySupportPhone
            )

            // Finishes the hosting activity before starting the dialer, so returning from the call
            // does not land back on this screen.
            requireActivity().finish()

            startActivity(
                IntentUtil.buildIntentForDialingPhoneNumber(
                    hasTelephony,
                    taltelinContext.banner.pharmacySupportPhone
                )
            )
        }

        requireView().findViewById<TextView>(R.id.pharmacy_locked_continue_as_guest_button_id).setOnClickListener {
            RXLoginAnalyticsUtil.rxLoginAnalyticForContinueAsGuest(
                taltelinContext.getComponent(AnalyticsManager::class.java),
                UsageContext.Custom("continue as guest")
            )
            // Continuing as a guest only logs the choice and closes the activity.
            requireActivity().finish()
        }

        requireView().findViewById<TextView>(R.id.pharmacy_locked_reset_questions_id).setOnClickListener {
            // Browse to pharmacy web page
            val pharmacyWebUri = Uri.parse("https://www.${taltelinContext.banner.bannerUrl}/myprescriptions")
            RXLoginAnalyticsUtil.rxLoginStartNavigate(
                taltelinContext.getComponent(AnalyticsManager::class.java), pharmacyWebUri.toString()
            )
            startActivity(IntentUtil.buildIntentForOpeningWebpage(Visitor.appendToURL(pharmacyWebUri.toString())))
        }
    }
}
