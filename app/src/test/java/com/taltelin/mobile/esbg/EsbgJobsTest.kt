package com.taltelin.mobile.esbg

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.esbg.ui.view.ScanBagGoActivity
import com.taltelin.mobile.esbg.room.EsbgDatabase
import com.taltelin.mobile.esbg.ui.view.SbgProduceWeighingBottomSheetFragment
import com.taltelin.mobile.esbg.ui.view.SbgProductBottomSheetFragment
import com.taltelin.mobile.esbg.ui.view.SbgPaymentConfirmFragment
import com.taltelin.mobile.instore.ui.view.SbgLiteNoticeFragment
import com.taltelin.mobile.esbg.ui.view.SbgPaymentPathBottomSheetFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.contract.ModalityResult
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.settings.SettingsFragmentActivity
import com.taltelin.mobile.signIn
import kotlinx.coroutines.runBlocking
import me.dm7.barcodescanner.zbar.BarcodeFormat
import me.dm7.barcodescanner.zbar.Result
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandInServer
import stubs.backend.ServiceSelectorStandInProvider

/** Scan, Bag & Go jobs: start a session at the shopper's store (nav id 21), with its exit audit asked for, scan items into the bag, weigh produce, pay in the app or hand the bag over to a self-checkout lane. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class EsbgJobsTest {
    private val launch = AppStart.Launch()
    private lateinit var app: Application
    /**
     * Read through the app's context on each use, so it works only after setUp has set app.
     */
    private val prefs get() = (app as TaltelinContextProvider).taltelinContext.preferencesManager

    @Before
    fun selectServer() {
        com.taltelin.mobile.newProcess()
        launch.selectEnvironment(server, url)
        app = RuntimeEnvironment.getApplication()
        // The camera permission is granted up front, so no runtime permission request stands
        // between the tests and the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun openingHoursCountAgain() { ServiceSelectorStandInProvider.disableFeatures(FORCE_SBG) }

    /** Signs in, shops at the first store near [zip] and opens Scan, Bag & Go from the side drawer's item 21. */
    private fun enter(zip: String): FragmentActivity {
        launch.signIn(app)
        val modalities = (app as TaltelinContextProvider).taltelinContext.getComponent(UserModalityManager::class.java)
        runBlocking {
            // The cast fails the test if the zip lookup gives any result other than a list of
            // modalities; the first one in that list becomes active.
            modalities.setActiveModality((modalities.getModalityOptionsByZipCode(zip, ModalityType.PICKUP) as ModalityResult.Modalities).modalities.first())
        }
        // The settings activity is opened only for its side drawer.
        val menu = launch.start(app, Intent(app, SettingsFragmentActivity::class.java)).get()
        val drawer = menu.findViewById<RecyclerView>(R.id.fragment_nav_drawer)
        // Polls for up to 5 s for the adapter position whose item id is 21; the !! fails the test
        // if no such item appears.
        val item = launch.runFor(app, 5_000) {
            (0 until (drawer.adapter?.itemCount ?: 0)).firstOrNull { drawer.adapter!!.getItemId(it) == 21L }
        }!!
        drawer.scrollToPosition(item)
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the scroll is given 500 ms to take effect.
        launch.runFor(app, 500) { null }
        // Clears earlier starts, so that the next started activity is the one the click opens.
        shadowOf(app).clearNextStartedActivities()
        drawer.findViewHolderForAdapterPosition(item)!!.itemView.performClick()
        // The intent the click started is launched for real; the cast fails the test if that
        // activity is not a FragmentActivity.
        return launch.start(app, launch.runFor(app, 1_000) { shadowOf(app).nextStartedActivity }!!).get() as FragmentActivity
    }

    /**
     * Holds the texts of each dialog accepted during a test. JUnit makes a new instance per test,
     * so it starts empty each time.
     */
    private val dialogTexts = ArrayList<String>()

    /** Says OK to each dialog (the store, the terms), as the shopper does, until [until] gives a value. */
    private fun <T> accept(until: () -> T?): T? = launch.runFor(app, 15_000) {
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let {
            // Texts are recorded before the click, while the dialog still shows, so tests can
            // check later what it said.
            dialogTexts += launch.texts(it.window!!.decorView)
            it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // until is asked on every pass, after any showing dialog has been answered, for up to 15
        // s.
        until()
    }

    private fun start(): FragmentActivity {
        ServiceSelectorStandInProvider.enableFeatures(FORCE_SBG)
        val sbg = enter("45202")
        // The !! fails the test if the welcome button has not appeared within accept's 15 s.
        accept { sbg.findViewById<TextView>(R.id.sbg_welcome_get_started) }!!.performClick()
        return sbg
    }

    @Test
    fun startingASessionLoadsTheStoresConfigurationAndAsksForTheExitAudit() {
        val sbg = start()
        // The barcode capture fragment, found by its tag, shows that the session has started.
        assertNotNull(launch.runFor(app, 5_000) { sbg.supportFragmentManager.findFragmentByTag("SbgBarcodeCaptureFragment") })
        assertEquals("02400512", prefs.getString("esbg_session_store"))
        assertEquals("ZIGBEE", prefs.getString("sbg_current_session_scale_type"))
        val session = prefs.getString("esbg_session_id")
        // The audit entry carries the session id's hash cut to its low 16 bits, so it falls in 0
        // to 65535. For example, a hash of 0x12345678 gives ovId 22136 (0x5678).
        assertTrue(prefs.getString("SBG_AUDIT_CACHE"), prefs.getString("SBG_AUDIT_CACHE").contains("\"ovId\":${session.hashCode() and 0xffff}"))
    }

    /** Scans Owen's 2% milk (0001111040101, with its check digit) and adds it from the product sheet: the bag's total line. */
    private fun milkInTheBag(sbg: ScanBagGoActivity): String? {
        // The scan goes straight to onScanResult as a UPC-A result, with no camera involved.
        sbg.onScanResult(Result().apply { contents = "011110401014"; barcodeFormat = BarcodeFormat.UPCA })
        val sheet = launch.runFor(app, 10_000) { sbg.supportFragmentManager.findFragmentByTag(SbgProductBottomSheetFragment.TAG)?.view }!!
        tap(sheet.findViewById(R.id.sbg_product_add_to_cart_button))
        // Waits for up to 10 s for the bag total's text to contain a 1, and returns that text.
        return launch.runFor(app, 10_000) { sbg.findViewById<TextView>(R.id.sbg_bag_total).text.toString().takeIf { "1" in it } }
    }

    @Test
    fun scannedItemsGoIntoTheBagWithTheirTotal() {
        val total = milkInTheBag(start() as ScanBagGoActivity)
        assertTrue(total.toString(), total.orEmpty().contains("$" + server.data.product("0001111040101")!!.price))
    }

    @Test
    fun theBagIsPaidInTheAppWithTheShoppersCard() {
        val sbg = start() as ScanBagGoActivity
        milkInTheBag(sbg)
        sbg.findViewById<View>(R.id.sbg_checkout_button).performClick()
        val path = launch.runFor(app, 10_000) { sbg.supportFragmentManager.findFragmentByTag(SbgPaymentPathBottomSheetFragment.FRAGMENT_TAG)?.view }!!
        // No path is picked before continuing, unlike in the lane test, so the sheet's preselected
        // path is taken.
        tap(path.findViewById(R.id.sbg_payment_path_continue_button))
        // the final price from the store's register and the shopper's default card
        val pay = launch.runFor(app, 40_000) { sbg.findViewById<View>(R.id.sbg_pay_button).takeIf { it.isEnabled && it.isShown } }
        assertNotNull(launch.texts(sbg.window.decorView).toString(), pay)
        val total = sbg.findViewById<TextView>(R.id.sbg_checkout_total).text.toString()
        // The final price may fall below the shelf price by less than a dollar: with a price of
        // 2.99, any total above 1.99 passes.
        assertTrue(total, total.startsWith("$") && total.removePrefix("$").toDouble() > server.data.product("0001111040101")!!.price - 1)
        pay!!.performClick()
        val receipt = launch.runFor(app, 40_000) { sbg.supportFragmentManager.findFragmentByTag(SbgPaymentConfirmFragment.CONFIRM_FRAGMENT_TAG)?.view }
        assertNotNull(receipt)
        // The receipt must show the same amount as the checkout total, without its dollar sign.
        assertTrue(launch.texts(receipt!!).toString(), launch.texts(receipt).any { total.removePrefix("$") in it })
        assertEquals(0, runBlocking { EsbgDatabase.getInstance(app).bagItemDAO().getAllItems() }.size)
    }

    @Test
    fun theBagIsHandedOverToTheSelfCheckoutLaneWhoseCodeIsScanned() {
        val sbg = start() as ScanBagGoActivity
        milkInTheBag(sbg)
        sbg.findViewById<View>(R.id.sbg_checkout_button).performClick()
        val path = launch.runFor(app, 10_000) { sbg.supportFragmentManager.findFragmentByTag(SbgPaymentPathBottomSheetFragment.FRAGMENT_TAG)?.view }!!
        // The self-checkout path is chosen before continuing.
        path.findViewById<View>(R.id.sbg_sco_payment_path).performClick()
        tap(path.findViewById(R.id.sbg_payment_path_continue_button))
        launch.runFor(app, 2_000) { null }
        // a product's code is no lane's: the shopper is told, and the bag stays
        val before = ShadowDialog.getLatestDialog()
        sbg.onScanResult(Result().apply { contents = "011110401014"; barcodeFormat = BarcodeFormat.UPCA })
        // The new dialog is compared by identity with the one from before the scan, so only a new,
        // showing dialog counts.
        assertNotNull(launch.runFor(app, 5_000) { ShadowDialog.getLatestDialog()?.takeIf { it !== before && it.isShowing } })
        ShadowDialog.getLatestDialog().dismiss()
        // A CODE128 scan, the same format as the scale labels, serves here as the lane's code.
        sbg.onScanResult(Result().apply { contents = "91234"; barcodeFormat = BarcodeFormat.CODE128 })
        val done = launch.runFor(app, 40_000) {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && app.getString(R.string.sbg_complete_at_self_checkout) in launch.texts(it.window!!.decorView) }
        }
        assertNotNull(done)
        // takeIf yields 0 only once the bag is empty, so polling goes on for up to 10 s until it
        // is.
        assertEquals(0, launch.runFor(app, 10_000) { runBlocking { EsbgDatabase.getInstance(app).bagItemDAO().getAllItems() }.size.takeIf { it == 0 } })
        done!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(true, launch.runFor(app, 5_000) { sbg.isFinishing.takeIf { it } })
    }

    /** Puts bananas in the bag, scans the label of [scaleId] and asks for the weight: the weighing sheet's view. */
    private fun weighBananasOn(sbg: ScanBagGoActivity, scaleId: String): View {
        // bananas (PLU 4011) with their check digit
        sbg.onScanResult(Result().apply { contents = "000000040112"; barcodeFormat = BarcodeFormat.UPCA })
        val sheet = launch.runFor(app, 10_000) { sbg.supportFragmentManager.findFragmentByTag(SbgProductBottomSheetFragment.TAG)?.view }!!
        tap(sheet.findViewById(R.id.sbg_product_add_to_cart_button))
        // The bananas must be in the bag, seen by their price in the total, before the scale label
        // is scanned.
        val price = "$" + server.data.product("0000000004011")!!.price
        assertNotNull(launch.runFor(app, 10_000) { sbg.findViewById<TextView>(R.id.sbg_bag_total).text.toString().takeIf { price in it } })
        sbg.onScanResult(Result().apply { contents = scaleId; barcodeFormat = BarcodeFormat.CODE128 })
        // Waits for the weighing sheet until its weigh-now button is shown, and only then taps it.
        val scale = launch.runFor(app, 10_000) {
            sbg.supportFragmentManager.findFragmentByTag(SbgProduceWeighingBottomSheetFragment.TAG)?.view?.takeIf { it.findViewById<View>(R.id.sbg_produce_weigh_now_button).isShown }
        }!!
        tap(scale.findViewById(R.id.sbg_produce_weigh_now_button))
        return scale
    }

    /**
     * single() fails unless the bag holds exactly one item, here the bananas.
     */
    private fun bananasInTheBag() = runBlocking { EsbgDatabase.getInstance(app).bagItemDAO().getAllItems() }.single()

    @Test
    fun produceInTheBagIsWeighedOnTheStoresScale() {
        val sbg = start() as ScanBagGoActivity
        // 1.25 lb on the first scale of store 00512, whose label the shopper scans
        server.data.scaleReadings["P005121"] = 1.25
        val scale = weighBananasOn(sbg, "P005121")
        assertEquals("1.25", launch.runFor(app, 10_000) { scale.findViewById<TextView>(R.id.sbg_produce_weight_data).text.toString().takeIf { it != "-" } })
        tap(scale.findViewById(R.id.sbg_produce_weighed_confirm_button))
        assertNotNull(launch.runFor(app, 10_000) { scale.findViewById<View>(R.id.sbg_produce_weighing_finished_content_layout).takeIf { it.isShown } })
        assertTrue(bananasInTheBag().isWeighed)
        // A delta of 0.0 requires the stored weight to be exact.
        assertEquals(1.25, bananasInTheBag().itemWeight, 0.0)
    }

    @Test
    fun aScaleTheStoreDoesNotHaveShowsTheErrorAndLeavesTheProduceUnweighed() {
        val sbg = start() as ScanBagGoActivity
        // No test here gives P005129 a reading, and the error is awaited through the dialog
        // fragment's tag.
        weighBananasOn(sbg, "P005129")
        assertNotNull(launch.runFor(app, 10_000) { sbg.supportFragmentManager.findFragmentByTag("AlertDialogWithListener") })
        assertTrue(!bananasInTheBag().isWeighed)
    }

    /**
     * Clicks the view with id kds_button_root_view inside the given button, not the given view
     * itself.
     */
    private fun tap(button: View) = button.findViewById<View>(R.id.kds_button_root_view).performClick()

    @Test
    fun aStoreWithTheLiteVersionShowsItsNoticeFirstAndLetsTheShopperPayOnlyAtALane() {
        val departments = server.data.store("02400512")!!.departments as MutableList<String>
        departments += "SCAN_BAG_GO_LITE"
        try {
            ServiceSelectorStandInProvider.enableFeatures(FORCE_SBG)
            val sbg = enter("45202") as ScanBagGoActivity
            // Dialogs are accepted until the lite notice's view appears.
            val notice = accept { sbg.supportFragmentManager.findFragmentByTag(SbgLiteNoticeFragment.FRAGMENT_TAG)?.view }
            assertNotNull(notice)
            assertEquals("LITE", prefs.getString("sbg_current_session_version"))
            assertTrue(launch.texts(notice!!).toString(), "Continue" in launch.texts(notice))
            tap(notice!!.findViewById(R.id.sbg_beta_button))
            accept { sbg.findViewById<TextView>(R.id.sbg_welcome_get_started) }!!.performClick()
            milkInTheBag(sbg)
            sbg.findViewById<View>(R.id.sbg_checkout_button).performClick()
            val path = launch.runFor(app, 10_000) { sbg.supportFragmentManager.findFragmentByTag(SbgPaymentPathBottomSheetFragment.FRAGMENT_TAG)?.view }!!
            // At a lite store, the in-app path's radio button is disabled and the lane path's is
            // already checked.
            assertTrue(!path.findViewById<View>(R.id.sbg_mobile_payment_path).findViewById<View>(R.id.sbg_payment_radio_button).isEnabled)
            assertTrue(path.findViewById<View>(R.id.sbg_sco_payment_path).findViewById<android.widget.RadioButton>(R.id.sbg_payment_radio_button).isChecked)
        } finally {
            departments -= "SCAN_BAG_GO_LITE"
        }
    }

    @Test
    fun aStoreWithoutScanBagAndGoSaysItIsClosed() {
        // Zip 45209's store is entered without the forcing toggle.
        val sbg = enter("45209")
        // Dialogs are accepted until the activity finishes, and their texts are recorded for the
        // next check.
        assertEquals(true, accept { sbg.isFinishing.takeIf { it } })
        assertTrue(dialogTexts.toString(), app.getString(R.string.sbg_is_closed_title) in dialogTexts)
    }

    companion object {
        private const val FORCE_SBG = "Force Enhanced Scan Bag Go"
        /**
         * Shared by every test in the class, so changes to its data carry over unless a test
         * undoes them.
         */
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
