package com.taltelin.mobile.mypurchases

import com.taltelin.mobile.LoadedApp
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.displayPrice

/** My purchases job: a signed-in shopper sees the purchases the stand-in holds for them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyPurchasesJobsTest {

    @Test
    fun aSignedInShopperSeesTheirPurchases() {
        val loaded = LoadedApp(server, url)
        loaded.signIn("shopper@example.com", "Groceries1!")
        val activity = loaded.open(MyPurchasesActivity.buildIntent(loaded.app))
        val shown = loaded.shown(activity)
        val totals = server.data.ordersOf(server.data.users.getValue("shopper@example.com")).map { displayPrice(it.total) }
        assertTrue(shown.toString(), totals.size == 2 && totals.all { total -> shown.any { total in it } })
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
