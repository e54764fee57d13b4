package com.taltelin.mobile.scan

import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.shopping_list.ui.ShoppingListJobsTest
import me.dm7.barcodescanner.zbar.BarcodeFormat
import me.dm7.barcodescanner.zbar.Result
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandInServer

/** Scan job: the camera reads a product's UPC-A and the scanner lists the product found. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ScanJobsTest {
    private val launch = AppStart.Launch()

    private fun scan(vararg codes: String): SplitWindowCaptureActivity {
        ShoppingListJobsTest.signIn(launch, server, url)
        val app = RuntimeEnvironment.getApplication()
        val scanner = Robolectric.buildActivity(SplitWindowCaptureActivity::class.java,
            SplitWindowCaptureActivity.buildReadBarcodeIntent(app, "home")).setup().get()
        launch.runFor(app, 1_000) { null }
        for (code in codes) {
            scanner.onScanResult(Result().apply { contents = code; barcodeFormat = BarcodeFormat.UPCA })
            launch.runFor(app, 3_000) { null }
        }
        return scanner
    }

    @Test
    fun scannedUpcsListTheirProducts() {
        // Owen's 2% milk (0001111040101) and honey wheat bread (0007225000141), each with its check digit
        val scanner = scan("011110401014", "072250001410")
        val shown = launch.runFor(RuntimeEnvironment.getApplication(), 10_000) {
            launch.texts(scanner.window.decorView).takeIf { t -> t.any { "Milk" in it } && t.any { "Bread" in it } }
        }
        assertNotNull(launch.texts(scanner.window.decorView).toString(), shown)
    }

    @Test
    fun anUnknownUpcIsNotFound() {
        scan("012345678905")
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.shopping_list_scan_not_found), ShadowToast.getTextOfLatestToast())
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
