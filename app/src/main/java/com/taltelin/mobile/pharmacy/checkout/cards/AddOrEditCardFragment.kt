/*
 * Hosts the card form in a JavaScript-enabled WebView and loads whatever URL the presenter
 * supplies. Each navigation inside the form is passed to the presenter. Once the presenter returns
 * a card id, the hosting CardOperationsActivity's presenter is told the card was saved. The
 * presenter is attached before start so its URL or error can reach this view, and it is detached
 * when the view is destroyed.
 */
package com.taltelin.mobile.pharmacy.checkout.cards

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject

/**
 * The wallet's card form; when it is done the new or edited card goes back to the payment step.
 */
class AddOrEditCardFragment : AbstractFragment(), AddOrEditCardContract.View {

    @Inject
    lateinit var presenter: AddOrEditCardContract.Presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.pharmacy_add_or_edit_card_fragment, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<WebView>(R.id.pharmacy_card_form).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    // Returning false lets the WebView load the URL normally. Only a finished form
                    // stops the load, and the saved-card call does nothing if another activity
                    // hosts the fragment.
                    val cardId = presenter.onFormNavigated(request.url.toString()) ?: return false
                    (activity as? CardOperationsActivity)?.presenter?.onCardSaved(cardId)
                    return true
                }
            }
        }
        presenter.attachView(this)
        // A missing argument, as when adding a card, passes null.
        presenter.start(arguments?.getString(ARG_CARD_ID))
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * Looks the WebView up again on each call; nothing happens once the view is gone.
     */
    override fun loadCardForm(url: String) {
        view?.findViewById<WebView>(R.id.pharmacy_card_form)?.loadUrl(url)
    }

    override fun showError() {
        view?.findViewById<TextView>(R.id.pharmacy_card_form_error)?.visibility = View.VISIBLE
    }

    companion object {
        private const val ARG_CARD_ID = "ARG_CARD_ID"

        fun newInstance(cardId: String?) = AddOrEditCardFragment().apply {
            arguments = Bundle().apply { putString(ARG_CARD_ID, cardId) }
        }
    }
}
