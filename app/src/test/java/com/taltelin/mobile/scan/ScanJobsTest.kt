package com.taltelin.mobile.scan

import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.signIn
import me.dm7.barcodescanner.zbar.BarcodeFormat
import me.dm7.barcodescanner.zbar.Result
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandInServer

/** Scan job: the camera reads a product's UPC-A, its details open, and back in the scanner the products found are listed. */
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
    fun anUnknownUpcIsNotFound() {
        scan("012345678905").pause().stop().destroy()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.shopping_list_scan_not_found), ShadowToast.getTextOfLatestToast())
    }
}
