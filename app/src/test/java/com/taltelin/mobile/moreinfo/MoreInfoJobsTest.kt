package com.taltelin.mobile.moreinfo

import android.app.Application
import android.content.Intent
import android.content.pm.Signature
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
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

/** FAQs and About, opened as the drawer opens them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MoreInfoJobsTest {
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

    @Test
    fun faqTopicShowsItsQuestionsAndAnswers() {
        val faqs = launch.start(app, Intent(app, FaqFragmentActivity::class.java)).get()
        val topics = faqs.findViewById<RecyclerView>(R.id.faqListView)
        val first = launch.runFor(app, 2_000) { topics.findViewHolderForAdapterPosition(0) }!!
        first.itemView.performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(FaqDetailFragmentActivity::class.java.name, detail?.component?.className)
        val answers = launch.start(app, detail).get()
        launch.runFor(app, 2_000) { null }
        val texts = launch.texts(answers.window.decorView)
        assertTrue(texts.toString(), texts.size > 2)
    }

    @Test
    fun aboutShowsTheVersionAndOpensThePrivacyPolicy() {
        // an installed app is signed (About reads its release from the signature); the host's package is not
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0a0b"))
        val about = launch.start(app, Intent(app, AboutFragmentActivity::class.java)).get()
        launch.runFor(app, 2_000) { null }
        val texts = launch.texts(about.window.decorView)
        assertTrue(texts.toString(), "Version 25.1" in texts)
        shadowOf(app).clearNextStartedActivities()
        about.findViewById<View>(R.id.about_privacy_policy_button).performClick()
        val policy = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy?.action)
        assertTrue(policy?.dataString.orEmpty(), policy?.dataString.orEmpty().startsWith("https://"))
    }
}
