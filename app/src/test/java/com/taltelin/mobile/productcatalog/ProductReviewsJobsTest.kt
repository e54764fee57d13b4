package com.taltelin.mobile.productcatalog

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsRatingBar
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductReviewsActivity
import com.taltelin.mobile.productcatalog.productdetails.ui.adapter.BazaarVoiceAdapter
import com.taltelin.mobile.productcatalog.productdetails.viewmodel.ReviewPageViewType
import com.taltelin.mobile.signIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/**
 * Ratings and reviews: a product's details show its rating, and tapping it leads to the reviews
 * screen, with the statistics and the reviews that the reviews service (the backend stand-in,
 * reached through the Bazaarvoice SDK stand-in) computes and pages.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProductReviewsJobsTest {
    private lateinit var launch: AppStart.Launch

    /** The details of [upc], opened from a deep link by the signed-in shopper. */
    private fun details(upc: String): ActivityController<out Activity> {
        val loaded = LoadedApp(server, url)
        launch = loaded.launch
        val app = loaded.app
        launch.signIn(app)
        // the details are priced for the shopper's store, which sign-in makes the active modality
        val modalities = (app as TaltelinContextProvider).taltelinContext.getComponent(UserModalityManager::class.java)
        launch.runFor(app, 20_000) { modalities.getActiveModality() }
        return open(upc)
    }

    private fun open(upc: String) = launch.start(RuntimeEnvironment.getApplication(), ProductDetailFragmentActivity.buildIntentForProductFromDeepLink(RuntimeEnvironment.getApplication(), upc, null))

    /** The title of the first coupon card on [pdp] and its rating's count of reviews, once both show. */
    private fun couponAndReviews(pdp: Activity): List<String?> = listOf(
        pdp.findViewById<View>(R.id.product_coupons_container)?.findViewById<TextView>(R.id.coupon_title)?.takeIf { it.isShown }?.text?.toString(),
        pdp.findViewById<KdsRatingBar>(R.id.enhanced_product_ratings)?.takeIf { it.isShown }?.getDisplayNumOfReviews()
    )

    @Test
    fun productPagesOneAfterAnotherEachShowTheirCouponsAndReviews() {
        val expected = mapOf(
            YOGURT to listOf("Save \$0.75 on Hillside Greek Yogurt", "(4)"),
            COFFEE to listOf("Save \$2.00 on Owen's Ground Coffee", "(2)"),
            MILK to listOf("Save \$1.00 on Owen's Milk", "(1)")
        )
        var page = details(YOGURT)
        val app = RuntimeEnvironment.getApplication()
        for ((upc, shown) in expected) {
            if (upc != YOGURT) page = open(upc)
            val pdp = page.get()
            launch.runFor(app, 30_000) { couponAndReviews(pdp).takeIf { it == shown } }
            assertEquals(launch.texts(pdp.window.decorView).toString(), shown, couponAndReviews(pdp))
            // back, to the next product
            pdp.onBackPressed()
            page.pause().stop().destroy()
        }
    }

    /** The rows of the reviews list on [screen]. */
    private fun rows(screen: Activity): List<ReviewPageViewType> =
        (screen.findViewById<RecyclerView>(R.id.bvReviews).adapter as BazaarVoiceAdapter).viewTypes

    @Test
    fun tappingTheRatingShowsTheReviews() {
        val details = details(YOGURT)
        val pdp = details.get()
        val app = RuntimeEnvironment.getApplication()
        // the yogurt's four reviews rate it 4.25 on average: the details show 4.3 and the count
        val viewAll = launch.runFor(app, 30_000) { pdp.findViewById<TextView>(R.id.tvViewAllReviews)?.takeIf { it.isShown } }
        assertNotNull(launch.texts(pdp.window.decorView).toString(), viewAll)
        val rating = pdp.findViewById<KdsRatingBar>(R.id.enhanced_product_ratings)
        assertEquals("(4)", rating.getDisplayNumOfReviews())
        // the page scrolls down to the reviews
        rating.performClick()
        assertNotNull("not scrolled", launch.runFor(app, 10_000) { pdp.findViewById<View>(R.id.no_intercept_scrollview).scrollY.takeIf { it > 0 } })
        viewAll!!.performClick()
        val opened = launch.runFor(app, 10_000) { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == ProductReviewsActivity::class.java.name } }
        val reviews = launch.start(app, opened!!)
        val screen = reviews.get()
        // the statistics and the reviews come in two calls
        val titles = launch.runFor(app, 30_000) {
            rows(screen).filterIsInstance<ReviewPageViewType.ReviewsStatistics>().map { it.data.title }
                .takeIf { it.isNotEmpty() && screen.findViewById<TextView>(R.id.averageRating) != null }
        }
        println("Reviews: " + launch.texts(screen.window.decorView))
        // the statistics: average and count, and how many reviews gave each number of stars
        assertEquals("4.3", screen.findViewById<TextView>(R.id.averageRating).text.toString())
        assertEquals("(4)", screen.findViewById<KdsRatingBar>(R.id.kdsRatingBar).getDisplayNumOfReviews())
        assertEquals(2, screen.findViewById<View>(R.id.ratingFive).findViewById<ProgressBar>(R.id.ratingProgressBar).progress)
        // every review, newest first
        assertEquals(listOf("A bit tangy", "Our family favorite", "Creamy and not too sweet", "Good value on sale"), titles)
        reviews.pause().stop().destroy()
        details.pause().stop().destroy()
    }

    @Test
    fun aProductWithoutReviewsShowsNone() {
        val details = details(SPAGHETTI)
        val pdp = details.get()
        val app = RuntimeEnvironment.getApplication()
        launch.runFor(app, 30_000) { launch.texts(pdp.window.decorView).takeIf { t -> t.any { "Spaghetti" in it } } }
        // the reviews screen, as the details open it, hides its reviews: the product has no rating
        val reviews = launch.start(app, ProductReviewsActivity.getInstance(app, SPAGHETTI, -1))
        val screen = reviews.get()
        val hidden = launch.runFor(app, 30_000) { screen.findViewById<View>(R.id.bazaarVoiceFragment).takeIf { it.visibility == View.GONE } }
        assertNotNull(launch.texts(screen.window.decorView).toString(), hidden)
        assertEquals(emptyList<ReviewPageViewType>(), rows(screen))
        // nor do the details show a reviews section
        assertEquals(0, pdp.findViewById<FrameLayout>(R.id.product_bazaar_voice_frame).childCount)
        reviews.pause().stop().destroy()
        details.pause().stop().destroy()
    }

    companion object {
        private const val YOGURT = "0007047000320"
        private const val SPAGHETTI = "0007680850001"
        private const val COFFEE = "0001111082010"
        private const val MILK = "0001111040101"

        private lateinit var server: BackendStandInServer
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BackendStandInServer()
            url = server.start(0)
            // the Bazaarvoice SDK stand-in reads the reviews of the app's environment (staging) here
            System.setProperty("bazaarvoice.staging.url", "$url/reviews")
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            System.clearProperty("bazaarvoice.staging.url")
            server.stop()
        }
    }
}
