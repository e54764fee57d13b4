/*
 * Checks the home screen, signed out and signed in, against a local backend server that is made
 * per test and stopped after it. Signed-out tests start home through AppStart.Launch, and
 * signed-in tests go through LoadedApp and sign in first. Each test waits with runFor for content,
 * clears the started-activity queue before a click, then reads the started intent. The scan test
 * also plays the camera permission request by hand: it grants the permission and calls the
 * activity's result callback itself.
 */
package com.taltelin.mobile.home

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.reachable
import com.taltelin.mobile.accountreset.AccountResetFragment
import com.taltelin.mobile.alerts.view.ImportantAlertDetailsActivity
import com.taltelin.mobile.home.search.HomeSearchComponentActivity
import com.taltelin.mobile.home.search.SearchComponentActivity
import com.taltelin.mobile.scan.SplitWindowCaptureActivity
import com.taltelin.mobile.signIn
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/**
 * Home jobs: signed out, the home offers sign-in, search and scan, and the account reset dialog; signed in, it shows
 * departments (a tile opens its products) and sale items, and the bootstrap's alert, whose link opens its details.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeJobsTest {
    private val server = BackendStandInServer()
    /**
     * Port 0 asks for any free port; stopServer shuts the server down after each test.
     */
    private val url = server.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun signedOutHomeOffersSignIn() {
        val launch = AppStart.Launch()
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        val home = launch.start(app, HomeActivity.buildHomeActivityIntent(app)).get()
        // runFor yields the button once it exists; the !! fails the test if it is absent after
        // five seconds.
        val signIn = launch.runFor(app, 5_000) { home.findViewById<View>(R.id.sign_in_button) }!!
        shadowOf(app).clearNextStartedActivities()
        signIn.performClick()
        assertEquals(LoginToApplicationActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun signedInHomeShowsTheAlertAndItsDetails() {
        // the alert is a bootstrap feature, which the app's loading fetches
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        loaded.launch.signIn(app)
        val home = loaded.open(HomeActivity.buildHomeActivityIntent(app))
        // The block yields the shown texts once one of them contains the alert's text, and null
        // until then.
        val shown = loaded.launch.runFor(app, 10_000) { loaded.shown(home).takeIf { t -> t.any { "Our stores close" in it } } }
        assertNotNull(loaded.shown(home).toString(), shown)
        shadowOf(app).clearNextStartedActivities()
        // the alert's link is shown with its word, and tapping it opens the details
        val link = home.findViewById<View>(R.id.kds_message_important_alert)
            .findViewById<TextView>(com.taltelin.design.R.id.validation_text_link_form_field1)
        assertTrue(loaded.shown(home).toString(), link.isShown)
        // This is the link's own text, which differs from the alert's message.
        assertEquals("View details", link.text.toString())
        loaded.tap(link)
        val details = shadowOf(app).nextStartedActivity
        assertEquals(ImportantAlertDetailsActivity::class.java.name, details?.component?.className)
        // Opening the started intent runs the details screen itself, so its texts can be read.
        val screen = loaded.open(details!!)
        assertTrue(loaded.shown(screen).toString(), loaded.shown(screen).any { "Our stores close" in it })
    }

    @Test
    fun signedInHomeFeedShowsDepartmentsAndSaleItems() {
        val loaded = LoadedApp(server, url)
        loaded.launch.signIn(loaded.app)
        val home = loaded.open(HomeActivity.buildHomeActivityIntent(loaded.app))
        val feed = loaded.launch.runFor(loaded.app, 15_000) { loaded.shown(home).takeIf { "Fuji Apples" in it && "Produce" in it } }
        assertNotNull(loaded.shown(home).toString(), feed)
        // The shown texts come in screen order, and the sale price sits right before the product
        // name: with "Fuji Apples" at index 7, index 6 must read "$1.49".
        assertEquals("$1.49", feed!![feed.indexOf("Fuji Apples") - 1])
        // a department tile opens that department's products
        fun tile(view: View): View? = (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tile(g.getChildAt(it)) } }
            ?: view.takeIf { it is TextView && it.text.toString() == "Produce" }
        var produce = tile(home.findViewById(R.id.shop_department_recycler_view))
        // The text itself has no click listener, so the loop climbs to the nearest ancestor that
        // has one; the !! below fails if none has.
        while (produce != null && !produce.hasOnClickListeners()) produce = produce.parent as? View
        shadowOf(loaded.app).clearNextStartedActivities()
        produce!!.performClick()
        val category = shadowOf(loaded.app).nextStartedActivity
        assertEquals(SearchComponentActivity::class.java.name, category?.component?.className)
        assertEquals("Produce", category?.getStringExtra("EXTRA_CATEGORY_NAME"))
    }

    @Test
    fun saleItemsTabShowsTheStoresSaleItems() {
        val loaded = LoadedApp(server, url)
        loaded.launch.signIn(loaded.app)
        val home = loaded.open(HomeActivity.buildHomeActivityIntent(loaded.app))
        // the shopper picks the tab at once, before the store's sale items are downloaded
        fun tabs(view: View): List<TabLayout> = (view as? TabLayout)?.let { listOf(it) }
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { tabs(g.getChildAt(it)) } }.orEmpty()
        val saleTitle = loaded.app.getString(R.string.sale_items_for_you)
        // The tab is found by its title across every TabLayout in the window; first throws if no
        // tab has that title.
        tabs(home.window.decorView).flatMap { t -> (0 until t.tabCount).mapNotNull { t.getTabAt(it) } }.first { it.text == saleTitle }.select()
        val carousel = home.findViewById<RecyclerView>(R.id.sale_items_recycler_view)
        // the ten sale items of the shopper's store (024/00512)
        assertEquals(10, loaded.launch.runFor(loaded.app, 20_000) { carousel.adapter?.itemCount?.takeIf { it == 10 } } ?: carousel.adapter?.itemCount)
    }

    @Test
    fun accountResetDialogStaysUntilItsButtonIsTapped() {
        val launch = AppStart.Launch()
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        val home = launch.start(app, HomeActivity.buildHomeActivityIntentWithAccountReset(app)).get() as HomeActivity
        // The block yields the dialog fragment once it is added; the cast is nullable, so a
        // timeout reaches assertNotNull rather than throwing.
        val dialog = launch.runFor(app, 5_000) { home.supportFragmentManager.fragments.firstOrNull { it is AccountResetFragment } } as AccountResetFragment?
        assertNotNull(dialog)
        // back and taps outside leave it open
        assertFalse(shadowOf(dialog!!.requireDialog()).isCancelable)
        dialog.requireView().findViewById<View>(R.id.account_reset_ok).performClick()
        // Lets the dismissal be carried out before the fragments are checked.
        launch.runFor(app, 1_000) { null }
        assertTrue(home.supportFragmentManager.fragments.none { it is AccountResetFragment })
    }

    @Test
    fun searchBarAndScanIconOpenSearchAndTheScanner() {
        val launch = AppStart.Launch()
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        val home = launch.start(app, HomeActivity.buildHomeActivityIntent(app)).get()
        // Lets home lay out for up to two seconds before the clicks.
        launch.runFor(app, 2_000) { null }
        shadowOf(app).clearNextStartedActivities()
        reachable(home.findViewById<View>(R.id.search_container)).performClick()
        assertEquals(HomeSearchComponentActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        // the scanner asks for the camera first, and opens once it is granted
        reachable(home.findViewById<View>(R.id.scan_product)).performClick()
        // Robolectric records the last permission request the activity made, with its request
        // code.
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked?.requestedPermissions?.toList())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The request code from the recorded request is passed back, and the grant is set first,
        // so a later permission check sees the camera as granted.
        home.onRequestPermissionsResult(asked!!.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(SplitWindowCaptureActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
