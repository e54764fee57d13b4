/*
 * Shows an order-completion error in a dialog with a back-to-cart button. The body comes from the
 * arguments written by build, with a generic message as fallback. Phone numbers in the body are
 * linked, and when any are found a tap on the body opens the dialer. The back-to-cart button
 * reports CART_ERROR to the target fragment through OrderCompleteErrorInterface and then closes
 * the dialog. When spoken feedback is on, the body text is announced once the view is set up.
 */
package com.taltelin.mobile.checkout.ui.ordercomplete

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.core.view.accessibility.AccessibilityEventCompat
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.ui.ordercomplete.OrderCompleteViewModel.OrderCompleteNavigation
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.ui.util.AccessibilityUtil

class OrderCompleteErrorDialog : AbstractDialogFragment() {

    /**
     * Stays null until onAttach finds a target fragment that implements
     * OrderCompleteErrorInterface.
     */
    private var errorListener: OrderCompleteErrorInterface? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the target fragment is missing or of another type, the cast's exception is swallowed
        // and the listener stays null, so back-to-cart then only dismisses.
        try {
            errorListener = targetFragment as OrderCompleteErrorDialog.OrderCompleteErrorInterface
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_complete_error, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing, empty or whitespace-only body falls back to checkout_generic_error.
        val errorBody = arguments?.getString(EXTRA_ERROR_BODY).takeIf { !it.isNullOrBlank() } ?: getString(R.string.checkout_generic_error)
        requireView().findViewById<TextView>(R.id.order_comp_error_body).text = errorBody
        // Linkify attaches a tel: URL span to each phone number it recognises, and the next line
        // colours those links with the theme's inkAction attribute.
        Linkify.addLinks(requireView().findViewById<TextView>(R.id.order_comp_error_body), Linkify.PHONE_NUMBERS)
        requireView().findViewById<TextView>(R.id.order_comp_error_body).setLinkTextColor(requireView().findViewById<TextView>(R.id.order_comp_error_body).context.resolveColorAttribute(com.taltelin.mobile.checkout.R.attr.inkAction))
        val phoneLinks = requireView().findViewById<TextView>(R.id.order_comp_error_body).urls

        // The listener covers the whole TextView, not just the linked text. ACTION_DIAL opens the
        // dialer pre-filled with the first number and does not place the call.
        if (!phoneLinks.isEmpty()) {
            // Tapping the body dials the first linked phone number
            requireView().findViewById<TextView>(R.id.order_comp_error_body).setOnClickListener {
                startActivity(Intent(Intent.ACTION_DIAL).apply { data = Uri.parse(requireView().findViewById<TextView>(R.id.order_comp_error_body).urls.first().url) })
            }
        }
        requireView().findViewById<TextView>(R.id.order_comp_error_back_to_cart_button).setOnClickListener {
            // The listener is notified before dismiss, with the back_to_cart label as the link
            // text.
            errorListener?.linkClicked(getString(R.string.back_to_cart), OrderCompleteNavigation.CART_ERROR)
            dismiss()
        }
        readAccessibilityEvent(requireView().findViewById<TextView>(R.id.order_comp_error_body).text.toString())

    }

    /**
     * Does nothing when the dialog has no activity or spoken feedback is off. Otherwise it sends a
     * TYPE_ANNOUNCEMENT event carrying the text, with this dialog's view as its source when one
     * exists.
     */
    private fun readAccessibilityEvent(adaString: String) {
        activity?.let {
            if (AccessibilityUtil.isSpokenFeedbackAccessibilityModeEnabled(it)) {
                val accessibilityEvent = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                accessibilityEvent.text.add(adaString)
                accessibilityEvent.isEnabled = true
                accessibilityEvent.className = OrderCompleteErrorDialog::class.java.name
                accessibilityEvent.packageName = it.packageName
                if (view != null) {
                    AccessibilityEventCompat.asRecord(accessibilityEvent).setSource(view)
                }
                val accessibilityManager = it.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
                accessibilityManager?.sendAccessibilityEvent(accessibilityEvent)
            }
        }
    }

    override fun getAnalyticsPageName() = null

    override fun getAnalyticsFeatureName() = null

    override fun onDestroyView() {
        super.onDestroyView()
    }
    interface OrderCompleteErrorInterface {
        fun linkClicked(linkText: String, linkTo: OrderCompleteNavigation)
    }

    companion object {
        const val TAG = "OrderCompleteErrorDialog"
        private const val EXTRA_ERROR_BODY = "EXTRA_ERROR_BODY"

        /**
         * Callers must also set a target fragment that implements OrderCompleteErrorInterface for
         * the button callback to reach anyone. A null errorBody shows the generic message.
         */
        fun build(errorBody: String?): OrderCompleteErrorDialog {
            return OrderCompleteErrorDialog().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_ERROR_BODY, errorBody)
                }
            }
        }
    }
}
