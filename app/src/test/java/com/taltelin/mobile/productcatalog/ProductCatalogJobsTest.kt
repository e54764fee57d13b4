package com.taltelin.mobile.productcatalog

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.taltelin.mobile.coupon.list.view.CouponCardView
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.sql.CartItemSQLSchema
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.home.search.SearchComponentActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.regulars.activities.RegularsActivity
import com.taltelin.mobile.room.AppDatabase
import kotlin.concurrent.thread
import com.taltelin.mobile.shoppinglist.dao.ShoppingListItemDAO
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.signIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Product catalog jobs: a product's details open from a deep link; the user adds it to a list, clips its coupons and reports its aisle. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProductCatalogJobsTest {
    /**
     * Reassigned by every signedIn call, so each test works with the app it last signed in.
     */
    private lateinit var loaded: LoadedApp
    /**
     * A getter rather than a stored value, so it always follows the current loaded and never a
     * previous test's app.
     */
    private val launch get() = loaded.launch

    /**
     * Set by signedIn; the list test reads its division and store to look up the saved item.
     */
    private lateinit var modality: Modality

    /**
     * Sign-in comes first because the intent lambda needs the signed-in app. The default lambda
     * builds a deep-link intent, while callers may pass one built from another screen. The result
     * is cast, so an intent that starts a different activity fails here.
     */
    private fun details(upc: String, shopping: Boolean = false, intent: (Application) -> Intent = { ProductDetailFragmentActivity.buildIntentForProductFromDeepLink(it, upc, null) }): ProductDetailFragmentActivity {
        val app = signedIn(shopping)
        return launch.start(app, intent(app)).get() as ProductDetailFragmentActivity
    }

    private fun signedIn(shopping: Boolean = false): Application {
        // the cart starts empty: sign-in syncs the server's basket, where another test of the class may have left the bread
        if (shopping) server.data.users.getValue("shopper@example.com").basket.items.clear()
        // loading fetches the bootstrap, whose features enable the fulfillments that the details offer
        loaded = LoadedApp(server, url)
        val app = loaded.app
        launch.signIn(app)
        // the details are priced for the shopper's store, which sign-in makes the active modality; the shopper picks up there
        val modalities = (app as TaltelinContextProvider).taltelinContext.getComponent(UserModalityManager::class.java)
        // The block yields null until there is an active modality, and for a shopping test until
        // that modality is a pickup one. A null result means the wait ran out, and the error then
        // reports whichever modality was active.
        modality = launch.runFor(app, 20_000) { modalities.getActiveModality()?.takeIf { !shopping || it.modalityType == ModalityType.PICKUP } }
            ?: throw AssertionError("active: " + modalities.getActiveModality())
        return app
    }

    /** How many of [upc] the shopper's cart holds, if any. */
    private fun inCart(app: Application, upc: String): Int? =
        app.contentResolver.query(CartItemSQLSchema.buildBasketItemsUriByType(BasketType.FULFILLABLE), null, null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow(CartItemSQLSchema.COLUMN_CART_ITEM_UPC)) to
                c.getInt(c.getColumnIndexOrThrow(CartItemSQLSchema.COLUMN_CART_ITEM_QTY)) else null }.toMap()[upc]
        }

    @Test
    fun productDetailsShowTheProduct() {
        // MILK is not used here, but the UPC is the same.
        val activity = details("0001111040101")
        val shown = launch.runFor(RuntimeEnvironment.getApplication(), 20_000) {
            // Waits until some text on the screen contains the product's name, which shows that
            // its details have loaded.
            launch.texts(activity.window.decorView).takeIf { t -> t.any { "Milk" in it } }
        }
        println("PDP: " + launch.texts(activity.window.decorView))
        // The message is the screen's texts, so a failure shows what was on screen instead.
        assertNotNull(launch.texts(activity.window.decorView).toString(), shown)
    }

    @Test
    fun addToListFromDetailsSavesTheItem() {
        val activity = details("0007225000141")
        val app = RuntimeEnvironment.getApplication()
        // The product's name is awaited first, so the add button that is clicked belongs to the
        // loaded details.
        launch.runFor(app, 20_000) { launch.texts(activity.window.decorView).takeIf { t -> t.any { "Honey Wheat Bread" in it } } }
        // Both lookups are non-null, so a missing container or button throws at once instead of
        // timing out.
        activity.findViewById<android.view.View>(R.id.heading_to_store_container).findViewById<Button>(R.id.add_btn).performClick()
        val items = ShoppingListItemDAO((app as TaltelinContextProvider).taltelinContext)
        // The item may be saved after the click returns, so the lookup is repeated until it finds
        // a match.
        val saved = launch.runFor(app, 10_000) {
            // The filter matches the item by its UPC within the store of the modality recorded at
            // sign-in.
            items.findBy(modality.divisionNumber, modality.storeNumber, ShoppingListItemDAO.FilterCriteria().apply { itemReferenceId = "0007225000141" })
                .firstOrNull()
        }
        assertNotNull("the bread is on the list", saved)
    }

    @Test
    fun detailsRecommendSimilarProducts() {
        val activity = details("0001111040101")
        // the server recommends the other products of the milk's category
        val shown = launch.runFor(RuntimeEnvironment.getApplication(), 20_000) {
            // This name differs from the opened product's, so it can only come from the
            // recommendations.
            launch.texts(activity.window.decorView).takeIf { t -> t.any { "Owen's Whole Milk" in it } }
        }
        assertNotNull(launch.texts(activity.window.decorView).toString(), shown)
    }

    @Test
    fun addToRegularsFromDetailsSavesTheItem() {
        // the regulars screen opens a product's details to add it to the regulars
        val activity = details(BREAD) { app ->
            val regulars = launch.start(app, RegularsActivity.buildIntentForRegulars(app, false)).get()
            // The intent is built with the regulars activity as its context, along with the
            // recorded modality, so the details open as the regulars screen opens them.
            ProductDetailFragmentActivity.buildIntentForWeeklyCollection(regulars, BREAD, modality, null, null, null)
        }
        val app = RuntimeEnvironment.getApplication()
        val add = launch.runFor(app, 20_000) {
            // The safe calls let each poll yield null until the stepper and its button exist and
            // show.
            activity.findViewById<View>(R.id.add_to_regulars_stepper_view)?.findViewById<Button>(R.id.add_btn)?.takeIf { it.isShown }
        }
        assertNotNull(launch.texts(activity.window.decorView).toString(), add)
        add!!.performClick()
        val regulars = AppDatabase.getInstance(app).regularItemDao()
        val saved = launch.runFor(app, 10_000) {
            var found: Any? = null
            // The query runs on its own thread, which is joined before the block returns, so each
            // poll sees a finished result.
            thread { found = regulars.getRepurchaseRegularsByUpcs(listOf(BREAD))?.firstOrNull() }.join()
            found
        }
        assertNotNull("the bread is a regular", saved)
    }

    @Test
    fun theDetailsSponsoredBannerOpensItsTarget() {
        val activity = details(MILK)
        val app = RuntimeEnvironment.getApplication()
        val banner = launch.runFor(app, 20_000) { activity.findViewById<View>(R.id.pdp_toa_banner_image)?.takeIf { it.isShown } }
        assertNotNull(launch.texts(activity.window.decorView).toString(), banner)
        // The banner is matched on its content description, not on its image.
        assertEquals("Owen's brand picks", banner!!.contentDescription)
        banner.performClick()
        // the banner's link, a search for the brand's products, opens
        val opened = launch.runFor(app, 10_000) { shadowOf(app).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        // Only the start of the link is checked.
        assertTrue(opened!!.dataString, opened.dataString!!.startsWith("search?query=owen's&espotName=Owen's brand picks&espotOnly=true"))
    }

    @Test
    fun addToCartFromDetailsPutsTheProductInTheCart() {
        // shopping = true empties the server basket and waits for a pickup modality, so the
        // quantity can only come from this click.
        val activity = details(BREAD, shopping = true)
        val app = RuntimeEnvironment.getApplication()
        val add = launch.runFor(app, 20_000) {
            // The collapsed stepper's button is the one offered for adding to the cart.
            activity.findViewById<View>(R.id.collapsed_product_stepper_view)?.findViewById<Button>(R.id.add_btn)?.takeIf { it.isShown }
        }
        assertNotNull(launch.texts(activity.window.decorView).toString(), add)
        add!!.performClick()
        // inCart yields null until the cart holds a row for BREAD; one click should give a
        // quantity of 1.
        assertEquals(1, launch.runFor(app, 20_000) { inCart(app, BREAD) })
    }

    @Test
    fun quickAddOnASearchResultPutsTheProductInTheCart() {
        // This test signs in without opening any details.
        val app = signedIn(shopping = true)
        // The controller is kept so the screen can be destroyed at the end.
        val screen = launch.start(app, SearchComponentActivity.buildIntent(app))
        val search = screen.get()
        // The block never yields a value, so its result is ignored; the call only gives the search
        // screen time.
        launch.runFor(app, 2_000) { null }
        // The true argument submits the query as well as setting it.
        search.findViewById<SearchView>(R.id.taltelin_search_bar).setQuery("bread", true)
        // the bread's card in the results, with its add button
        val add = launch.runFor(app, 20_000) {
            // A card is a shown view placed directly in a RecyclerView that contains the bread's
            // title; the add button is then searched for inside that same card only, so no other
            // result's button can match.
            find(search.window.decorView) { it.parent is RecyclerView && find(it) { v -> v is TextView && "Honey Wheat Bread" in v.text } != null }
                ?.let { card -> find(card) { it.id == R.id.add_btn } }
        }
        assertNotNull(launch.texts(search.window.decorView).toString(), add)
        add!!.performClick()
        assertEquals(1, launch.runFor(app, 20_000) { inCart(app, BREAD) })
        // the search screen listens for modality changes: it is closed before the next test signs in
        screen.pause().stop().destroy()
    }

    /** The first shown view under [view] that [match] picks. */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        // A hidden view cuts off its whole subtree, so views under it are never matched.
        !view.isShown -> null
        // The match is tested before descending, so a matching group is returned rather than any
        // of its children.
        match(view) -> view
        // Depth-first in child order: the first child whose subtree yields a match wins.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    @Test
    fun detailsListTheProductsCouponsToClip() {
        // apply returns the server's own set, so removing the coupon beforehand makes it start
        // unclipped, and later polls of clipped see the server's changes.
        val clipped = server.data.users.getValue("shopper@example.com").clippedCoupons.apply { remove("500001") }
        val activity = details(MILK)
        val app = RuntimeEnvironment.getApplication()
        val card = launch.runFor(app, 20_000) {
            // The card is found by its title text, so other coupons on the page are skipped.
            find(activity.window.decorView) { it is CouponCardView && "Save \$1.00 on Owen's Milk" in it.findViewById<TextView>(R.id.coupon_title).text }
        }
        assertNotNull(launch.texts(activity.window.decorView).toString(), card)
        // The click goes to the button's root view inside the action container.
        card!!.findViewById<View>(R.id.coupon_action_button).findViewById<View>(R.id.kds_button_root_view).performClick()
        // takeIf turns the check into a non-null value, which lets runFor poll it.
        assertNotNull("not clipped", launch.runFor(app, 20_000) { true.takeIf { "500001" in clipped } })
    }

    @Test
    fun aProductNotFoundInItsAisleIsReported() {
        val activity = details(MILK)
        val app = RuntimeEnvironment.getApplication()
        val letUsKnow = launch.runFor(app, 20_000) { activity.findViewById<TextView>(R.id.let_us_know)?.takeIf { it.isShown } }
        assertNotNull(launch.texts(activity.window.decorView).toString(), letUsKnow)
        letUsKnow!!.performClick()
        // The activity that the click asked to start is started here.
        val feedback = launch.start(app, shadowOf(app).nextStartedActivity).get()
        launch.runFor(app, 1_000) { null }
        // the product's one aisle is selected already; the reason is the first offered
        feedback.findViewById<View>(R.id.aisle_feedback_submit).performClick()
        // The report is found by a key that ends in the product's UPC, and its value is expected
        // to be 1.
        val reported = launch.runFor(app, 20_000) { server.data.aisleFeedback.entries.firstOrNull { it.key.endsWith("/$MILK") } }
        assertEquals(1, reported?.value)
    }

    companion object {
        private const val MILK = "0001111040101"
        private const val BREAD = "0007225000141"

        /**
         * Shared by every test of the class, so server data that one test changes is seen by the
         * tests after it.
         */
        private lateinit var server: BackendStandInServer
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BackendStandInServer()
            // start returns the base URL that each LoadedApp is given.
            url = server.start(0)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
