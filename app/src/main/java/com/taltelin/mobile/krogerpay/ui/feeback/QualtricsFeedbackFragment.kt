/*
 * Shows a feedback survey in a WebView, with the navigation arguments passed through
 * FeedbackViewModel. onCreate copies the arguments and the device size into the view model and
 * builds the URL, so the URL is ready when onViewCreated loads the WebView. The view model comes
 * from the injected factory, which must be set before viewModel is first read.
 */
package com.taltelin.mobile.krogerpay.ui.feeback

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.navArgs
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.util.LayoutTypeSpecifications
import javax.inject.Inject

class QualtricsFeedbackFragment : AbstractFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buildUrl()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_qualtrics_feedback, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun addWebView() {
        // Each of these lines looks up the WebView again by its id in the inflated layout.
        requireView().findViewById<WebView>(R.id.feedback_webview).loadUrl(viewModel.taltelinPayFeedbackURL)
        requireView().findViewById<WebView>(R.id.feedback_webview).webViewClient = WebViewClient()
        requireView().findViewById<WebView>(R.id.feedback_webview).settings.javaScriptEnabled = true
    }

    private val args by navArgs<QualtricsFeedbackFragmentArgs>()

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelFactory
        ).get(FeedbackViewModel::class.java)
    }

    /**
     * Build url
     *
     */
    private fun buildUrl() {
        // Falls back to "TaltelinPay" when the navigation argument is absent.
        viewModel.referredText = args.referredText
        // A null feedback argument leaves the view model's current value in place, which starts as
        // an empty string.
        args.feedback?.let { viewModel.feedback = it }
        // requireActivity works here because onCreate runs after the fragment is attached.
        viewModel.isThisDeviceSmall = LayoutTypeSpecifications.isThisDeviceSmall(requireActivity())
        viewModel.buildUrl()
    }

}
