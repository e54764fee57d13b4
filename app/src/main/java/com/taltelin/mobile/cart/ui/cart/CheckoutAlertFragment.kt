/*
 * Shows a checkout alert banner whose message, link and on/off toggle come from CheckoutAlertUtil
 * reading the TaltelinContext. The factory stores the divider and close-button flags in the
 * arguments bundle, and onCreate reads them back. When a close button is wanted, onCreate also
 * binds the parent fragment, or else the activity, as the CheckoutAlertCallback. onViewCreated
 * then either hides the whole container or fills in the message, shows the link button only for a
 * valid URL, and reveals the divider and close button according to the flags. Close clicks are
 * forwarded to the bound callback.
 */
package com.taltelin.mobile.cart.ui.cart

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.URLUtil
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.fragments.common.AbstractFragment

class CheckoutAlertFragment : AbstractFragment(), TaltelinContextProvider {

    /**
     * Flags copied from the arguments in onCreate; both stay false when no arguments were set.
     */
    private var withDivider = false
    private var withCloseButton = false
    /**
     * Assigned in onCreate only when withCloseButton is true; the close button it serves is made
     * visible only under that same flag.
     */
    private lateinit var listener: CheckoutAlertCallback

    /**
     * Implemented by the parent fragment or hosting activity so it is told when the user dismisses
     * the alert.
     */
    interface CheckoutAlertCallback {
        fun onCheckoutAlertClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            withDivider = it.getBoolean(WITH_DIVIDER, false)
            withCloseButton = it.getBoolean(WITH_CLOSE_BUTTON, false)
        }

        // The parent fragment, or else the hosting activity, receives close events
        if (withCloseButton) {
            // A parent fragment takes precedence; the activity is used only when this fragment is
            // not nested in another fragment.
            parentFragment?.let {
                onAttachToParent(it as CheckoutAlertCallback)
            } ?: activity?.let {
                onAttachToParent(it as CheckoutAlertCallback)
            }
        }
    }

    private fun onAttachToParent(parent: CheckoutAlertCallback) {
        try {
            listener = parent
        } catch (e: ClassCastException) {
            throw ClassCastException("$parent must implement CheckoutAlertFragment")
        }
    }

    @Suppress("ComplexMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isCheckoutAlertFlagEnabled = CheckoutAlertUtil.isCheckoutAlertToggleEnabled(taltelinContext)

        // The alert is shown only when the toggle is on and the alert text has non-whitespace
        // content; otherwise the else branch hides the whole container.
        if (isCheckoutAlertFlagEnabled && !CheckoutAlertUtil.getCheckoutAlertInfo(taltelinContext).isBlank()) {
            requireView().findViewById<ImageButton>(R.id.checkout_alert_close_button).setOnClickListener {
                listener.onCheckoutAlertClose()
            }

            // The configured URL goes through BannerizeHelper.bannerize before validation, and the
            // resulting string is what the button opens.
            val checkoutAlertBannerizeURL = BannerizeHelper.bannerize(
                CheckoutAlertUtil.getCheckoutAlertURL(taltelinContext),
                taltelinContext
            )

            // An invalid or empty result hides the button rather than leaving a link that cannot
            // be opened.
            if (URLUtil.isValidUrl(checkoutAlertBannerizeURL)) {
                requireView().findViewById<Button>(R.id.checkout_alert_button).apply {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<Button>(R.id.checkout_alert_button).setOnClickListener {
                    // Opens the URL with an ACTION_VIEW intent, so the system picks a handler such
                    // as a browser.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(checkoutAlertBannerizeURL)
                        )
                    )
                }
            } else {
                requireView().findViewById<Button>(R.id.checkout_alert_button).apply {
                    visibility = View.GONE
                }
            }

            // The alert text is parsed as HTML, so tags in it become formatting in the message
            // view.
            requireView().findViewById<TextView>(R.id.checkout_alert_message).text = Html.fromHtml(
                CheckoutAlertUtil.getCheckoutAlertInfo(taltelinContext)
            )

            // Divider and close button are only switched on here; when a flag is false, the
            // layout's own visibility for that view stays in effect.
            if (withDivider) {
                requireView().findViewById<View>(R.id.checkout_alert_divider).apply {
                    visibility = View.VISIBLE
                }
            }

            if (withCloseButton) {
                requireView().findViewById<ImageButton>(R.id.checkout_alert_close_button).apply {
                    visibility = View.VISIBLE
                }
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.checkout_alert_container).apply {
                visibility = View.GONE
            }
        }
    }

    companion object {
        const val WITH_DIVIDER = "withDivider"
        const val WITH_CLOSE_BUTTON = "withCloseButton"
        const val EXTRA_SHOW_CHECKOUT_ALERT = "EXTRA_SHOW_CHECKOUT_ALERT"
        const val CHECKOUT_ALERT_TAG = "CHECKOUT_ALERT_TAG"

        /**
         * Builds the fragment with its flags in the arguments bundle, which the framework keeps
         * across recreation so onCreate can read them back.
         */
        @JvmStatic
        fun checkoutAlertBuilder(withDivider: Boolean, withCloseButton: Boolean) =
            CheckoutAlertFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(WITH_DIVIDER, withDivider)
                    putBoolean(WITH_CLOSE_BUTTON, withCloseButton)
                }
            }
    }

    /**
     * Layout resource for this fragment; onViewCreated looks up the alert's views in it by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_checkout_alert
    }
}
