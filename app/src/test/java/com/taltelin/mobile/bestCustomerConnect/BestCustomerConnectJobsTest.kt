package com.taltelin.mobile.bestCustomerConnect

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.bestCustomerConnect.view.ScanFragment
import com.taltelin.mobile.settings.SettingsFragmentActivity
import com.taltelin.mobile.signIn
import me.dm7.barcodescanner.zbar.BarcodeFormat
import me.dm7.barcodescanner.zbar.Result
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Best customer connect jobs: scan an in-store code (nav id 50) and review the scan history. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BestCustomerConnectJobsTest {
    private val launch = AppStart.Launch()
    private lateinit var app: Application
    /**
     * Read afresh on each use from the shared server, so this list keeps the scans of earlier
     * tests in the class.
     */
    private val scans get() = server.data.users.getValue("shopper@example.com").scans

    @Before
    fun selectServer() {
        // Must run before getApplication below makes this test's application, or that application
        // would start with singletons built for the previous one.
        com.taltelin.mobile.newProcess()
        launch.selectEnvironment(server, url)
        app = RuntimeEnvironment.getApplication()
        // The scan screen gets the camera permission, as for a user who has allowed it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /** Signs in and opens the screen from the side drawer's item 50, as the user does. */
    private fun openFromDrawer(): FragmentActivity {
        launch.signIn(app)
        val menu = launch.start(app, Intent(app, SettingsFragmentActivity::class.java)).get()
        val drawer = menu.findViewById<RecyclerView>(R.id.fragment_nav_drawer)
        // Waits up to 5 s for the drawer to fill, then gives the adapter position whose item id is
        // 50; if there is none, the !! fails the test.
        val item = launch.runFor(app, 5_000) {
            (0 until (drawer.adapter?.itemCount ?: 0)).firstOrNull { drawer.adapter!!.getItemId(it) == 50L }
        }!!
        drawer.scrollToPosition(item)
        // Lets the scroll lay out, so findViewHolderForAdapterPosition below finds a bound holder
        // instead of null.
        launch.runFor(app, 500) { null }
        // Clears the activities recorded by sign-in and the menu, so nextStartedActivity below
        // gives the one this click started.
        shadowOf(app).clearNextStartedActivities()
        drawer.findViewHolderForAdapterPosition(item)!!.itemView.performClick()
        // Robolectric only records the intent the click started, so launch starts it to make the
        // scan activity.
        return launch.start(app, launch.runFor(app, 1_000) { shadowOf(app).nextStartedActivity }!!).get() as FragmentActivity
    }

    private fun scan(screen: FragmentActivity, code: String) {
        val scanner = launch.runFor(app, 5_000) { screen.supportFragmentManager.fragments.filterIsInstance<ScanFragment>().firstOrNull() }!!
        // Calls the fragment's result callback directly with a QR code, as the scanner does once
        // it has read one.
        scanner.onScanResult(Result().apply { contents = code; barcodeFormat = BarcodeFormat.QRCODE })
    }

    @Test
    fun scanningABannerLinkRecordsItAndOpensIt() {
        val screen = openFromDrawer()
        val link = "https://owensmarket.page.link/coupon/spring-savings"
        scan(screen, link)
        val opened = launch.runFor(app, 5_000) { shadowOf(app).nextStartedActivity }
        // The scanned link must be opened as a VIEW intent whose data is the link itself.
        assertEquals(Intent.ACTION_VIEW to link, opened?.action to opened?.dataString)
        // Waits until the server's last scan has type "coupon", so the assertion below does not
        // run before the scan is stored.
        launch.runFor(app, 5_000) { scans.lastOrNull()?.takeIf { it["type"] == "coupon" } }
        assertEquals("coupon" to "spring savings", scans.last()["type"] to scans.last()["title"])
        // The stored title must also appear on screen within 5 s.
        assertNotNull(launch.runFor(app, 5_000) { launch.texts(screen.window.decorView).firstOrNull { it == "spring savings" } })
    }

    @Test
    fun aCodeFromAnotherHostIsRefused() {
        // The count is taken before anything is opened, because the shared server may already hold
        // scans from other tests.
        val before = scans.size
        val screen = openFromDrawer()
        scan(screen, "https://example.org/coupon/spring-savings")
        // A refused code shows a dialog fragment with this tag, and the server's count must stay
        // as it was.
        assertNotNull(launch.runFor(app, 5_000) { screen.supportFragmentManager.findFragmentByTag("AlertDialogWithListener") })
        assertEquals(before, scans.size)
    }

    @Test
    fun theHistoryTabListsTheShoppersScansAndHowItWorksShowsHelp() {
        // The scan is put straight into the server's data before the screen opens, so the history
        // loaded at open includes it.
        server.data.users.getValue("shopper@example.com").scans.add(mapOf("id" to "scan-seed", "title" to "Taco night",
            "imageUrl" to "", "scanTimestamp" to "1700000000000", "scanUrlId" to "https://owensmarket.page.link/recipe/taco-night",
            "campaignId" to "owensmarket.page.link", "type" to "RECIPE", "expirationDate" to "2999-01-01"))
        val screen = openFromDrawer()
        val pager = screen.findViewById<ViewPager>(R.id.best_customer_connect_pager)
        // Page 1 must show the customer service help text, and page 2 the history list.
        pager.currentItem = 1
        assertNotNull(launch.runFor(app, 2_000) {
            launch.texts(pager).firstOrNull { it == app.getString(R.string.best_customer_connect_customer_service) }
        })
        pager.currentItem = 2
        val history = launch.runFor(app, 5_000) { screen.findViewById<RecyclerView>(R.id.scan_history_recyclerView)?.takeIf { it.childCount > 0 } }!!
        // The message is the full list of texts, so a failure shows what the history did hold.
        assertTrue(launch.texts(history).toString(), launch.texts(history).contains("Taco night"))
    }

    /**
     * One server for the class, started on a free port; each test's data changes stay for the
     * tests that follow.
     */
    companion object {
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
