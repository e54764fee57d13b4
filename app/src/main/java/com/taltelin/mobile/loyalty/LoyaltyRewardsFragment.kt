package com.taltelin.mobile.loyalty

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.loyalty.service.LoyaltyRewardsWebviewService
import com.taltelin.mobile.service.ApplicationServiceHandler
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent
import com.taltelin.mobile.util.app.UrlUtil
import com.taltelin.mobile.util.app.hostUrl
import java.net.MalformedURLException

/**
 * Shows the loyalty rewards web pages of the environment's web site. Pages are fetched through
 * [LoyaltyRewardsWebviewService] and shown in the web view; the host is told when a page starts
 * and finishes loading, its title, and when the customer has no loyalty card.
 */
class LoyaltyRewardsFragment : AbstractFragment() {

    /**
     * The activity that shows this fragment.
     */
    interface LoyaltyRewardsFragmentHost {
        fun onRewardTitleChanged(title: String)

        fun onNoShopperCardNotifcation()

        fun onLoadUrlStart()

        fun onLoadUrlFinish()
    }

    private val host: LoyaltyRewardsFragmentHost?
        get() = activity as? LoyaltyRewardsFragmentHost

    private var webView: WebView? = null

    private val handler = object : ApplicationServiceHandler() {
        override fun onSuccess(resultData: Bundle) {
            val data = resultData.getString("loyaltyWebviewData") ?: return
            val url = resultData.getString("loyaltyWebviewUrl")
            try {
                webView?.loadDataWithBaseURL(url?.let { UrlUtil.baseUrl(it) }, data, "text/html", null, url)
            } catch (exception: MalformedURLException) {
                webView?.loadData(data, "text/html", null)
            }
        }

        override fun onError(reason: String?) {
            webView?.loadData("<p>${reason ?: ""}</p>", "text/html", null)
            host?.onLoadUrlFinish()
        }

        override fun onErrorNoShopperCard(reason: String?) {
            host?.onNoShopperCardNotifcation()
        }
    }

    override fun getLayoutId() = R.layout.loyalty_rewards_fragment

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById<WebView>(R.id.loyalty_webview).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    load(url, false)
                    return true
                }

                override fun onPageFinished(view: WebView, url: String?) {
                    view.title?.takeIf { it.isNotBlank() }?.let { host?.onRewardTitleChanged(it) }
                    host?.onLoadUrlFinish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        handler.setReceiverReady(true, activity)
        if (webView?.url == null) {
            load(rewardsUrl(), false)
        }
    }

    override fun onPause() {
        super.onPause()
        handler.setReceiverReady(false, null)
    }

    /**
     * Goes back one page in the web view; false when there is no page to go back to.
     */
    fun handleBackAction(): Boolean {
        val view = webView ?: return false
        if (!view.canGoBack()) return false
        view.goBack()
        return true
    }

    private fun load(url: String, reload: Boolean) {
        host?.onLoadUrlStart()
        requireActivity().startService(
            LoyaltyRewardsWebviewService.buildLoyaltyRewardsWebviewServiceIntent(requireActivity(), handler, url, reload)
        )
    }

    /**
     * The rewards page on the host of the selected environment, as the app's services are, or the
     * page of one rewards program when a program number is given.
     */
    private fun rewardsUrl(): String {
        val url = taltelinContext.getComponent(ApplicationEnvironmentComponent::class.java).hostUrl()
            .addPathSegments(REWARDS_PATH)
        arguments?.getString(EXTRA_PROGRAM_NUMBER)?.let { url.addPathSegment(it) }
        return url.build().toString()
    }

    companion object {
        private const val EXTRA_PROGRAM_NUMBER = "programNumber"
        private const val REWARDS_PATH = "account/rewards"
    }
}
