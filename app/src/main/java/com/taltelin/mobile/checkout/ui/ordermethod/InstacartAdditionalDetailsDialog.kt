/*
 * Shows a dialog about Instacart links with a dismiss button and two bullet texts whose tappable
 * phrases open the terms of service and privacy policy pages in a browser. The fragment lifecycle
 * sets it up in order: onCreate reads accessibility state from the host activity, onCreateDialog
 * removes the title bar, onCreateView inflates the layout and onViewCreated wires the listeners
 * onto the inflated views. Each link tap goes through openUrl, which shows an error message when
 * no browser can take the intent.
 */
package com.taltelin.mobile.checkout.ui.ordermethod

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.TextView
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.ui.util.AccessibilityUtil
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.util.IntentUtil
import com.taltelin.mobile.util.app.TextViewHelper

/**
 * Dialog shown to the user with additional info on external Instacart links.
 */
internal class InstacartAdditionalDetailsDialog: AbstractDialogFragment() {

    private var accessibilityManager: AccessibilityManager? = null
    private var isAccessibilityActuallyEnabled: Boolean = false

    companion object {

        /**
         * Builds an [InstacartAdditionalDetailsDialog]
         */
        internal fun build(): InstacartAdditionalDetailsDialog {
            // Takes no arguments, so nothing has to be restored from a bundle when the fragment is
            // recreated.
            return InstacartAdditionalDetailsDialog()
        }
    }

    /**
     * @suppress
     * @see [android.app.Fragment.onCreate]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accessibilityManager = activity!!.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Captures whether spoken-feedback mode is on at creation time; the value is not updated
        // if the setting changes while the dialog is open.
        isAccessibilityActuallyEnabled = AccessibilityUtil.isSpokenFeedbackAccessibilityModeEnabled(activity)
    }

    /**
     * @suppress
     * @see [android.app.Fragment.onCreateDialog]
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature must be called before the dialog's content is set, which is why it runs
        // here, before the inflated layout is attached, to drop the default title bar.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * @suppress
     * @see [android.app.Fragment.onCreateView]
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the dialog fragment attaches the returned view to its own
        // window.
        return inflater.inflate(
            R.layout.fragment_instacart_additional_details,
            container, false)
    }

    /**
     * @see [android.app.Fragment.onViewCreated]
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Closes this dialog.
         */
        view.findViewById<Button>(R.id.dismiss_additional_details).setOnClickListener {
            // Closes the dialog without sending any result back to whoever showed it.
            dismiss()
        }

        /**
         * Adds a link for the Terms Of Service.
         */
        TextViewHelper.createThemedTappableTextView(
            view.findViewById<TextView>(R.id.bullet_3_text),
            getString(R.string.instacart_additional_details_bullet_3),
            getString(R.string.instacart_terms_of_service_text),
            View.OnClickListener {
                // The URL is read from resources only when the phrase is tapped, not when the text
                // view is built.
                openUrl(getString(R.string.instacart_terms_of_service_link))
            }
        )

        /**
         * Adds a click listener for the Privacy Policy,
         */
        TextViewHelper.createThemedTappableTextView(
            view.findViewById<TextView>(R.id.bullet_4_text),
            getString(R.string.instacart_additional_details_bullet_4),
            getString(R.string.instacart_privacy_policy_text),
            View.OnClickListener {
               // Same pattern as the terms link, with the privacy policy phrase and URL.
               openUrl(getString(R.string.instacart_privacy_policy_link))
            }
        )
    }

    /**
     * Attempts to open [url] in a browser if possible.
     *
     * @param url The URL to open in a browser.
     */
    private fun openUrl(url: String) {
        // context is null once the fragment is detached, and in that case a tap does nothing.
        context?.let { context ->
            val intent = IntentUtil.buildIntentForOpeningWebpage(url)

            // startActivity throws ActivityNotFoundException when no installed app can handle the
            // webpage intent; catching it shows a no-browser message instead of crashing the
            // screen.
            try {
                context.startActivity(intent)
            } catch (activityNotFound: ActivityNotFoundException) {
                GUIUtil.displayMessage(context,
                    context.resources.getString(R.string.error_no_browser_client))
            }
        }
    }

    /**
     * @suppress
     * @see [android.app.Fragment.onDestroyView]
     */
    override fun onDestroyView() {
        // Only delegates; the class keeps no view references that would need clearing here.
        super.onDestroyView()
    }

    /**
     * @suppress
     * @see [com.taltelin.mobile.fragments.common.AbstractDialogFragment.getAnalyticsFeatureName]
     */
    override fun getAnalyticsFeatureName(): String? {
        // Null here and for the page name below, so this dialog supplies no analytics names of its
        // own.
        return null
    }

    /**
     * @suppress
     * @see [com.taltelin.mobile.fragments.common.AbstractDialogFragment.getAnalyticsPageName]
     */
    override fun getAnalyticsPageName(): String? {
        return null
    }
}
