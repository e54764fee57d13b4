/*
 * Shows a web page for adding or editing a saved card inside a WebView, with an injected presenter
 * making the decisions and this fragment doing the view work. The builder functions store the
 * mode, page url and flags as arguments. onStart reads them, sets up the WebView, sends
 * page-finished, redirect and error events to the presenter, then attaches and initializes it. The
 * presenter calls back into showLoading, signInToWebView, loadPage, showWebView or
 * showErrorNavigateBack, which switch between the loading group and the web group. The client is
 * cleared in onStop, so every onStart rebuilds it and reinitializes the presenter.
 */
package com.taltelin.mobile.wallet.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.checkout.ui.CheckoutAlertDialog
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.util.log.Log

import javax.inject.Inject

/**
 * add or edit card fragment implementation that loads add or edit card html page for adding or editing credit card information
 */
class AddEditCardFragment: AbstractFragment(), AddEditCardContract.View {

    /**
     * Used only by the WebViewClient callbacks; loadPage and signInToWebView log under the
     * fragment's own tag instead.
     */
    private val logTag = AddEditCardFragment::class.simpleName

    @Inject
    lateinit var presenter: AddEditCardContract.Presenter

    /**
     * Read from the arguments in onCreate and passed to the presenter on every onStart; it stays
     * false when there are no arguments.
     */
    private var finishActivityAfterwards: Boolean = false
    /**
     * Request code given to the error dialog; its click listener forwards only this code to
     * presenter.onNavigateBack and ignores any other.
     */
    private val requestCodeGoBack = 1

    init {
        // The same fragment instance, with its injected presenter and fields, is kept across
        // configuration changes, while its view is still rebuilt each time.
        retainInstance = true
    }

