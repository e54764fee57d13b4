package com.taltelin.mobile.circular

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.taltelin.mobile.R
import com.taltelin.mobile.circular.view.WeeklyAdCircularsActivity
import com.taltelin.mobile.circular.view.WeeklyAdItemDetailsFragment
import com.taltelin.mobile.coupon.SavingsAreaRun
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        run.await(ad, "This week's ad", "Fuji Apples", "$1.49")
    }

    @Test
    fun viewAWeeklyAdItemsDetails() {
        val run = SavingsAreaRun(server, url)
        run.pickStore()
        val ad = run.open(WeeklyAdCircularsActivity.build(run.app)) as AppCompatActivity
        run.await(ad, "Fuji Apples")
        run.tapText(ad, "Fuji Apples")
        assertNotNull(run.launch.runFor(run.app, 20_000) { ad.supportFragmentManager.fragments.firstOrNull { it is WeeklyAdItemDetailsFragment && it.isResumed } })
        run.await(ad, "Fresh Produce Fuji Apples, 1 lb", "$1.49")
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
        assertNotNull(run.launch.runFor(run.app, 20_000) { run.launch.texts(ad.window.decorView).takeIf { "Marinara Sauce" in it && "Fuji Apples" !in it } })
    }

    companion object {
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
