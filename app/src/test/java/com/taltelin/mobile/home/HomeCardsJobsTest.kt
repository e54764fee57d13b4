/*
 * Drives home screen cards and modals against a local backend server. Each test gets its own
 * server (JUnit creates one instance per test) and may change its data or features before the app
 * loads. Most tests sign in through LoadedApp, open home, wait with runFor until a card's view is
 * shown, clear the activity-start queue and click the card. They then check which activity or
 * intent the click started. The modal test reopens home up to three times, confirming the shopping
 * mode reminder each time it appears, until one modal activity is queued.
 */
package com.taltelin.mobile.home

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.sql.CartItemSQLSchema
import com.taltelin.mobile.coupon.view.CouponActivity
import com.taltelin.mobile.home.modality.modalityawareness.ModalityAwarenessDialogFragment
import com.taltelin.mobile.homePageModalActivity.HomePageModalActivity
import com.taltelin.mobile.krogerpay.TaltelinPayActivity
import com.taltelin.mobile.loading.feature
import com.taltelin.mobile.myaccount.ui.MyAccountActivity
import com.taltelin.mobile.mypurchases.MyPurchasesActivity
import com.taltelin.mobile.onboarding.savingsCenter.SavingsCenterOnBoardingFragment
import com.taltelin.mobile.pharmacy.newsignin.PharmacyLoginActivity
import com.taltelin.mobile.reachable
import com.taltelin.mobile.signIn
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.concurrent.ConcurrentHashMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.Order
import stubs.backend.OrderLine

