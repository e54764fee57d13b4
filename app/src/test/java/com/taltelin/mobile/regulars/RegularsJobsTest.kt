package com.taltelin.mobile.regulars

import android.app.Application
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.regulars.activities.RegularsActivity
import com.taltelin.mobile.room.AppDatabase
import com.taltelin.mobile.shoppinglist.dao.ShoppingListDAO
import com.taltelin.mobile.shoppinglist.service.ShoppingListSyncService
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity
import com.taltelin.mobile.signIn
import java.time.LocalDateTime
import kotlin.concurrent.thread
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
import stubs.backend.ListItem
import stubs.backend.ShoppingListState

/** Regulars jobs: the regulars list syncs with the shopper's server list, and the Regulars screen shows it. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RegularsJobsTest {
    /**
     * A new launcher is made per test instance, while the server lives in the companion object.
     */
    private val launch = AppStart.Launch()

    /** The shopper's regulars list on the server, made afresh for each test. */
    private fun serverRegulars(): ShoppingListState {
        val lists = server.data.users.getValue("shopper@example.com").lists
        // Drops any regulars list an earlier test left on the shared server, so only the list
        // added below has that name.
        lists.removeIf { it.name == "My_Regulars_List" }
        // The new list gets a fresh id and the current time, and it is added to the shopper's
        // lists and returned so that callers can fill it or watch it.
        return ShoppingListState(server.data.nextId("list"), "My_Regulars_List", LocalDateTime.now(), false).also { lists.add(it) }
    }

    /** Signs in and runs the background regulars sync once, which finds the server's regulars list and keeps it. */
    private fun signedInWithRegularsList(): Application {
        // Points the app at the shared server before the application is fetched.
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        launch.signIn(app)
        val taltelin = (app as TaltelinContextProvider).taltelinContext
        // Waits up to 10 s for sign-in to set an active modality before the sync runs.
        launch.runFor(app, 10_000) { taltelin.getComponent(UserModalityManager::class.java).getActiveModality() }
        syncRegulars(app)
        // Fails with "no regulars list kept" if, after 10 s, the local database still has no
        // regulars list.
        checkNotNull(launch.runFor(app, 10_000) { ShoppingListDAO(taltelin).findRegulars() }) { "no regulars list kept" }
        return app
    }

    private fun syncRegulars(app: Application) {
        // Enqueueing only queues the regulars request, and runStartedServices is what runs the
        // queued service.
        ShoppingListSyncService.enqueueWork(app, ShoppingListSyncService.buildRegularsSyncList(app, null))
        launch.runStartedServices(app)
    }

    @Test
    fun syncSendsAddedRegularsToTheServerList() {
        val list = serverRegulars()
        // serverRegulars runs first, so the sync at sign-in finds the new, empty list.
        val app = signedInWithRegularsList()
        // the sign-in's own syncs end first: one still running would take the server's regulars back over the change
        launch.awaitEnqueuedWork(app, 60_000)
        // two bananas added to the regulars (as the product screen's add to regulars does)
        thread { AppDatabase.getInstance(app).regularItemDao().updateQuantity("0000000004011", 2) }.join()
        syncRegulars(app)
        val sent = launch.runFor(app, 20_000) { list.items.firstOrNull { it.upc == "0000000004011" } }
        // On failure, the message lists the names of the items in the server list.
        assertEquals("server regulars: " + list.items.map { it.name }, 2, sent?.quantity)
    }

    @Test
    fun regularsScreenShowsTheServerRegulars() {
        val list = serverRegulars()
        // The bananas are seeded on the server before sign-in, so the first sync brings them to
        // the app.
        list.items += ListItem(server.data.nextId("listitem"), "0000000004011", "Bananas", 3, false, null, 0, "ItemCatalog", null, null)
        val app = signedInWithRegularsList()
        val regulars = launch.start(app, RegularsActivity.buildIntentForRegulars(app, false)).get()
        val shown = launch.runFor(app, 20_000) {
            // The screen's texts are polled until one holds "Bananas", and null keeps the wait
            // going.
            launch.texts(regulars.window.decorView).takeIf { t -> t.any { "Bananas" in it } }
        }
        println("REGULARS: " + launch.texts(regulars.window.decorView))
        // On failure, the message is everything the screen shows.
        assertNotNull(launch.texts(regulars.window.decorView).toString(), shown)
    }

    @Test
    fun addAllToListPutsTheRegularsOnTheActiveList() {
        val list = serverRegulars()
        // the shopper's bananas, selected among the regulars
        list.items += ListItem(server.data.nextId("listitem"), "0000000004011", "Bananas", 3, true, null, 0, "ItemCatalog", null, null)
        val lists = server.data.users.getValue("shopper@example.com").lists
        // Removes bananas from every other server list, so the final check can pass only if
        // add-all put them there; the identity test spares the regulars list.
        lists.forEach { it.items.removeIf { item -> it !== list && item.upc == "0000000004011" } }
        // the app is in the foreground, where it syncs the shopper's lists: the regulars go to the synced active list
        val app = signedInWithRegularsList()
        val taltelin = (app as TaltelinContextProvider).taltelinContext
        // Waits up to 60 s for an active local list that has a server id, that is, one the
        // foreground sync has matched to the server.
        checkNotNull(launch.runFor(app, 60_000) { ShoppingListDAO(taltelin).findBy(ShoppingListDAO.FilterCriteria(isActive = true)).firstOrNull { it.shoppingListId != null } })
        // Lets queued background work finish so that it cannot overwrite the screen's change.
        launch.awaitEnqueuedWork(app, 30_000)
        val regulars = launch.start(app, RegularsActivity.buildIntentForRegulars(app, false)).get()
        // Polls for the add-to-list button until it is shown.
        val add = launch.runFor(app, 20_000) { regulars.findViewById<Button>(R.id.collection_bottom_toolbar_add_to_list_btn).takeIf { it.isShown } }
        assertNotNull(launch.texts(regulars.window.decorView).toString(), add)
        add!!.performClick()
        // the screen tells that they were added; the app goes to the background, and its list sync takes them to the server's active list
        assertNotNull(launch.runFor(app, 20_000) { regulars.findViewById<View>(R.id.added_to_list_container).takeIf { it.isShown } })
        // A 3 s wait whose block never yields a value, letting the add settle before the app
        // leaves the foreground.
        launch.runFor(app, 3_000) { null }
        // Sending the app to the background starts the list sync that carries the bananas up to
        // the server.
        launch.leave(app)
        // Looks, for up to 60 s, for any server list other than the regulars that now holds the
        // bananas.
        val sent = launch.runFor(app, 60_000) { lists.firstOrNull { it !== list && it.items.any { item -> item.upc == "0000000004011" } } }
        assertNotNull("server lists: " + lists.map { it.name to it.items.map { item -> item.name } }, sent)
    }

    @Test
    fun regularsScreenSuggestsTheShoppersUsualItems() {
        serverRegulars()
        val app = signedInWithRegularsList()
        // the sign-in fills the item cache with what the shopper usually buys
        assertNotNull("item cache", launch.runFor(app, 20_000) {
            // Started services are run on each poll, so the item cache can fill while its count is
            // checked.
            launch.runStartedServices(app)
            // Counts the item cache rows through the content provider, and a count of zero keeps
            // the wait going.
            app.contentResolver.query(Item.buildUriForItems(), null, null, null, null)!!.use { it.count }.takeIf { it > 0 }
        })
        val regulars = launch.start(app, RegularsActivity.buildIntentForRegulars(app, false)).get()
        val card = launch.runFor(app, 20_000) {
            // The suggestions card list must be shown and must have at least one child.
            regulars.findViewById<RecyclerView>(R.id.favourite_card_list)?.takeIf { it.isShown && it.childCount > 0 }
        }
        assertNotNull(launch.texts(regulars.window.decorView).toString(), card)
        assertTrue(launch.texts(card!!).toString(), launch.texts(card).any { "Bananas" in it })
    }

    @Test
    fun regularsScreenSignedOutStartsOneSignInScreen() {
        // LoadedApp opens the app against the shared server without signing in.
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        val taltelin = (app as TaltelinContextProvider).taltelinContext
        // Waits up to 10 s for the app to set an active modality while signed out.
        checkNotNull(loaded.launch.runFor(app, 10_000) { taltelin.getComponent(UserModalityManager::class.java).getActiveModality() }) { "no modality" }
        // Clears the activities started earlier, so only those started by opening Regulars are
        // counted below.
        shadowOf(app).clearNextStartedActivities()
        loaded.open(RegularsActivity.buildIntentForRegulars(app, false))
        // generateSequence drains the shadow's queue of started activities until it yields null,
        // collecting each activity's class name.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        // Exactly one sign-in screen must be started, so two launches of it fail the test just as
        // none would.
        assertEquals(started.toString(), 1, started.count { it == UnauthenticatedFragmentActivity::class.java.name })
    }

    companion object {
        /**
         * Set in startServer before any test runs and shared by all of them.
         */
        private lateinit var server: BackendStandInServer
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BackendStandInServer()
            url = server.start(0)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
