package com.taltelin.mobile.deeplink

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.deeplink.moderndeeplink.view.DeepLinkingActivity
import com.taltelin.mobile.deeplink.moderndeeplink.view.RedirectWebViewActivity
import com.taltelin.mobile.newcart.ui.CartActivity
import com.taltelin.mobile.shopping_list.ui.ShoppingListTabsActivity
import com.taltelin.mobile.thirdpartyintegration.walgreens.ui.WalgreensOnboardingActivity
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
import stubs.backend.ListItem
import stubs.backend.Order
import stubs.backend.OrderLine
import stubs.backend.ServiceSelectorStandInProvider
import com.taltelin.mobile.signIn

/** Deep link jobs: links started at the link activities, routed once bootstrap is fetched from the stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DeepLinkJobsTest {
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

    /** The activity that [intent] routes to; the link screen is then left, as the routed screen covers it. */
    private fun open(intent: Intent): Intent? {
        val screen = launch.start(app, intent)
        // Polls for up to 20 s for the next started activity's intent. Then it pauses and stops
        // the link screen, whether or not one was found.
        return launch.runFor(app, 20_000) { shadowOf(app).nextStartedActivity }.also { screen.pause().stop() }
    }

    /**
     * setClass sends the VIEW intent straight to DeepLinkingActivity instead of letting the
     * package manager resolve it.
     */
    private fun link(url: String) =
        open(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(app, DeepLinkingActivity::class.java))

    @Test
    fun bannerLinksOpenTheirScreens() {
        assertEquals(CartActivity::class.java.name, link("https://www.owensmarket.com/cart")?.component?.className)
        assertEquals(WalgreensOnboardingActivity::class.java.name,
            link("https://owensmarket.com/welcome-walgreens-customer")?.component?.className)
    }

    @Test
    fun emailLinkLoadsItsPageInTheWebView() {
        val mail = link("https://click.e.shopmail.example/springsale")
        assertEquals(RedirectWebViewActivity::class.java.name, mail?.component?.className)
        // The routed intent is started for real, and its WebView must have loaded the link
        // unchanged.
        val page = launch.start(app, mail!!).get().findViewById<WebView>(R.id.redirect_webview)
        assertEquals("https://click.e.shopmail.example/springsale", shadowOf(page).lastLoadedUrl)
    }

    /** The screen a legacy link opens as the first thing after launch, once it shows all of [wanted]. */
    private fun legacyLinkShows(path: String, vararg wanted: String): List<String> {
        // The app is launched from its launcher intent first, so bootstrap runs before the legacy
        // link. The !! needs a launcher activity.
        val loading = launch.start(app, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        launch.runFor(app, AppStart.ROUTE_TIMEOUT_MS) { shadowOf(app).nextStartedActivity }
        loading.pause().stop()
        // a late load event may have started another welcome screen: the link's screen is the next one
        shadowOf(app).clearNextStartedActivities()
        // The scheme is the first AppScheme constant in lower case, which gives links such as
        // <scheme>://feature/hero/weeklyad.
        val scheme = BaseUrlFeatureResolver.AppScheme.values().first().name.lowercase()
        val screen = launch.start(app, checkNotNull(open(DeepLinkActivity.createDeepLinkIntent(app, "$scheme://feature/hero/$path")))).get()
        // Polls for up to 30 s, until every wanted string is a substring of some shown text, then
        // returns those texts. On timeout, the error lists what was shown.
        return checkNotNull(launch.runFor(app, 30_000) { launch.texts(screen.window.decorView).takeIf { t -> wanted.all { w -> t.any { w in it } } } }) {
            "${wanted.toList()} not shown: ${launch.texts(screen.window.decorView)}"
        }
    }

    @Test
    fun legacyHeroLinkOpensTheWeeklyAd() {
        legacyLinkShows("weeklyad", "Fuji Apples", "\$1.49")
    }

    @Test
    fun legacyHeroLinksOpenACouponOrACategory() {
        legacyLinkShows("coupons/id/500003", "Save \$1.50 when you buy 2 Bella Pasta items", "Buy 2")
        val dairy = legacyLinkShows("coupons/category/Dairy", "Save \$0.75 on Hillside Greek Yogurt")
        // The category link must narrow the coupons: the dairy page shows neither the pasta coupon
        // nor the Crunchy Co one.
        assertTrue(dairy.toString(), dairy.none { "Bella Pasta" in it || "Crunchy Co" in it })
    }

    @Test
    fun unknownLinkOpensInTheBrowser() {
        val chrome = ComponentName("com.android.chrome", "com.android.chrome.Main")
        // Registers a browser activity with a VIEW filter, so a link outside the app has an app to
        // go to.
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(chrome)
            addIntentFilterForActivity(chrome, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http") })
        }
        val route = link("https://example.org/page")
        assertEquals("com.android.chrome", route?.`package`)
        // startsWith leaves room for anything added after the URL.
        assertTrue(route?.dataString.orEmpty().startsWith("https://example.org/page"))
    }

    @Test
    fun legacyLinksOpenActiveListOrBrowser() {
        assertEquals(ShoppingListTabsActivity::class.java.name,
            open(DeepLinkActivity.createDeepLinkToActiveListIntent(app))?.component?.className)
        // A plain web URL given to the legacy builder is handed on as a VIEW intent.
        val web = open(DeepLinkActivity.createDeepLinkIntent(app, "https://example.org/promo"))
        assertEquals(Intent.ACTION_VIEW, web?.action)
        assertTrue(web?.dataString.orEmpty().startsWith("https://example.org/promo"))
    }

    /** Opens the screen that [url] routes to, until it shows [wanted]. */
    private fun linkShows(url: String, wanted: String) {
        val screen = launch.start(app, checkNotNull(link(url)) { url }).get()
        // Polls for up to 20 s for any shown text containing wanted. On timeout, the error names
        // the screen's class and lists its texts.
        checkNotNull(launch.runFor(app, 20_000) { launch.texts(screen.window.decorView).takeIf { t -> t.any { wanted in it } } }) {
            "${screen.javaClass.simpleName}: $wanted not shown: ${launch.texts(screen.window.decorView)}"
        }
    }

    @Test
    fun listsLinkShowsTheActiveListOfAShopperWithPickup() {
        server.data.users.getValue("shopper@example.com").lists[0].items.add(
            ListItem("item-1", "0000000004011", "Bananas", 3, false, null, 1, "ItemCatalog", null, null))
        launch.signIn(app)
        linkShows("https://www.owensmarket.com/shopping/list", "Bananas")
    }

    @Test
    fun substitutionsLinkShowsItsOrder() {
        val d = server.data
        // An order placed now, in UTC, carries the substitution token subs-link that the
        // /s/subs-link link names.
        d.orders["order-s"] = Order("order-s", d.users.getValue("shopper@example.com"), d.store("02400855")!!, "PICKUP",
            listOf(OrderLine(d.product("0001111060903")!!, 1)), java.time.LocalDateTime.now(java.time.ZoneOffset.UTC)).apply { substitutionToken = "subs-link" }
        // the landing shows the order's pickup window, a day after it was placed
        linkShows("https://owensmarket.com/s/subs-link", "Tomorrow")
    }

    @Test
    fun testSiteLinksOpenScreensOnlyWithTheirFeatureToggle() {
        // without the toggle, a link to the banner's test site is not the app's
        assertTrue(link("https://www-test.owensmarket.com/cart")?.component?.className != CartActivity::class.java.name)
        // The toggle is turned off in finally, so a failed assertion does not leave it on for
        // later tests.
        ServiceSelectorStandInProvider.enableFeatures("Deep Link Test Url")
        try {
            assertEquals(CartActivity::class.java.name, link("https://www-test.owensmarket.com/cart")?.component?.className)
        } finally {
            ServiceSelectorStandInProvider.disableFeatures("Deep Link Test Url")
        }
    }
}