    companion object Builder {
        const val TAG: String = "AddEditCardFragment"

        /**
         * Only buildForEdit sets this key, and isEditMode treats any non-empty value as edit mode.
         */
        const val CARD_ID = "CARD_ID"

        /** finish activity afterwards */
        const val FINISH_ACTIVITY_AFTERWARDS = "FINISH_ACTIVITY_AFTERWARDS"

        /** url of the add or edit card html page */
        const val ADD_EDIT_CARD_URL = "ADD_EDIT_CARD_URL"

        /**
         * Only buildForAdd sets this key, so in edit mode getAutosaveCards reads it as false.
         */
        const val AUTO_SAVE_CARDS = "AUTO_SAVE_CARDS"

        /**
         * builds the fragment in add mode
         * @param addCardUrl url of the add card html page
         */
        fun buildForAdd(finishActivityAfterwards: Boolean, autosaveCards: Boolean = false, addCardUrl: String): AddEditCardFragment {
            // No CARD_ID is stored, so getIncomingCardId returns "" and the fragment runs in add
            // mode.
            return AddEditCardFragment().apply {
                arguments = Bundle().apply {
                    this.putBoolean(FINISH_ACTIVITY_AFTERWARDS, finishActivityAfterwards)
                    this.putBoolean(AUTO_SAVE_CARDS, autosaveCards)
                    this.putString(ADD_EDIT_CARD_URL, addCardUrl)
                }
            }
        }

        /**
         * builds the fragment in edit mode for the given card id
         * @param editCardUrl url of the edit card html page
         */
        fun buildForEdit(cardId: String, finishActivityAfterwards: Boolean, editCardUrl: String): AddEditCardFragment {
            return AddEditCardFragment().apply {
                arguments = Bundle().apply {
                    this.putString(CARD_ID, cardId)
                    this.putBoolean(FINISH_ACTIVITY_AFTERWARDS, finishActivityAfterwards)
                    this.putString(ADD_EDIT_CARD_URL, editCardUrl)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getBoolean gives false for a missing key, and the elvis covers a null bundle.
        finishActivityAfterwards = this.arguments?.getBoolean(FINISH_ACTIVITY_AFTERWARDS) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(R.layout.webview_loading_fragment, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // set up close x in top left corner; fails if either the icon or the action bar is missing
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Only a drawable that fails to load throws here; a missing action bar is skipped by the
        // safe calls, and the icon is then just not shown.
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_close_24px)?.let { icon ->
            icon.setTint(ContextCompat.getColor(requireContext(), R.color.kds_ink_color_default_100))

            (requireActivity() as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(icon)
        } ?: throw IllegalStateException("Unable to load close icon")
    }

    override fun getAnalyticsPageName(): String {
        // The same card-id check drives both analytics names, e.g. a fragment built with
        // buildForEdit reports the edit-card page and "edit card" feature.
        return when (this.isEditMode()) {
            true -> "app:account:my-wallet:edit-card"
            false -> "app:account:my-wallet:add-card"
        }
    }


    override fun getAnalyticsFeatureName(): String {
        return when (this.isEditMode()) {
            true -> "edit card"
            false -> "add card"
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onStart() {
        super.onStart()
        // set up the webview and pass its page events to the presenter
        with(requireView().findViewById<WebView>(R.id.webview_view)!!.settings) {
            // DOM storage and JavaScript are both turned on before any page loads, since the auth
            // script later runs through evaluateJavascript.
            this.domStorageEnabled = true
        }

        with(requireView().findViewById<WebView>(R.id.webview_view)!!.settings) {
            this.javaScriptEnabled = true
        }

        with(requireView().findViewById<WebView>(R.id.webview_view)!!) {
            this.webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView?, url: String?) {
                    // pass back the final url to presenter
                    Log.d(logTag, "onPageFinished: Incoming URL: $url")

                    // pass back to presenter to handle the url
                    try {
                        // An IllegalStateException thrown while handling the loaded page is turned
                        // into a web view error, so the presenter can show its error path instead
                        // of crashing the callback.
                        presenter.onPageLoaded(url)
                    } catch (exception: IllegalStateException) {
                        presenter.onWebViewError(exception.message)
                    }
                }
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    Log.d(logTag, "shouldOverrideUrlLoading: Incoming URL: $url")
                    // Returning true stops the WebView from loading the url itself; returning
                    // false lets the load go on.
                    return presenter.onRedirect(url)
                }

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    Log.d(logTag, "onReceivedError:  **** $description Incoming URL: $failingUrl")
                    // The description is only logged; the presenter gets null and picks its own
                    // message.
                    presenter.onWebViewError(null)
                }
            }

        }
        // The view is attached before initialize so that the presenter can already call view
        // methods, such as showLoading, while it initializes.
        presenter.attachView(this)
        // initialize presenter with parameters from incoming fragment creation
        presenter.initialize(getIncomingCardId(), finishActivityAfterwards, getAutosaveCards(), getAddEditCardUrl())
    }

    override fun onStop() {
        with(requireView().findViewById<WebView>(R.id.webview_view)!!) {
            // With the client removed, page events that arrive while the fragment is stopped no
            // longer reach the presenter; onStart sets a new one.
            this.webViewClient = null
        }
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached together with the view, since every view method here calls requireView.
        presenter.detachView()
    }

    override fun showLoading() {
        with(requireView().findViewById<LinearLayout>(R.id.webview_loading_group)) {
            this.visibility = View.VISIBLE
        }
        with(requireView().findViewById<FrameLayout>(R.id.webview_web_group)) {
            this.visibility = View.GONE
        }
    }

    override fun loadPage(url: String) {
        // load the supplied add/edit card html page into the webview, if present
        Log.d(tag, "Webview loading: $url")
        // The safe call makes this a no-op when the WebView is absent, unlike the other methods,
        // which throw.
        requireView().findViewById<WebView>(R.id.webview_view)?.loadUrl(url)
    }

    override fun signInToWebView(authJs: String) {
        // run the javascript auth, then load the add/edit card html page
        Log.d(tag, "Signing in to webview")
        // The callback runs once the script has finished; its result is ignored, and the card page
        // from the presenter is loaded only then, so sign-in always comes before the page.
        this.requireView().findViewById<WebView>(R.id.webview_view)!!.evaluateJavascript(authJs, object: ValueCallback<String> {
            override fun onReceiveValue(s: String?) {
                loadPage(presenter.addOrEditCardUrl)
            }

        })
    }

    override fun showWebView() {
        // launch webview layout, show webview and hide loading fragment
        with(requireView().findViewById<LinearLayout>(R.id.webview_loading_group)) {
            this.visibility = View.GONE

        }
        with(requireView().findViewById<FrameLayout>(R.id.webview_web_group)) {
            this.visibility = View.VISIBLE

        }
        with(requireView().findViewById<WebView>(R.id.webview_view)!!) {
            this.visibility = View.VISIBLE
        }
    }

    override fun showErrorNavigateBack(errorMessage: String?) {
        // hide all views and show alert dialog to notify user that it is not possible to add or edit card at given time
        with(requireView().findViewById<LinearLayout>(R.id.webview_loading_group)) {
            this.visibility = View.GONE
        }
        with(requireView().findViewById<FrameLayout>(R.id.webview_web_group)) {
            this.visibility = View.GONE
        }
        with(requireView().findViewById<WebView>(R.id.webview_view)!!) {
            this.visibility = View.GONE
        }

        // The dialog gets this fragment, the go-back request code and the error message; the
        // argument after the message is passed as null.
        val dialog = CheckoutAlertDialog.createAlertDialog(
                this,
                requestCodeGoBack,
                errorMessage,
                null,
                object : AlertDialogFragment.AlertDialogClickListener {
                    override fun onClick(requestCode: Int, which: Int) {
                        when (requestCode) {
                            requestCodeGoBack -> {
                                // navigate back
                                presenter.onNavigateBack()
                            }
                            else -> {
                            }
                        }
                    }
                })

        // A null errorMessage falls back to the generic error string for the displayed message;
        // the feature and page names record which mode failed.
        taltelinContext.let { ErrorMessenger.from(it) }.showAlertDialog(
                dialog,
                requireFragmentManager(),
                "AlertDialogWithListener",
                errorMessage ?: getString(R.string.checkout_login_generic_error),
                getAnalyticsFeatureName(),
                getAnalyticsPageName(),
                ErrorEventConstants.NO_SERVICE,
                "payment"
        )
    }

    override fun navigateBack() {
        // Plain back navigation through the activity, used when the activity is not to be
        // finished.
        requireActivity().onBackPressed()
    }

    override fun navigateBackFinishActivity(cardId: String?) {
        // the host activity must be a CardManagementHost, which finishes itself on navigating back
        when (val activity = this.activity) {
            is CardManagementHost -> {
                activity.onNavigateBackFinishActivity(cardId, false)
            }
            else -> throw IllegalStateException("Fragment must be called from CardManagementHost activity")
        }
    }

    private fun getIncomingCardId(): String {
        // An absent key and a missing bundle both give "", which the presenter receives as the
        // no-card value in add mode.
        return this.arguments?.getString(CARD_ID) ?: ""
    }

    private fun getAutosaveCards(): Boolean {
        return this.arguments?.getBoolean(AUTO_SAVE_CARDS) ?: false
    }

    fun isEditMode(): Boolean {
        // For example, buildForEdit("42", …) gives true, while buildForAdd leaves the id absent,
        // so "" gives false.
        return getIncomingCardId().isNotEmpty()
    }

    private fun getAddEditCardUrl(): String {
        // An absent url gives "", which is passed to the presenter unchanged.
        return this.arguments?.getString(ADD_EDIT_CARD_URL) ?: ""
    }
}
