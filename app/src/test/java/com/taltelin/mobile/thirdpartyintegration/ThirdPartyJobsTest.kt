package com.taltelin.mobile.thirdpartyintegration

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.thirdpartyintegration.walgreens.ui.WalgreensOnboardingActivity
import com.taltelin.mobile.vendorinbox.ui.VendorInboxActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Third party jobs: the Walgreens welcome looks up the link's store at the stand-in; the seller inbox takes a message. */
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

    private fun screen(intent: Intent): List<String> {
        val activity = launch.start(app, intent).get()
        return launch.runFor(app, 10_000) { launch.texts(activity.window.decorView).takeIf { it.any { t -> t.startsWith("Make ") || t.startsWith("We couldn") } } }.orEmpty()
    }

    @Test
    fun walgreensWelcomeShowsTheLinkedStore() {
        val found = screen(WalgreensOnboardingActivity.newInstance(app, "02400512", "spring", null))
        assertTrue(found.toString(), found.any { it.startsWith("Make ") && it.contains("Downtown") })
        val unknown = screen(WalgreensOnboardingActivity.newInstance(app, "02499999", null, null))
        assertTrue(unknown.toString(), unknown.contains(app.getString(R.string.walgreens_welcome_no_store)))
    }

    @Test
    fun sellerInboxShowsTheConversationAndTakesAMessage() {
        val inbox = launch.start(app, Intent(app, VendorInboxActivity::class.java)).get()
        launch.runFor(app, 1_000) { null }
        assertTrue(launch.texts(inbox.window.decorView).contains("Hello, I have a request"))
        fun edit(view: View): EditText? = view as? EditText
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        val comment = edit(inbox.findViewById(R.id.ktai_vendor_inbox_comment))!!
        val messages = inbox.findViewById<RecyclerView>(R.id.rv_vendor_inbox).adapter!!
        val before = messages.itemCount
        comment.setText("  ")
        inbox.findViewById<View>(R.id.kib_vendor_inbox_send).performClick()
        assertEquals(before, messages.itemCount)
        comment.setText("Is a replacement in stock?")
        inbox.findViewById<View>(R.id.kib_vendor_inbox_send).performClick()
        launch.runFor(app, 500) { null }
        assertEquals(before + 1, messages.itemCount)
        assertEquals("", comment.text.toString())
    }
}
