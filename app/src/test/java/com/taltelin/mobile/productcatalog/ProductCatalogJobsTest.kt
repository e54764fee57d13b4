package com.taltelin.mobile.productcatalog

import android.widget.Button
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.shoppinglist.dao.ShoppingListItemDAO
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.signIn
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Product catalog jobs: a product's details open from a deep link, and the user adds it to the cart or a list. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProductCatalogJobsTest {
    private val launch = AppStart.Launch()

    private lateinit var modality: Modality

    private fun details(upc: String): ProductDetailFragmentActivity {
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        launch.signIn(app)
        // the details are priced for the shopper's store, which sign-in makes the active modality
        val modalities = (app as TaltelinContextProvider).taltelinContext.getComponent(UserModalityManager::class.java)
        modality = launch.runFor(app, 10_000) { modalities.getActiveModality() }!!
        return launch.start(app, ProductDetailFragmentActivity.buildIntentForProductFromDeepLink(app, upc, null)).get() as ProductDetailFragmentActivity
    }

    @Test
    fun productDetailsShowTheProduct() {
        val activity = details("0001111040101")
        val shown = launch.runFor(RuntimeEnvironment.getApplication(), 20_000) {
            launch.texts(activity.window.decorView).takeIf { t -> t.any { "Milk" in it } }
        }
        println("PDP: " + launch.texts(activity.window.decorView))
        assertNotNull(launch.texts(activity.window.decorView).toString(), shown)
    }

    @Test
    fun addToListFromDetailsSavesTheItem() {
        val activity = details("0007225000141")
        val app = RuntimeEnvironment.getApplication()
        launch.runFor(app, 20_000) { launch.texts(activity.window.decorView).takeIf { t -> t.any { "Honey Wheat Bread" in it } } }
        activity.findViewById<android.view.View>(R.id.heading_to_store_container).findViewById<Button>(R.id.add_btn).performClick()
        val items = ShoppingListItemDAO((app as TaltelinContextProvider).taltelinContext)
        val saved = launch.runFor(app, 10_000) {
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
            launch.texts(activity.window.decorView).takeIf { t -> t.any { "Owen's Whole Milk" in it } }
        }
        assertNotNull(launch.texts(activity.window.decorView).toString(), shown)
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
