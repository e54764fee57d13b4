package com.taltelin.mobile.chooseDestiny.ui

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.fragments.common.AbstractDialogFragment

/**
 * This class takes care of displaying error messages when there was an issue linking a loyalty card
 */
class LoyaltyLinkErrorFragment : AbstractDialogFragment() {

    private var errorMessage: String? = null
    private var errorMessageHelpTextView: TextView? = null
    private var errorMessageTextView: TextView? = null
    private var confirmationButton: Button? = null

    /**
     * This method will remove the title from dialog.
     *
     * @param savedInstanceState The Bundle containing state information
     * @return Returns a dialog view without Title.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Must be requested before the dialog's content is set, which is why it happens as soon as
        // the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * Called by the fragment manager so that this fragment shows up.
     *
     * @param inflater The layout inflater for the activity
     * @param container The view that will hold the fragment
     * @param savedInstanceState Any saved state
     * @return The generated view for this fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.registration_loyalty_error_dialog,
            container, false
        )
        // Views must be found before the text steps run. Those steps use nullable references and
        // silently skip anything not found.
        wireUpTextControls(view)
        wireUpButtons(view)
        displayAndFormatErrorText()
        return view
    }

    /**
     * Finds and stores references to relevant text controls.
     *
     * @param view the view being rendered for this screen
     */
    private fun wireUpTextControls(view: View) {
        // Find the Title Message textview
        errorMessageTextView = view
            .findViewById<View>(R.id.registration_loyalty_error_message) as TextView

        // Find the Help Text TextView
        errorMessageHelpTextView = view
            .findViewById<View>(R.id.registration_loyalty_error_help) as TextView
    }

    /**
     * Find and set up any buttons needed by the screen.
     *
     * @param view the view being rendered for this screen
     */
    private fun wireUpButtons(view: View) {
        confirmationButton =
            view.findViewById<View>(R.id.registration_loyalty_error_confirm) as Button
        confirmationButton?.setOnClickListener { dismiss() }
    }

    /* Setting a static help text
     */
    private fun setDisplayText() {
        errorMessageHelpTextView?.text = BannerizeHelper
            .bannerize(
                requireContext(),
                R.string.registration_loyalty_error_help_message_bannerize,
                taltelinContext
            )
    }

    /*
     * Function to set and format the error and help texts
     */
    private fun displayAndFormatErrorText() {
        setErrorTextToTextView()

        // linkifying Help Text
        linkifyErrorHelpText()
        // Replaces the help text with the bannerized resource. The prefix below reads this text
        // back, so this call must come first.
        setDisplayText()

        // Builds the help text as the colored "Still need help?" prefix followed by the current
        // help text.
        errorMessageHelpTextView?.text = TextUtils.concat(Html.fromHtml("<font " +
            "color='#4286B2'>Still need help?" +
            "</font>"), " ",
            errorMessageHelpTextView?.text)

        errorMessageHelpTextView?.apply {
            // Links phone numbers in the final help text. The movement method is needed for taps
            // to reach the link spans.
            Linkify.addLinks(this, Linkify.PHONE_NUMBERS)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /*
     * Function to set the error message
     */
    private fun setErrorTextToTextView() {
        // Null when no message was stored, which leaves the title text view empty.
        errorMessage = arguments?.getString(KEY_ERROR_MESSAGE)
        errorMessageTextView?.text = errorMessage
    }

    /*
     * Function to linkify the error help text
     */
    private fun linkifyErrorHelpText() {
        errorMessageHelpTextView?.apply {
            Linkify.addLinks(this, Linkify.PHONE_NUMBERS)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun getAnalyticsPageName(): String? = null

    override fun getAnalyticsFeatureName() = ANALYTICS_FEATURE

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val KEY_ERROR_MESSAGE = "KEY_ERROR_MESSAGE"

        private const val KEY_FRED_MEYER_USER = "KEY_FRED_MEYER_USER"

        /**
         *
         * @param errorMessage
         * @return The [LoyaltyLinkErrorFragment]
         */
        @JvmStatic
        fun buildFragment(errorMessage: String) =
            LoyaltyLinkErrorFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString(
                            KEY_ERROR_MESSAGE,
                            errorMessage
                        )
                    }
                }

        /**
         * @param errors
         * @return
         */
        @JvmStatic
        fun buildFragment(errors: Bundle): LoyaltyLinkErrorFragment {
            // Both branches store the result under KEY_ERROR_MESSAGE. The incoming bundle uses
            // that key for a String in one branch and a string list in the other.
            var errorMessage: String? = ""
            val bundle = Bundle().apply {
                // Check whether the user is fred meyer user
                if (errors.getBoolean(KEY_FRED_MEYER_USER)) {
                    // A missing flag reads as false. A missing message here gives a null message.
                    errorMessage = errors.getString(KEY_ERROR_MESSAGE)
                } else {
                    // Build the message from the list of fields in error.
                    errorMessage = "Oops!! Something's wrong with "
                    // If the list is null or empty, the message stays "Oops!! Something's wrong
                    // with " with nothing after it.
                    val errorList =
                        errors.getStringArrayList(KEY_ERROR_MESSAGE)
                    errorList?.let {
                        val length = it.size
                        for (index in it.indices) {
                            // One field gives "Oops!! Something's wrong with name.". Three give
                            // "...with name, email, and phone.": every field but the last gets ",
                            // " and the last gets "and " and ".".
                            errorMessage = errorMessage + when (length) {
                                1 -> it[index] + "."
                                else -> when {
                                    index == length - 1 -> "and " +
                                        it[index] + "."
                                    else -> it[index] + ", "
                                }
                            }
                        }
                    }
                }
                putString(KEY_ERROR_MESSAGE, errorMessage)
            }

            return LoyaltyLinkErrorFragment()
                .apply {
                    arguments = bundle
                }
        }
    }
}

// Analytics
private const val ANALYTICS_FEATURE = "Profile"
