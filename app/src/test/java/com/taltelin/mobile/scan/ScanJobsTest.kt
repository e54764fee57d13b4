package com.taltelin.mobile.scan

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.barcode.BarcodeCaptureFragment
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.registration.ui.ShopperCardScannerActivity
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.signIn
import me.dm7.barcodescanner.zbar.BarcodeFormat
import me.dm7.barcodescanner.zbar.Result
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandInServer

/**
 * Scan jobs: the camera reads a product's UPC-A, its details open, and back in the scanner the products found are listed;
 * a flow that asks for a barcode (the shopper card's) gets the code read.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ScanJobsTest {
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()

    @Before
    fun startServer() = launch.selectEnvironment(server, server.start(0))

    @After
    fun stopServer() = server.stop()

    private fun scan(vararg codes: String): ActivityController<SplitWindowCaptureActivity> {
        val app = RuntimeEnvironment.getApplication()
        launch.signIn(app)
        // the products are looked up in the shopper's store, which sign-in makes the active modality
        val modalities = (app as TaltelinContextProvider).taltelinContext.getComponent(UserModalityManager::class.java)
        checkNotNull(launch.runFor(app, 10_000) { modalities.getActiveModality() }) { "no store after sign-in" }
        val scanner = Robolectric.buildActivity(SplitWindowCaptureActivity::class.java,
            SplitWindowCaptureActivity.buildReadBarcodeIntent(app, "home")).setup()
        launch.runFor(app, 1_000) { null }
        for (code in codes) {
            scanner.get().onScanResult(Result().apply { contents = code; barcodeFormat = BarcodeFormat.UPCA })
            launch.runFor(app, 3_000) { null }
        }
        return scanner
    }

    @Test
    fun scannedUpcsListTheirProducts() {
        // Owen's 2% milk (0001111040101) and honey wheat bread (0007225000141), each with its check digit
        val scanner = scan("011110401014", "072250001410")
        // each product's details opened over the scanner; the user comes back to it
        scanner.pause().resume()
        val screen = scanner.get().window.decorView
        val shown = launch.runFor(RuntimeEnvironment.getApplication(), 10_000) {
            launch.texts(screen).takeIf { t -> t.any { "Honey Wheat Bread" in it } }
        }
        // the newest scan first, then the milk below it
        assertNotNull(launch.texts(screen).toString(), shown)
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.scanned_recycler_view).adapter!!.itemCount)
        scanner.pause().stop().destroy()
    }

    @Test
    fun aCapturedShopperCardNumberGoesBackToItsCaller() {
        val app = RuntimeEnvironment.getApplication()
        val scanner = launch.start(app, ShopperCardScannerActivity.buildShopperCardScannerActivityIntent(app)).get()
        launch.runFor(app, 1_000) { null }
        // the camera view reads the card's barcode and hands it to the capture screen
        val capture = (scanner as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<BarcodeCaptureFragment>().single()
        capture.handleScanResult(Result().apply { contents = "04000123456789"; barcodeFormat = BarcodeFormat.CODE128 })
        assertTrue(scanner.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        // the card number without its leading zero, and the format read
        assertEquals("4000123456789", shadowOf(scanner).resultIntent.getStringExtra("EXTRA_RESULT"))
        assertEquals("CODE128", shadowOf(scanner).resultIntent.getStringExtra("EXTRA_RESULT_FORMAT"))
    }

    @Test
    fun anUnknownUpcIsNotFound() {
        scan("012345678905").pause().stop().destroy()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.shopping_list_scan_not_found), ShadowToast.getTextOfLatestToast())
    }
}
