/*
 * Shows the app feedback form in a web view and reports each page load's start and finish to the
 * attached activity, if it implements AppFeedbackFragmentHost. The referrer goes from build
 * through the fragment's arguments into FeedbackUrlBuilder, along with whether the device counts
 * as small, and the resulting address is loaded once the view exists.
 */
package com.taltelin.mobile.customerfeedback

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.util.LayoutTypeSpecifications

/**
 * The app feedback form, a web page; its host hears when the page starts and finishes loading.
 */
class AppFeedbackFragment : AbstractFragment() {

    interface AppFeedbackFragmentHost {
        fun onLoadUrlStart()
        fun onLoadUrlFinish()
    }

    private var host: AppFeedbackFragmentHost? = null

    override fun getLayoutId(): Int = R.layout.app_feedback_fragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast yields null when the context does not implement the interface, and page
        // events are then dropped.
        host = context as? AppFeedbackFragmentHost
    }

    override fun onDetach() {
        // Cleared before detaching so a page event arriving later does not reach the old activity.
        host = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = FeedbackUrlBuilder(taltelinContext)
            .withIsFormFactorSmall(LayoutTypeSpecifications.isThisDeviceSmall(requireContext()))
            .withReferrer(arguments?.getString(ARG_REFERRER))
            .build()
        view.findViewById<WebView>(R.id.app_feedback_webview).apply {
            // Set before loadUrl so the start of the very first page is reported too.
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    host?.onLoadUrlStart()
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    host?.onLoadUrlFinish()
                }
            }
            loadUrl(url)
        }
    }

    companion object {
        private const val ARG_REFERRER = "ARG_REFERRER"

        @JvmStatic
        fun build(referrer: String?): AppFeedbackFragment = AppFeedbackFragment().apply {
            // Fragment arguments are restored with the fragment, so the referrer survives
            // recreation; FeedbackUrlBuilder leaves a null or empty one out of the address.
            arguments = Bundle().apply { putString(ARG_REFERRER, referrer) }
        }
    }
}
