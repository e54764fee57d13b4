/*
 * Exercises three partner-facing screens under Robolectric, each test with its own
 * BackendStandInServer started in setUp and stopped in tearDown. The welcome test starts the
 * onboarding activity for a known and an unknown store number and compares the store message that
 * the screen fills in. The inbox test finds the comment field inside its composite view. It checks
 * that a blank comment adds nothing, and that real text adds one message and clears the field. The
 * survey test feeds the page's WebViewClient made-up request errors and checks which URL the
 * WebView last loaded.
 */
package com.taltelin.mobile.thirdpartyintegration

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.thirdpartyintegration.walgreens.ui.WalgreensOnboardingActivity
import com.taltelin.mobile.vendorinbox.ui.VendorInboxActivity
import com.taltelin.mobile.wyzerr.WyzerrActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Third party jobs: the Walgreens welcome looks up the link's store at the stand-in; the seller inbox takes a message; the Wyzerr survey loads. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ThirdPartyJobsTest {
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()
    private lateinit var app: Application

    @Before
    fun setUp() {
        launch.selectEnvironment(server, server.start(0))
        app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = server.stop()

    /** The Walgreens welcome of [intent], once its message is shown. */
    private fun screen(intent: Intent): String {
        val message = launch.start(app, intent).get().findViewById<TextView>(R.id.walgreens_welcome_store)
        // Waits up to 10,000 ms for the message to become non-empty; on timeout the null result
        // becomes an empty string, which then fails the callers' checks.
        return launch.runFor(app, 10_000) { message.text.toString().takeIf { it.isNotEmpty() } }.orEmpty()
    }

    @Test
    fun walgreensWelcomeShowsTheLinkedStore() {
        // A known store number should give a message that begins with "Make " and names the store;
        // the unknown one should fall back to the no-store string.
        val found = screen(WalgreensOnboardingActivity.newInstance(app, "02400512", "spring", null))
        assertTrue(found, found.startsWith("Make ") && found.contains("Downtown"))
        val unknown = screen(WalgreensOnboardingActivity.newInstance(app, "02499999", null, null))
        assertEquals(app.getString(R.string.walgreens_welcome_no_store), unknown)
    }

    @Test
    fun sellerInboxShowsTheConversationAndTakesAMessage() {
        val inbox = launch.start(app, Intent(app, VendorInboxActivity::class.java)).get()
        // With a block that always yields null, this only waits 1,000 ms before the texts are
        // read.
        launch.runFor(app, 1_000) { null }
        // the list opens at its newest message
        assertTrue(launch.texts(inbox.window.decorView).contains("Thank you!"))
        // Searches depth-first for the first EditText at or below a view, since the comment id may
        // belong to a container rather than to the field itself.
        fun edit(view: View): EditText? = view as? EditText
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        val comment = edit(inbox.findViewById(R.id.ktai_vendor_inbox_comment))!!
        val messages = inbox.findViewById<RecyclerView>(R.id.rv_vendor_inbox).adapter!!
        val before = messages.itemCount
        // the send button takes taps on its inner root, as the design library's buttons do
        val send = inbox.findViewById<View>(R.id.kib_vendor_inbox_send).findViewById<View>(R.id.kds_button_root_view)
        // A whitespace-only comment must be ignored, leaving the adapter's count unchanged.
        comment.setText("  ")
        send.performClick()
        assertEquals(before, messages.itemCount)
        comment.setText("Is a replacement in stock?")
        send.performClick()
        // Gives the send 500 ms to reach the list before the count is checked.
        launch.runFor(app, 500) { null }
        assertEquals(before + 1, messages.itemCount)
        assertTrue(launch.texts(inbox.window.decorView).contains("Is a replacement in stock?"))
        // A successful send also empties the field.
        assertEquals("", comment.text.toString())
    }

    @Test
    fun wyzerrSurveyLoadsAndAFailedLoadIsReplaced() {
        val survey = launch.start(app, Intent(app, WyzerrActivity::class.java)).get()
        val page = shadowOf(survey.findViewById<WebView>(R.id.wyzerr_webview))
        assertTrue(page.lastLoadedUrl, page.lastLoadedUrl.startsWith("https://smartforms-v2.wyzerr.com/survey/"))
        // a failed request of one of the page's images keeps the survey; a failed page load swaps it for a blank page
        fun failed(url: String, mainFrame: Boolean) = page.webViewClient.onReceivedError(survey.findViewById(R.id.wyzerr_webview), object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "offline"
        })
        // An error on a subresource should leave lastLoadedUrl on the survey page.
        failed("https://smartforms-v2.wyzerr.com/logo.png", false)
        launch.runFor(app, 500) { null }
        assertTrue(page.lastLoadedUrl, page.lastLoadedUrl.startsWith("https://smartforms-v2.wyzerr.com/survey/"))
        // Reporting the error on the page's own URL as the main frame is what should switch the
        // WebView to about:blank.
        failed(page.lastLoadedUrl, true)
        launch.runFor(app, 500) { null }
        assertEquals("about:blank", page.lastLoadedUrl)
    }
}
