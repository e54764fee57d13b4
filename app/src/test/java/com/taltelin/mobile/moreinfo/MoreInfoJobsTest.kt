/*
 * Opens the FAQ and About screens directly by intent and checks what they show and what their
 * links start. A new BackendStandInServer is started before each test and stopped after it, unlike
 * the other job tests, which share one server per class. Links are checked by the started intent's
 * data: each one must parse as an https address with a host, or as a tel: number. Taps on in-app
 * links leave no data.
 */
package com.taltelin.mobile.moreinfo

import android.app.Application
import android.content.Intent
import android.content.pm.Signature
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.reachable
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
import java.net.URI

/** FAQs and About, opened as the drawer opens them; their links open well-formed addresses. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MoreInfoJobsTest {
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()
    private lateinit var app: Application

    @Before
    fun setUp() {
        // The environment is pointed at the URL that start returns, before the application is
        // taken from Robolectric.
        launch.selectEnvironment(server, server.start(0))
        app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun faqTopicShowsItsQuestionsAndAnswers() {
        val faqs = launch.start(app, Intent(app, FaqFragmentActivity::class.java)).get()
        val topics = faqs.findViewById<RecyclerView>(R.id.faqListView)
        // Polls for up to 2 seconds until the first topic is bound; the !! fails the test if it
        // never is.
        val first = launch.runFor(app, 2_000) { topics.findViewHolderForAdapterPosition(0) }!!
        first.itemView.performClick()
        // Tapping a topic starts the detail activity through an intent, which is read here and
        // then started by hand.
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(FaqDetailFragmentActivity::class.java.name, detail?.component?.className)
        val answers = launch.start(app, detail).get()
        launch.runFor(app, 2_000) { null }
        val texts = launch.texts(answers.window.decorView)
        // More than two texts means at least some questions and answers are shown besides the
        // screen's title.
        assertTrue(texts.toString(), texts.size > 2)
    }

    @Test
    fun faqLinksOpenWellFormedAddresses() {
        // Walks the view tree and collects each ClickableSpan on a TextView, together with its
        // view, since onClick needs the view.
        fun links(view: View): List<Pair<TextView, ClickableSpan>> = when (view) {
            is TextView -> (view.text as? Spanned)?.let { t -> t.getSpans(0, t.length, ClickableSpan::class.java).map { view to it } }.orEmpty()
            is ViewGroup -> (0 until view.childCount).flatMap { links(view.getChildAt(it)) }
            else -> emptyList()
        }
        val opened = listOf(R.string.faq_topic_coupons, R.string.faq_topic_pharmacy).flatMap { topic ->
            val faq = launch.start(app, FaqDetailFragmentActivity.buildFaqDetailIntent(app, app.getString(topic), null, true, null)).get()
            launch.runFor(app, 2_000) { null }
            links(faq.window.decorView).map { (view, link) ->
                shadowOf(app).clearNextStartedActivities()
                link.onClick(view)
                // An empty string means the link started no activity, or one with no data.
                shadowOf(app).nextStartedActivity?.dataString.orEmpty()
            }
        }
        // the coupons topic links 3 phrases to its pages and 4 within the app (account, card and customer service), the pharmacy topic 13 pages and a phone number
        assertEquals(opened.toString(), 21, opened.size)
        // The four in-app links are the only ones expected to leave no address.
        assertEquals(opened.toString(), 4, opened.count { it.isEmpty() })
        // The && binds tighter than ||, so a tel: address passes whatever its host, and an https
        // address needs a host. Text that fails to parse gives null and fails the check.
        opened.filter { it.isNotEmpty() }.forEach { url -> assertTrue(url, runCatching { URI(url) }.getOrNull()?.let { it.scheme == "https" && it.host != null || it.scheme == "tel" } == true) }
    }

    @Test
    fun aboutShowsTheVersionAndOpensThePrivacyPolicy() {
        // an installed app is signed (About reads its release from the signature); the host's package is not
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0a0b"))
        // Two settling waits are used: start opens the screen, and the 2-second pass with a
        // never-met condition lets its texts load.
        val about = launch.start(app, Intent(app, AboutFragmentActivity::class.java)).get()
        launch.runFor(app, 2_000) { null }
        val texts = launch.texts(about.window.decorView)
        assertTrue(texts.toString(), "Version 25.1" in texts)
        // Cleared so the next intent read is the one the privacy policy button starts.
        shadowOf(app).clearNextStartedActivities()
        reachable(about.findViewById<View>(R.id.about_privacy_policy_button)).performClick()
        val policy = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy?.action)
        assertTrue(policy?.dataString.orEmpty(), policy?.dataString.orEmpty().startsWith("https://"))
        // The terms link must be a well-formed https address with a host, and is checked the same
        // way as the FAQ links.
        reachable(about.findViewById<View>(R.id.about_terms_and_conditions_button)).performClick()
        val terms = shadowOf(app).nextStartedActivity?.dataString.orEmpty()
        assertTrue(terms, runCatching { URI(terms) }.getOrNull()?.let { it.scheme == "https" && it.host != null } == true)
    }
}
