package com.taltelin.mobile.shopping_list.ui

import com.taltelin.mobile.AppStart
import com.taltelin.mobile.signIn
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Shopping list job: a signed-in shopper opens Lists and sees the list kept by the server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShoppingListJobsTest {
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()

    @Before
    fun startServer() = launch.selectEnvironment(server, server.start(0))

    @After
    fun stopServer() = server.stop()

    @Test
    fun aSignedInShopperSeesTheirList() {
        val app = RuntimeEnvironment.getApplication()
        launch.signIn(app)
        val lists = Robolectric.buildActivity(ShoppingListTabsActivity::class.java).setup().get()
        val shown = launch.runFor(app, 20_000) { launch.texts(lists.window.decorView).takeIf { "My List" in it } }
        assertNotNull(launch.texts(lists.window.decorView).toString(), shown)
    }
}
