package com.taltelin.mobile.favorites

import com.taltelin.mobile.AppStart
import com.taltelin.mobile.favorites.view.controller.FavoritesActivity
import com.taltelin.mobile.regulars.activities.RegularsActivity
import com.taltelin.mobile.shopping_list.ui.ShoppingListJobsTest
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Favorites and regulars jobs: a signed-in shopper sees what they buy most. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FavoritesJobsTest {
    private val launch = AppStart.Launch()

    @Test
    fun startMyCartShowsTheShoppersFavorites() {
        ShoppingListJobsTest.signIn(launch, server, url)
        val app = RuntimeEnvironment.getApplication()
        val favorites = Robolectric.buildActivity(FavoritesActivity::class.java, FavoritesActivity.buildIntentWithBackNavigation(app, false)).setup().get()
        val shown = launch.runFor(app, 20_000) {
            launch.texts(favorites.window.decorView).takeIf { t -> t.any { "Milk" in it } && t.any { "Bread" in it } }
        }
        assertNotNull(launch.texts(favorites.window.decorView).toString(), shown)
    }

    @Test
    fun regularsOpenForASignedInShopper() {
        ShoppingListJobsTest.signIn(launch, server, url)
        val app = RuntimeEnvironment.getApplication()
        val regulars = Robolectric.buildActivity(RegularsActivity::class.java, RegularsActivity.buildIntentForRegulars(app, false)).setup().get()
        launch.runFor(app, 10_000) { null }
        println("REGULARS: " + launch.texts(regulars.window.decorView))
        assertNotNull(launch.texts(regulars.window.decorView).toString(), null)
    }

    companion object {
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
