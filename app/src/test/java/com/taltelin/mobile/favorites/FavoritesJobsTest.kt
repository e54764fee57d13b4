package com.taltelin.mobile.favorites

import com.taltelin.mobile.AppStart
import com.taltelin.mobile.favorites.view.controller.FavoritesActivity
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.signIn
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Favorites jobs: sign-in rebuilds the item cache in the background, and Start My Cart lists what the shopper buys. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FavoritesJobsTest {
    private val launch = AppStart.Launch()

    @Test
    fun startMyCartListsTheShoppersFavorites() {
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        launch.signIn(app)
        // the sign-in's modality change queues the item cache refresh
        val cached = launch.runFor(app, 20_000) {
            launch.runStartedServices(app)
            app.contentResolver.query(Item.buildUriForItems(), null, null, null, null)!!.use { it.count }.takeIf { it > 0 }
        }
        assertNotNull("item cache", cached)
        val favorites = launch.start(app, FavoritesActivity.buildIntentWithBackNavigation(app, false)).get()
        val shown = launch.runFor(app, 20_000) {
            launch.texts(favorites.window.decorView).takeIf { t -> t.any { "Milk" in it } }
        }
        println("FAVORITES: " + launch.texts(favorites.window.decorView))
        assertNotNull(launch.texts(favorites.window.decorView).toString(), shown)
    }

    /** Signed out, favorites asks to sign in; once signed in, the prompt closes with OK and favorites shows the shopper's favorites. */
    @Test
    fun signingInFromFavoritesShowsTheFavorites() {
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        val favorites = launch.start(app, FavoritesActivity.buildIntentWithBackNavigation(app, false))
        val gateIntent = shadowOf(favorites.get()).nextStartedActivityForResult
        val gate = launch.start(app, gateIntent.intent)
        favorites.pause().stop()
        launch.signIn(app)
        // back from sign-in, the prompt closes with OK, which favorites receives before it shows again
        gate.pause().resume()
        shadowOf(favorites.get()).receiveResult(gateIntent.intent, shadowOf(gate.get()).resultCode, shadowOf(gate.get()).resultIntent)
        favorites.restart().resume()
        assertFalse("favorites closed after the sign-in", favorites.get().isFinishing)
        // its first list may come before the sign-in's item cache is built; the shopper comes back to favorites once it is
        launch.runFor(app, 20_000) {
            app.contentResolver.query(Item.buildUriForItems(), null, null, null, null)!!.use { it.count }.takeIf { it > 0 }
        }
        favorites.pause().stop().restart().resume()
        val shown = launch.runFor(app, 20_000) {
            launch.texts(favorites.get().window.decorView).takeIf { t -> t.any { "Milk" in it } }
        }
        assertNotNull(launch.texts(favorites.get().window.decorView).toString(), shown)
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
