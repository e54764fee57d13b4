package com.taltelin.mobile.shopping_list.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.signIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandInServer

/** Shopping list jobs: a signed-in shopper's lists, kept by the server, on the Lists screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShoppingListJobsTest {
    private val launch = AppStart.Launch()
    private lateinit var app: Application
    private lateinit var lists: Activity
    private val user get() = server.data.users.getValue("shopper@example.com")

    @Before
    fun openLists() {
        launch.selectEnvironment(server, url)
        app = RuntimeEnvironment.getApplication()
        launch.signIn(app)
        lists = Robolectric.buildActivity(ShoppingListTabsActivity::class.java).setup().get()
        launch.runFor(app, 20_000) { shown().takeIf { "My List" in it } }
    }

    private fun shown() = launch.texts(lists.window.decorView)

    private fun <T> waitFor(until: () -> T?): T? = launch.runFor(app, 10_000, until)

    /** Waits until the screen shows what [expected] accepts. */
    private fun assertShown(expected: (List<String>) -> Boolean) {
        waitFor { shown().takeIf(expected) }
        assertTrue(shown().toString() + " " + ShadowToast.getTextOfLatestToast() + user.lists.map { it.name }, expected(shown()))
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