/**
 * Home cards and modals: signed out, the quick navigation's coupons card; of a signed-in shopper, the promo cards, an
 * upcoming order's card, the pharmacy widget and, after launch, one modal by priority.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeCardsJobsTest {
    private val server = BackendStandInServer()
    private val url = server.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun signedOutQuickNavigationOpensCoupons() {
        val launch = AppStart.Launch()
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        val home = launch.start(app, HomeActivity.buildHomeActivityIntent(app)).get()
        // runFor gives back the view once it exists; the !! fails the test if the card has not
        // appeared within five seconds.
        val coupons = launch.runFor(app, 5_000) { home.findViewById<View>(R.id.quick_nav_coupons) }!!
        // Drops the starts queued while home was loading, so the next read is the one made by the
        // click.
        shadowOf(app).clearNextStartedActivities()
        reachable(coupons).performClick()
        assertEquals(CouponActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun promoCardsOpenTaltelinPayAndPushSettings() {
        // Features are set on the server before LoadedApp loads the app, which reads them while
        // loading.
        server.feature("PushNotifications")
        server.feature("PushNotificationEnrollHomeCard")
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        loaded.launch.signIn(app)
        // the push card shows while the system's notifications are off
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // Home is opened only after the notifications are off, so that the push card is included
        // when home shows its cards.
        val home = loaded.open(HomeActivity.buildHomeActivityIntent(app))
        val push = loaded.launch.runFor(app, 10_000) { home.findViewById<View>(R.id.push_enroll_btn) }
        // On failure, the message lists the texts home shows, to tell which cards did load.
        assertNotNull(loaded.shown(home).toString(), push)
        shadowOf(app).clearNextStartedActivities()
        push!!.performClick()
        assertEquals(MyAccountActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        home.findViewById<View>(R.id.taltelin_pay_btn).performClick()
        assertEquals(TaltelinPayActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }


    @Test
    fun afterLaunchHomeShowsOneModalByPriority() {
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        loaded.launch.signIn(app)
        // Each call drains the started-activity queue and keeps only HomePageModalActivity starts,
        // so one call's firstOrNull takes the first modal, and a later none() checks that no
        // second modal was queued after it.
        fun modals() = generateSequence { shadowOf(app).nextStartedActivity }.filter { it.component?.className == HomePageModalActivity::class.java.name }
        // each launch shows one: the shopping mode reminder (after sign-in or a new completed order), else the list's modal
        // of highest priority, the savings center alert, which outranks the location prompt
        var modal: Intent? = null
        // The reminder can show on the first launches and is confirmed each time; the first launch
        // that queues a modal activity instead ends the loop, and after three launches without
        // one, modal stays null.
        for (launch in 1..3) {
            shadowOf(app).clearNextStartedActivities()
            val home = loaded.open(HomeActivity.markFromLoadingActivity(HomeActivity.buildHomeActivityIntent(app))) as HomeActivity
            val shown = loaded.launch.runFor(app, 15_000) {
                // Polls for either the reminder dialog or a queued modal activity; the first one
                // found ends the wait.
                home.supportFragmentManager.findFragmentByTag("MODALITY_AWARENESS_DIALOG_FRAGMENT") ?: modals().firstOrNull()
            }
            loaded.settle()
            assertTrue(modals().none())
            // If runFor timed out, shown is null, which goes to the else branch and leaves modal
            // null, so the assertion after the loop fails.
            if (shown is ModalityAwarenessDialogFragment) {
                loaded.tap(shown.requireView().findViewById(R.id.confirm_modality_button))
            } else {
                assertNull(home.supportFragmentManager.findFragmentByTag("MODALITY_AWARENESS_DIALOG_FRAGMENT"))
                // Only a modal activity's intent can reach this cast, because the dialog case was
                // handled above.
                modal = shown as Intent?
                break
            }
        }
        // The modal activity names the fragment it hosts through the "fragment name" extra.
        assertEquals(SavingsCenterOnBoardingFragment::class.java.name, modal?.getStringExtra("fragment name"))
    }

    @Test
    fun homesModalityCardOpensThePickupOrDeliveryChooser() {
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        loaded.launch.signIn(app)
        val home = loaded.open(HomeActivity.buildHomeActivityIntent(app)) as HomeActivity
        val card = loaded.launch.runFor(app, 30_000) {
            // The fragment's view can exist before it is on screen, so the card counts only once
            // isShown is true.
            home.supportFragmentManager.findFragmentByTag("Modality Card Fragment")?.view?.findViewById<View>(R.id.modality_card_container)?.takeIf { it.isShown }
        }
        assertNotNull(loaded.shown(home).toString(), card)
        reachable(card!!).performClick()
        val sheet = loaded.launch.runFor(app, 10_000) { home.supportFragmentManager.findFragmentByTag("MODALITY_BOTTOM_SHEET_FRAGMENT_TAG")?.view }
        assertNotNull(sheet)
        // a tap on the sheet's own row, outside the card, closes the chooser
        reachable(sheet!!.findViewById<View>(R.id.modality_bottom_sheet)).performClick()
        loaded.settle()
        // After settle, the chooser's fragment has been removed from the manager.
        assertNull(home.supportFragmentManager.findFragmentByTag("MODALITY_BOTTOM_SHEET_FRAGMENT_TAG"))
    }

    @Test
    fun discoverProductsCardPutsItsProductInTheCart() {
        // the cart starts empty: sign-in syncs the server's basket
        server.data.users.getValue("shopper@example.com").basket.items.clear()
        // server.log is called from the server's threads, so the answered paths go into a
        // concurrent set. "GET /path -> ..." keeps only "GET /path".
        val answered = ConcurrentHashMap.newKeySet<String>()
        server.log = { answered += it.substringBefore(" ->") }
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        loaded.launch.signIn(app)
        val home = loaded.open(HomeActivity.buildHomeActivityIntent(app))
        // the first card of the carousel's first page, start my cart
        val add = loaded.launch.runFor(app, 30_000) {
            home.findViewById<View>(R.id.home_discover_our_products_container).findViewById<View>(R.id.favorites_recycler_view)
                ?.findViewById<View>(R.id.add_btn)?.takeIf { it.isShown }
        }
        assertNotNull(loaded.shown(home).toString(), add)
        // sign-in's basket fetch and first sync, started as the card shows, replace the local cart with the server's when
        // answered (an add before their answers is dropped): the shopper adds once both are answered and written
        assertNotNull(loaded.launch.runFor(app, 20_000) { answered.takeIf { it.containsAll(listOf("GET /mobilecart/api/v3/basket", "POST /mobilecart/api/v3/basketSync")) } })
        // A short extra settle lets the answers be written to the local cart before the tap.
        loaded.settle(200)
        reachable(add!!).performClick()
        val cart = CartItemSQLSchema.buildBasketItemsUriByType(BasketType.FULFILLABLE)
        // runFor yields the row count once it is positive, and exactly one row is expected, the
        // carousel's product.
        assertEquals(1, loaded.launch.runFor(app, 20_000) { app.contentResolver.query(cart, null, null, null, null)!!.use { it.count }.takeIf { it > 0 } })
    }

    @Test
    fun heroOpensItsPromotionsLink() {
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        loaded.launch.signIn(app)
        val home = loaded.open(HomeActivity.buildHomeActivityIntent(app))
        // the first promotion, the weekly ad's
        val hero = loaded.launch.runFor(app, 30_000) {
            // The pager's first child is the first promotion's page, and it counts only once it is
            // shown.
            home.findViewById<View>(R.id.hero_view_pager)?.let { pager -> (pager as ViewGroup).getChildAt(0) }?.takeIf { it.isShown }
        }
        assertNotNull(loaded.shown(home).toString(), hero)
        shadowOf(app).clearNextStartedActivities()
        reachable(hero!!).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        // The link is expected to be exactly "circulars"; the hero's content description is only
        // the failure message.
        assertEquals(hero.contentDescription.toString(), "circulars", opened?.dataString)
    }

    @Test
    fun upcomingPickupOrderCardOpensTheOrder() {
        // the shopper placed a pickup order for tomorrow morning
        val order = Order(server.data.nextId("order"), server.data.users.getValue("shopper@example.com"), server.data.stores.first(),
            "PICKUP", listOf(OrderLine(server.data.products[0], 2)), LocalDateTime.now()).apply {
            status = "In Progress"
            slotDate = LocalDate.now().plusDays(1)
            slotBegin = "10:00"
            slotEnd = "12:00"
        }
        server.data.orders[order.orderId] = order
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        loaded.launch.signIn(app)
        val home = loaded.open(HomeActivity.buildHomeActivityIntent(app))
        val card = loaded.launch.runFor(app, 30_000) { home.findViewById<View>(R.id.post_order_container)?.takeIf { it.isShown } }
        assertNotNull(loaded.shown(home).toString(), card)
        val window = home.findViewById<TextView>(R.id.pickup_window).text.toString()
        // Only the hours are checked, not the format, so "10:00 - 12:00" and "10 AM-12 PM" both
        // pass.
        assertTrue(window, "10" in window && "12" in window)
        shadowOf(app).clearNextStartedActivities()
        card!!.performClick()
        assertEquals(MyPurchasesActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }


    @Test
    fun pharmacyWidgetOffersPharmacySignIn() {
        // With the pharmacy feature on, home includes the pharmacy widget.
        server.feature("Pharmacy")
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        loaded.launch.signIn(app)
        val home = loaded.open(HomeActivity.buildHomeActivityIntent(app))
        // not yet signed in to the pharmacy, the widget offers it
        val signIn = loaded.launch.runFor(app, 30_000) { home.findViewById<View>(R.id.sign_in_pharmacy_btn)?.takeIf { it.isShown } }
        assertNotNull(loaded.shown(home).toString(), signIn)
        shadowOf(app).clearNextStartedActivities()
        signIn!!.performClick()
        assertEquals(PharmacyLoginActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
