package com.taltelin.mobile.customerfeedback

import android.app.Activity
import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.reachable
import com.taltelin.mobile.storelocator.StoreLocatorFragmentActivity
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
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandInServer
import java.util.Collections

/** Contact us and app feedback, opened as the drawer opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CustomerFeedbackJobsTest {
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()
    private val served: MutableList<String> = Collections.synchronizedList(ArrayList())
    private lateinit var app: Application

    @Before
    fun setUp() {
        server.log = { served.add(it) }
        launch.selectEnvironment(server, server.start(0))
        // With LazyApplication ON, the Application is created on first request, so it is fetched
        // only after the environment is selected.
        app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = server.stop()

    private fun contactUs(): Activity {
        // Both extras are null. The lambda never yields a value, so the screen gets the full 2 s
        // to settle.
        val activity = launch.start(app, CustomerServiceFragmentActivity.buildCustomerServiceFragmentActivityIntent(app, null, null)).get()
        launch.runFor(app, 2_000) { null }
        return activity
    }

    private fun type(activity: Activity, id: Int, text: String) {
        // Searches depth-first: the view itself if it is an EditText, else the first EditText
        // found among its children in order, else null.
        fun edit(view: View): EditText? = view as? EditText
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { edit(group.getChildAt(it)) } }
        reachable(edit(activity.findViewById(id))!!).setText(text)
    }

    private fun fill(activity: Activity, comment: String) {
        type(activity, R.id.customer_service_first_name_field, "Ann")
        type(activity, R.id.customer_service_last_name_field, "Lee")
        type(activity, R.id.customer_service_email_field, "ann@example.org")
        type(activity, R.id.customer_service_phone_field, "5135550100")
        type(activity, R.id.customer_service_card_number_field, "4400123456")
        type(activity, R.id.customer_service_comment_field, comment)
    }

    /**
     * Keeps only the log lines for submitted customer service cases.
     */
    private fun cases() = served.filter { it.startsWith("customer service case") }

    @Test
    fun contactUsSendsTheRequest() {
        val activity = contactUs()
        fill(activity, "The bakery staff were great")
        reachable(activity.findViewById<View>(R.id.customer_service_submit)).performClick()
        // Runs for up to 10 s, stopping early once the first case line is logged.
        launch.runFor(app, 10_000) { cases().firstOrNull() }
        assertEquals(served.toString(), 1, cases().size)
        // The case line joins the first and last name, the email in angle brackets and the
        // comment.
        assertTrue(cases()[0], cases()[0].contains("Ann Lee <ann@example.org>: The bakery staff were great"))
    }

    @Test
    fun tooShortCommentIsNotSent() {
        val activity = contactUs()
        // The two-letter comment is meant to be refused as too short. No case is logged, and the
        // error text lands in the submit button's content description.
        fill(activity, "ok")
        val submit = activity.findViewById<View>(R.id.customer_service_submit)
        submit.performClick()
        launch.runFor(app, 2_000) { null }
        assertTrue(cases().isEmpty())
        assertTrue(submit.contentDescription.contains(app.getString(R.string.ada_customer_service_feedback_error)))
    }

    @Test
    fun shareDeviceInformationLinkOpensItsDialog() {
        val text = reachable(contactUs().findViewById<TextView>(R.id.customer_service_share_device_info_explanation_id))
        val links = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
        assertEquals("links in '${text.text}'", 1, links.size)
        // Clicking the only span, with its TextView as the widget, opens the dialog, read back as
        // the latest one Robolectric recorded.
        links[0].onClick(text)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(android.os.Build.MODEL, dialog.findViewById<TextView>(R.id.feedback_share_information_line_2_value).text.toString())
    }

    @Test
    fun storeButtonOpensTheStoreLocator() {
        contactUs().findViewById<View>(R.id.customer_service_store_id).performClick()
        assertEquals(StoreLocatorFragmentActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun appFeedbackLoadsTheFeedbackForm() {
        val activity = launch.start(app, AppFeedbackFragmentActivity.buildAppFeedbackFragmentActivityIntent(app, "Home", null)).get()
        launch.runFor(app, 2_000) { null }
        val url = shadowOf(activity.findViewById<WebView>(R.id.app_feedback_webview)).lastLoadedUrl
        // The URL must hold the feedback path with a banner query and end with the referrer given
        // when the activity was built.
        assertTrue(url, url.contains("/mobilecustomerfeedback/feedback?banner=") && url.endsWith("referrer=Home"))
    }
}
