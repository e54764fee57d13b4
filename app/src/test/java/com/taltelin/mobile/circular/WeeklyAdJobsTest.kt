/*
 * These tests drive the weekly ad screens under Robolectric against one BackendStandInServer,
 * which is started once for the class and shared by every test. Each test builds a fresh
 * SavingsAreaRun, which loads the launcher. Most tests then pick a pickup store before opening
 * WeeklyAdCircularsActivity. The tests wait either for shown texts through run.await or by polling
 * run.launch.runFor with a lambda until it yields a non-null value. They then check fragments,
 * views, the view model's LiveData or the server's own data. Tests that start the screen with
 * launch.start drive its lifecycle themselves and end it with pause, stop and destroy.
 */
package com.taltelin.mobile.circular

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fenrolor.flyerkit.FlyerView
import com.taltelin.mobile.R
import com.taltelin.mobile.circular.view.WeeklyAdCircularsActivity
import com.taltelin.mobile.circular.view.WeeklyAdCircularsFragment
import com.taltelin.mobile.circular.view.WeeklyAdItemDetailsBottomSheetFragment
import com.taltelin.mobile.circular.view.WeeklyAdItemDetailsFragment
import com.taltelin.mobile.circular.view.WeeklyAdPrintViewFragment
import com.taltelin.mobile.circular.view.adapter.WAItemQualifyingProductAdapter
import com.taltelin.mobile.circular.vm.WeeklyAdCircularsViewModel
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.coupon.SavingsAreaRun
import com.taltelin.mobile.shoppinglist.dao.ShoppingListDAO
import com.taltelin.mobile.signIn
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.weeklyads.ui.controller.WeeklyAdSignInDelegateActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Weekly ad jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WeeklyAdJobsTest {

    @Test
    fun browseTheWeeklyAd() {
        val run = SavingsAreaRun(server, url)
        run.pickStore()
        val ad = run.open(WeeklyAdCircularsActivity.build(run.app))
        // The await call passes only once each wanted string is contained in some shown text
        // within 30 seconds, so "$1.49" may sit inside a longer price text.
        run.await(ad, "This week's ad", "Fuji Apples", "$1.49")
    }

    @Test
    fun viewAWeeklyAdItemsDetails() {
        val run = SavingsAreaRun(server, url)
        run.pickStore()
        val ad = run.open(WeeklyAdCircularsActivity.build(run.app)) as AppCompatActivity
        run.await(ad, "Fuji Apples")
        run.tapText(ad, "Fuji Apples")
        // The details fragment must be resumed, not only added, so the lambda keeps returning null
        // until the fragment transaction has run through.
        assertNotNull(run.launch.runFor(run.app, 20_000) { ad.supportFragmentManager.fragments.firstOrNull { it is WeeklyAdItemDetailsFragment && it.isResumed } })
        run.await(ad, "Fresh Produce Fuji Apples, 1 lb", "$1.49")
    }

    /** Opens the print view of this week's ad from its cover, once its flyer shows its items' annotations. */
    private fun openThePrintView(run: SavingsAreaRun, ad: AppCompatActivity): WeeklyAdPrintViewFragment {
        // Waiting for an item's title first means the ad has loaded, so the cover image that opens
        // the print view exists.
        run.await(ad, "Fuji Apples")
        ad.findViewById<View>(R.id.weekly_ad_ginormous_image).performClick()
        val print = checkNotNull(run.launch.runFor(run.app, 20_000) {
            // The print view is looked up by its tag, and takeIf keeps the poll going until that
            // fragment is resumed.
            ad.supportFragmentManager.findFragmentByTag(WeeklyAdPrintViewFragment.WEEKLY_AD_PRINT_VIEW)?.takeIf { it.isResumed }
        }) { "no print view" } as WeeklyAdPrintViewFragment
        val flyer = print.requireView().findViewById<FlyerView>(R.id.weeklyad_flyer_view)
        // the flyer loads, and its page holds the items' annotations (the first item, 480 by 380, is at the top left)
        checkNotNull(run.launch.runFor(run.app, 30_000) {
            // Measuring with UNSPECIFIED on every poll lets measuredHeight follow the flyer's
            // loaded content. A height of at least 380, the first item's annotation height, means
            // that the page with that item is in.
            flyer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            flyer.takeIf { it.measuredHeight >= 380 }
        }) { "the flyer's items were not annotated" }
        assertTrue(flyer.isShown)
        // A shown flyer with a hidden error view separates a real load from the flyer's error
        // state.
        assertFalse(print.requireView().findViewById<View>(R.id.weeklyad_flyer_error).isShown)
        return print
    }

    @Test
    fun viewThePrintWeeklyAd() {
        val run = SavingsAreaRun(server, url)
        run.pickStore()
        val screen = run.launch.start(run.app, WeeklyAdCircularsActivity.build(run.app))
        val ad = screen.get() as AppCompatActivity
        val flyer = openThePrintView(run, ad).requireView().findViewById<FlyerView>(R.id.weeklyad_flyer_view)
        // a tap on the first item's annotation opens its details
        val time = SystemClock.uptimeMillis()
        // The point 240,190 is the centre of the first item's 480 by 380 annotation at the top
        // left (480/2, 380/2). Both events share the down time, and the up event follows 50 ms
        // later, so together they make a short tap.
        flyer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 240f, 190f, 0))
        flyer.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 240f, 190f, 0))
        val details = checkNotNull(run.launch.runFor(run.app, 20_000) {
            // The details may come up as a full fragment or as a bottom sheet, so either one is
            // accepted.
            ad.supportFragmentManager.fragments.firstOrNull { (it is WeeklyAdItemDetailsFragment || it is WeeklyAdItemDetailsBottomSheetFragment) && it.isResumed }
        }) { "the tap opened no item details" }
        checkNotNull(run.launch.runFor(run.app, 30_000) {
            // Each wanted string must be a substring of some text in the details view. On failure,
            // the message names the fragment class and lists its texts.
            run.launch.texts(details.requireView()).takeIf { t -> listOf("Fresh Produce Fuji Apples, 1 lb", "$1.49").all { w -> t.any { w in it } } }
        }) { "${details.javaClass.simpleName}: ${run.launch.texts(details.requireView())}" }
        screen.pause().stop().destroy()
    }

    @Test
    fun searchingThePrintWeeklyAdCountsItsMatchesOrSaysThereAreNone() {
        val run = SavingsAreaRun(server, url)
        run.pickStore()
        val screen = run.launch.start(run.app, WeeklyAdCircularsActivity.build(run.app))
        val ad = screen.get() as AppCompatActivity
        val header = openThePrintView(run, ad).requireView().findViewById<TextView>(R.id.search_results_header)
        // The search field belongs to the activity's toolbar, not to the print view fragment.
        val search = ad.findViewById<SearchView>(R.id.coupon_search_search_view)
        // two of the flyer's items are Owen's, none is a kiwi
        search.setQuery("Owen's", false)
        assertEquals(ad.getString(R.string.print_view_search_results_header, 2), header.text.toString())
        search.setQuery("Kiwi", false)
        // No match swaps the count for the no-results message, and the header stays visible.
        assertEquals(ad.getString(R.string.weekly_ad_no_search_results), header.text.toString())
        assertTrue(header.isShown)
        search.setQuery("", false)
        // An empty query hides the header altogether.
        assertFalse(header.isShown)
        screen.pause().stop().destroy()
    }

    @Test
    fun searchTheWeeklyAd() {
        val run = SavingsAreaRun(server, url)
        run.pickStore()
        val ad = run.open(WeeklyAdCircularsActivity.build(run.app))
        run.await(ad, "Fuji Apples")
        val search = ad.findViewById<SearchView>(R.id.coupon_search_search_view)
        // tapping into the field opens the search, then the term filters the items
        fun field(view: View): EditText? = view as? EditText ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }
        field(search)!!.requestFocus()
        search.setQuery("marinara", false)
        // Both checks here test whole texts as list elements, not substrings. The filter is done
        // when a text reading exactly "Marinara Sauce" is shown and no text reads exactly "Fuji
        // Apples".
        assertNotNull(run.launch.runFor(run.app, 20_000) { run.launch.texts(ad.window.decorView).takeIf { "Marinara Sauce" in it && "Fuji Apples" !in it } })
    }

    @Test
    fun signInFromTheWeeklyAdComesBackToIt() {
        val run = SavingsAreaRun(server, url)
        run.pickStore()
        val screen = run.launch.start(run.app, WeeklyAdCircularsActivity.build(run.app))
        val ad = screen.get()
        run.await(ad, "Fuji Apples")
        // Clearing the started activities lets the later lookup find only the delegate that the
        // sign-in button starts.
        shadowOf(run.app).clearNextStartedActivities()
        // Walking up the parents from the title to the row container picks the sign-in button of
        // that row, not of another item.
        val row = generateSequence(run.find(ad, "Fuji Apples") as View) { it.parent as? View }.first { it.id == R.id.weekly_ad_item_container }
        row.findViewById<View>(R.id.weekly_ad_item_sign_in_button).performClick()
        val delegate = checkNotNull(run.started(WeeklyAdSignInDelegateActivity::class.java)) { "no sign-in delegate" }
        // The delegate covers the ad, so the ad is paused while sign-in runs.
        screen.pause()
        // signInThroughDelegate returns the delegate, which must be finishing once it has been
        // handed the sign-in result.
        assertTrue(run.signInThroughDelegate(delegate).isFinishing)
        assertTrue(run.taltelin.getComponent(TaltelinUserManagerComponent::class.java).isAuthenticated)
        // back on the weekly ad, signed in: its items offer to be added to the list
        screen.resume()
        assertNotNull(run.launch.runFor(run.app, 20_000) {
            // The row is looked up again on each poll, because the list may rebind its rows after
            // the sign-in. A missing title gives null, and the poll retries.
            generateSequence(run.find(ad, "Fuji Apples") as View?) { it.parent as? View }.firstOrNull { it.id == R.id.weekly_ad_item_container }
                ?.findViewById<View>(R.id.weekly_ad_add_to_list)?.takeIf { it.isShown }
        })
        // A button that is missing from the screen counts as not shown.
        assertFalse(ad.findViewById<View>(R.id.weekly_ad_item_sign_in_button)?.isShown ?: false)
    }

    @Test
    fun comingBackToTheWeeklyAdTakesInItsListOnce() {
        val run = SavingsAreaRun(server, url)
        run.pickStore()
        val screen = run.launch.start(run.app, WeeklyAdCircularsActivity.build(run.app))
        val ad = screen.get() as AppCompatActivity
        run.await(ad, "Fuji Apples")
        // the shopper leaves the weekly ad for another screen and comes back, three times
        repeat(3) { screen.pause().resume() }
        val list = checkNotNull(ad.supportFragmentManager.findFragmentByTag(WeeklyAdCircularsFragment.WEEKLY_AD_CIRCULARS))
        val items = ViewModelProvider(list)[WeeklyAdCircularsViewModel::class.java].filteredWeeklyAdItemsLiveData
        // one observer takes the list in, not one more for each return
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(items) as Iterable<*>
        // If one more observer were registered on each of the three resumes, the count would be
        // four instead of one.
        assertEquals(1, observers.count())
        screen.pause().stop().destroy()
    }

    @Test
    fun aWeeklyAdItemsRowGoesByTheItemsId() {
        val run = SavingsAreaRun(server, url)
        run.pickStore()
        val screen = run.launch.start(run.app, WeeklyAdCircularsActivity.build(run.app))
        val ad = screen.get() as AppCompatActivity
        run.await(ad, "Fuji Apples")
        val list = checkNotNull(ad.supportFragmentManager.findFragmentByTag(WeeklyAdCircularsFragment.WEEKLY_AD_CIRCULARS))
        // orEmpty gives no sections if the LiveData holds no value yet, and the first call below
        // then throws.
        val sections = ViewModelProvider(list)[WeeklyAdCircularsViewModel::class.java].filteredWeeklyAdItemsLiveData.value.orEmpty()
        val apples = sections.flatMap { it.items }.first { it.weeklyAdItem.title == "Fuji Apples" }.weeklyAdItem
        // the row the list keeps under the item's stable id is the row that shows the item
        val row = ad.findViewById<RecyclerView>(R.id.weekly_ad_recycler).findViewHolderForItemId(apples.circularItemId)
        assertEquals("Fuji Apples", row?.itemView?.findViewById<TextView>(R.id.weekly_ad_item_title)?.text?.toString())
        screen.pause().stop().destroy()
    }

    @Test
    fun addAWeeklyAdItemToTheShoppingList() {
        val run = SavingsAreaRun(server, url)
        // The shopper is signed in before picking a store, so the list sync runs for that shopper.
        run.launch.signIn(run.app)
        run.pickStore()
        // the app is in the foreground, where it syncs the shopper's lists; the weekly ad adds to the synced active list
        val lists = ShoppingListDAO(run.taltelin)
        checkNotNull(run.launch.runFor(run.app, 60_000) {
            // An active list with a non-null shoppingListId stands for the list that came from the
            // server.
            lists.findBy(ShoppingListDAO.FilterCriteria(isActive = true)).firstOrNull { it.shoppingListId != null }
        }) { "the shopper's list was not synced" }
        run.launch.awaitEnqueuedWork(run.app, 30_000)
        val ad = run.open(WeeklyAdCircularsActivity.build(run.app))
        run.await(ad, "Fuji Apples")
        val add = checkNotNull(run.launch.runFor(run.app, 20_000) {
            generateSequence(run.find(ad, "Fuji Apples") as View?) { it.parent as? View }.firstOrNull { it.id == R.id.weekly_ad_item_container }
                ?.findViewById<View>(R.id.weekly_ad_add_to_list)?.takeIf { it.isShown }
        }) { "no add to list: ${run.launch.texts(ad.window.decorView)}" }
        add.performClick()
        // the app goes to the background, and its last list sync takes the item to the server
        run.launch.runFor(run.app, 3_000) { null }
        run.launch.leave(run.app)
        fun items() = server.data.users.getValue("shopper@example.com").lists.flatMap { it.items }
        checkNotNull(run.launch.runFor(run.app, 60_000) { items().firstOrNull { "Fuji Apples" in it.name } }) { "not on the server's list: ${items().map { it.name }}" }
    }

    @Test
    fun qualifyingProductRowsFollowTheProducts() {
        val run = SavingsAreaRun(server, url)
        // The adapter is built on its own, with no products and a fragment that is not attached,
        // so only its row counting is tested.
        val adapter = WAItemQualifyingProductAdapter(run.taltelin, null, emptyList(), WeeklyAdItemDetailsFragment(), isQualifyingProductsEnabled = true)
        // rows follows the adapter's change notifications. onChanged resets it to itemCount, and
        // inserts and removals adjust it, so it drifts from the true count if a change goes
        // without a matching notification.
        var rows = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { rows = adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { rows += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { rows -= itemCount }
        })
        // signed out while loading, the header shows alone
        adapter.isAuthenticated = false
        // One row is the header alone.
        assertEquals(1, rows)
        adapter.isLoading = false
        // the header and a row for each product
        adapter.cartProducts = listOf(CartProduct(), CartProduct())
        // Three rows are the header plus one for each of the two products.
        assertEquals(3, rows)
    }

    companion object {
        /**
         * The server is shared by every test in the class, so data that one test changes stays
         * changed for the tests after it.
         */
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
