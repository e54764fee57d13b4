/*
 * Shows the URL from the launching intent in a WebView, with a back button instead of the drawer
 * icon and no bottom navigation. When the intent's redirect flag is true, a client is attached on
 * resume that sends every link the page tries to open to an external ACTION_VIEW activity, and it
 * is detached on pause.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient

import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity

import kotlinx.android.synthetic.main.activity_redirect_webview.*

/**
 * Redirect Webview Activity
 *
 */
class RedirectWebViewActivity : AbstractMenuFragmentActivity() {

    private val redirectWebViewClient = RedirectWebViewClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceDrawerIconWithBackButton()
        hideBottomNavigation()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // The flag defaults to false when absent, so without buildIntent(..., true) the WebView
        // keeps its default link handling.
        if (intent.getBooleanExtra(EXTRA_WITH_REDIRECT, false)) {
            redirect_webview.webViewClient = redirectWebViewClient
        }
        // The WebView's url stays null only until the first load, so returning to the activity
        // does not reload the page.
        if (redirect_webview.url == null) redirect_webview.loadUrl(url)
        redirect_webview.settings.javaScriptEnabled = true
    }

    override fun onPause() {
        super.onPause()
        redirect_webview.webViewClient = null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_redirect_webview
    }

    override fun getNavigationMenuSelectionId() = 1

    inner class RedirectWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
            // Returning true stops the WebView from loading the link itself; if no app handles the
            // intent the exception is swallowed and the tap does nothing.
            return true
        }
    }

    val url: String
        get() = intent.getStringExtra(EXTRA_URL)

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_WITH_REDIRECT = "extra_with_redirect"

        /**
         * Builds an intent that will start this activity, load the provided url into the WebView
         * and present the top bar with a back button
         */
        @JvmStatic
        fun buildIntent(context: Context, url: String?, withRedirect: Boolean): Intent {
            return Intent(context, RedirectWebViewActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_WITH_REDIRECT, withRedirect)
            }
        }
    }
}
