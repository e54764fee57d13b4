package com.taltelin.mobile.shopping_list.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.content.Intent
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.taltelin.mobile.shoppinglist.print.PrintItem
import com.taltelin.mobile.shoppinglist.dao.ShoppingListItemDAO
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.service.InFlightChanges
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.contract.ModalityResult
import kotlinx.coroutines.runBlocking
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.google.android.material.tabs.TabLayout
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.signIn
import com.taltelin.mobile.reachable
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandInServer
import stubs.backend.ListItem

/** Shopping list jobs: a signed-in shopper's lists, kept by the server, on the Lists screen (a tall one, which lays out the list's espot and all its items). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h2000dp")
class ShoppingListJobsTest {
    private val launch = AppStart.Launch()
    private lateinit var app: Application
    private lateinit var screen: ActivityController<ShoppingListTabsActivity>
    private val lists: Activity get() = screen.get()
    private val user get() = server.data.users.getValue("shopper@example.com")

    @Before
    fun openLists() {
        // the shopper's list holds a product and a free-form item on the server; the basket is empty
        user.lists[0].items.apply { clear() }.addAll(listOf(
            ListItem("item-1", "0000000004011", "Bananas", 3, false, null, 1, "ItemCatalog", null, null),
            ListItem("item-2", null, "dish soap", 1, false, null, 0, "CustomerDefined", null, null),
        ))
        user.basket.items.clear()
        launch.selectEnvironment(server, url)
        app = RuntimeEnvironment.getApplication()
        launch.signIn(app)
        screen = Robolectric.buildActivity(ShoppingListTabsActivity::class.java).setup().also { launch.screens.add(it) }
        launch.runFor(app, 20_000) { shown().takeIf { "My List" in it } }
        // a pull made while another sync of the list runs (the app's own, after sign-in) shows the
        // list as that sync left it so far: pulled again until the server's items show
        synced { shown().takeIf { "Bananas" in it && "dish soap" in it } }
    }

    /** The Lists screen goes, as the shopper leaves it: later tests don't see it. */
    @After
    fun closeLists() {
        screen.pause().stop().destroy()
    }

    private fun shown() = launch.texts(lists.window.decorView) + listed()

    private fun <T> waitFor(until: () -> T?): T? = launch.runFor(app, 30_000, until)

    /** Waits until the screen shows what [expected] accepts. */
    private fun assertShown(expected: (List<String>) -> Boolean) {
        waitFor { shown().takeIf(expected) }
        assertTrue(shown().toString() + " " + ShadowToast.getTextOfLatestToast() + user.lists.map { it.name + it.items.map { it.name } }, expected(shown()))
    }

    /** Taps [item] in the menu until a dialog shows, and gives that dialog. */
    private fun openFromMenu(item: Int): Dialog = checkNotNull(launch.runFor(app, 30_000) {
        shadowOf(lists).clickMenuItem(item)
        launch.runFor(app, 5_000) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
    }) { shown().toString() + " " + ShadowToast.getTextOfLatestToast() }

    /** Types [name] in the list name dialog and taps its action button. */
    private fun nameList(name: String) {
        val dialog = checkNotNull(waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }) { shown().toString() }
        dialog.findViewById<EditText>(R.id.add_list_name).setText(name)
        dialog.findViewById<View>(R.id.add_list_action_button).performClick()
    }

    @Test
    fun aSignedInShopperSeesTheirList() {
        assertShown { "My List" in it }
    }

    @Test
    fun aListIsCreatedRenamedAndDeleted() {
        lists.findViewById<View>(R.id.create_new_list).performClick()
        nameList("Party")
        assertShown { "Party" in it && user.lists.any { it.name == "Party" } }

        // switching to the other list's tab shows its items, and back the new list's (none)
        tab("My List").select()
        assertShown { "Bananas" in it }
        tab("Party").select()
        assertShown { "Bananas" !in it }

        openFromMenu(R.id.rename_list)
        nameList("Weekend")
        assertShown { "Weekend" in it && user.lists.any { it.name == "Weekend" } }

        // a second list under a name the shopper has is refused and not added
        lists.findViewById<View>(R.id.create_new_list).performClick()
        nameList("my list")
        assertEquals("We are experiencing technical difficulties.", waitFor { ShadowToast.getTextOfLatestToast() })
        assertEquals(listOf("My List", "Weekend"), user.lists.map { it.name })

        (openFromMenu(R.id.delete_list) as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertShown { "Weekend" !in it && user.lists.none { it.name == "Weekend" } }
        assertEquals(listOf("My List"), user.lists.map { it.name })
    }

    private fun tab(name: String): TabLayout.Tab = fragment()!!.requireView().findViewById<TabLayout>(R.id.list_tabs).let { tabs ->
        checkNotNull(waitFor { (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.firstOrNull { it.text == name } }) { shown().toString() }
    }

    @Test
    fun itemsAreCheckedOffDeletedWithUndoAndTheCheckedOnesRemoved() {
        assertShown { "dish soap" in it }
        row("dish soap").findViewById<View>(R.id.item_checkbox).performClick()
        assertEquals(true, synced { user.lists[0].items.firstOrNull { it.name == "dish soap" }?.checked?.takeIf { it } })

        // a swiped-away item comes back on undo
        val recycler = row("Bananas").parent as RecyclerView
        fragment()!!.onItemDeleted(recycler.getChildAdapterPosition(row("Bananas")))
        assertShown { "Bananas" !in it }
        val undo = lists.getString(R.string.shopping_list_undo_delete_snackbar_undo)
        checkNotNull(waitFor { all(lists.window.decorView).firstOrNull { (it as? TextView)?.text?.toString().equals(undo, true) } }).performClick()
        assertShown { "Bananas" in it }

        // removing the checked items leaves the product, here and on the server
        (openFromMenu(R.id.remove_checked) as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("Bananas"), synced { user.lists[0].items.map { it.name }.takeIf { it == listOf("Bananas") } })
        assertShown { "Bananas" in it && "dish soap" !in it }
    }

    @Test
    fun anItemCheckedOffWhileTheListSyncsIsAppliedCheckedOff() {
        val soap = ShoppingListItemDAO((app as TaltelinContextProvider).taltelinContext)
            .findBy("", "", ShoppingListItemDAO.FilterCriteria(name = "dish soap")).first().apply { isChecked = true }
        InFlightChanges.pushOntoInprogressQueue(soap, ShoppingListItemSyncAction.UPDATE.value)
        // the sync, done, takes the change to apply it
        assertEquals(true, InFlightChanges.popOffInprogressQueue(soap.listId)?.shoppingListItem?.isChecked)
    }

    @Test
    fun findItemsShowsTheProductsThatMatchAFreeFormItem() {
        assertShown { "dish soap" in it }
        row("dish soap").findViewById<View>(R.id.find_items).performClick()
        assertShown { "Lemon Dish Soap" in it }
    }

    @Test
    fun aFreeFormItemIsAddedFromTheListsSearch() {
        assertShown { "dish soap" in it }
        // the shopper shops in the store, where the search offers its rows for the list (a pickup shopper gets the cart)
        val modalities = (app as TaltelinContextProvider).taltelinContext.getComponent(UserModalityManager::class.java)
        runBlocking { modalities.setActiveModality((modalities.getModalityOptionsByZipCode("45202", ModalityType.IN_STORE) as ModalityResult.Modalities).modalities.first()) }
        lists.findViewById<View>(R.id.search_container).performClick()
        val searching = checkNotNull(waitFor { shadowOf(lists).nextStartedActivity })
        // the search screen covers the list screen
        screen.pause()
        val searchScreen = launch.start(app, searching)
        screen.stop()
        val search = searchScreen.get()
        search.findViewById<SearchView>(R.id.taltelin_search_bar).setQuery("birthday candles", false)
        // the search offers the shopper's own words as an item for the list
        val name = checkNotNull(launch.runFor(app, 20_000) {
            all(search.window.decorView).firstOrNull { it.isShown && it.id == R.id.item_name && (it as TextView).text.toString() == "birthday candles" }
        }) { launch.texts(search.window.decorView).toString() }
        val row = generateSequence(name) { it.parent as? View }.first { it.parent is RecyclerView }
        val add = search.getString(R.string.common_add_to_list)
        all(row).first { it.isShown && (it as? TextView)?.text?.toString() == add }.performClick()
        // back on the list screen, which syncs the list, the shopper sees it
        searchScreen.pause().stop().destroy()
        screen.restart().resume()
        assertEquals(ShadowToast.getTextOfLatestToast() + shown(), "CustomerDefined", synced { user.lists[0].items.firstOrNull { it.name == "birthday candles" }?.source })
        // added once, beside the items the list had
        assertEquals(listOf("Bananas", "dish soap", "birthday candles"), user.lists[0].items.map { it.name })
        assertShown { "birthday candles" in it }
    }

    @Test
    fun theListIsSyncedWithTheServerWhenTheAppComesToTheForeground() {
        assertShown { "dish soap" in it }
        // the shopper adds an item on another device
        user.lists[0].items += ListItem("item-3", null, "birthday candles", 2, false, null, 0, "CustomerDefined", null, null)
        // the app goes to the background and comes back to the foreground
        launch.leave(app)
        launch.comeBack(app)
        // the app's list gets it in the background, with no pull
        val items = ShoppingListItemDAO((app as TaltelinContextProvider).taltelinContext)
        val synced = launch.runFor(app, 60_000) { items.findBy("", "", ShoppingListItemDAO.FilterCriteria(name = "birthday candles")).takeIf { it.isNotEmpty() } }
        assertEquals(listOf(2), synced?.map { it.quantity })
    }

    @Test
    fun theListShowsItsItemsFromTheServer() {
        assertShown { "Bananas" in it && "dish soap" in it }
    }

    @Test
    fun theListIsCompletedAndReused() {
        assertShown { "Check all items" in it }
        row("Check all items").findViewById<View>(R.id.completed_action).performClick()
        // nothing is left to buy: the items are all under the completed items
        assertShown { "Reuse this list" in it && "Check all items" !in it }
        row("Reuse this list").findViewById<View>(R.id.reuse_list_card).performClick()
        assertShown { "Bananas" in it && "Reuse this list" !in it }

        // completed again, the list is checked off on the server
        row("Check all items").findViewById<View>(R.id.completed_action).performClick()
        assertShown { "Reuse this list" in it }
        pullToRefresh()
        assertEquals(listOf(true, true), waitFor { user.lists[0].items.map { it.checked }.takeIf { it.all { it } } })
    }

    @Test
    fun theItemsAreMovedToTheCart() {
        // the app is in the foreground, where it fetches the (empty) basket once
        assertShown { "Bananas" in it }
        launch.runFor(app, 3_000) { null }
        reachable(lists.findViewById<View>(R.id.add_to_cart_button)).performClick()
        // only the product goes to the cart: a free-form item has nothing to buy
        checkNotNull(waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }) { shown().toString() }
        // in the background the app sends its cart to the server
        launch.leave(app)
        val basket = waitFor { user.basket.items.values.associate { it.upc to it.quantity }.takeIf { it.isNotEmpty() } }
        launch.comeBack(app)
        assertEquals(mapOf("0000000004011" to 3), basket)
    }

    @Test
    fun theListIsSharedWithItsItems() {
        assertShown { "dish soap" in it }
        // nothing is checked off yet: the menu offers the list to share and print, but no checked items to remove
        val menu = checkNotNull(shadowOf(lists).optionsMenu)
        assertEquals(listOf(true, true), listOf(menu.findItem(R.id.share_list).isEnabled, menu.findItem(R.id.print_list).isEnabled))
        assertFalse(menu.findItem(R.id.remove_checked).isVisible)
        val chooser = checkNotNull(launch.runFor(app, 20_000) {
            shadowOf(lists).clickMenuItem(R.id.share_list)
            launch.runFor(app, 2_000) { shadowOf(lists).nextStartedActivity }
        }) { shown().toString() }
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        val text = shared.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
        assertTrue(text, "Bananas" in text && "dish soap" in text)
    }

    /** The texts of the list's rows, scrolled through from the top as the shopper does. */
    private fun listed(): List<String> = buildList { row { add(launch.texts(it)); false } }.flatten()

    /** The row of the list that shows [text], scrolled into view. */
    private fun row(text: String): View = checkNotNull(row { text in launch.texts(it) }) { shown().toString() }

    private fun all(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /** Scrolls the list from its top until a row is [wanted]. */
    private fun row(wanted: (View) -> Boolean): View? {
        val list = all(fragment()?.view ?: return null).filterIsInstance<RecyclerView>().firstOrNull() ?: return null
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            // measured again, the list lays its rows out at that position now, not at the next frame
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.bottom)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull(wanted)?.let { return it }
        }
        return null
    }

    private fun fragment() = (lists as FragmentActivity).supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<ShoppingListFragment>().singleOrNull()

    /**
     * Waits until [until] gives a value and the list has stopped refreshing (the sync that took a change to the server
     * has also brought the server's list back), pulling the list down again now and then (a pull while a sync runs is skipped).
     */
    private fun <T> synced(until: () -> T?): T? =
        launch.runFor(app, 60_000) { launch.runFor(app, 10_000) { until()?.takeIf { !refresh().isRefreshing } } ?: null.also { pullToRefresh() } }

    private fun refresh() = all(checkNotNull(fragment()).requireView()).filterIsInstance<SwipeRefreshLayout>().first()

    /** The shopper pulls the list down: it shows that it refreshes, and syncs it with the server. */
    private fun pullToRefresh() {
        refresh().isRefreshing = true
        checkNotNull(fragment()).onRefresh()
    }

    @Test
    @Config(shadows = [PrintingDevice::class])
    fun theListIsPrinted() {
        assertShown { "dish soap" in it }
        PrintingDevice.jobs.clear()
        val (name, document) = checkNotNull(launch.runFor(app, 20_000) {
            shadowOf(lists).clickMenuItem(R.id.print_list)
            launch.runFor(app, 2_000) { PrintingDevice.jobs.firstOrNull() }
        }) { shown().toString() }
        assertEquals("My List", name)
        val printed = ReflectionHelpers.getField<List<PrintItem>>(document, "mItems").map { it.printTitle }
        assertEquals(setOf("Bananas - 1 lb", "dish soap"), printed.toSet())
    }

    /** The device's print service: it takes the job that the app hands it. */
    @Implements(PrintManager::class)
    class PrintingDevice {
        @Implementation
        fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
            jobs += printJobName to documentAdapter
            return null
        }

        companion object {
            val jobs = ArrayList<Pair<String, PrintDocumentAdapter>>()
        }
    }

    companion object {
        private val server = BackendStandInServer()
        private lateinit var url: String

        @JvmStatic
        @BeforeClass
        fun startServer() {
            url = server.start(0)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }
}
