/*
 * Wraps a camera preview view with a ZBar image scanner that reads barcodes from preview frames
 * and passes confirmed reads to a registered handler. The scanner is configured from either
 * caller-set formats or a default list of seven, and is rebuilt whenever the formats change.
 * Frames flow through onPreviewFrame, gated by a flag that startScanPreview and stopScanPreview
 * toggle. A read is confirmed only when two scans in a row give the same text, and some confirmed
 * values are swapped for mapped ones before delivery.
 */
package com.taltelin.mobile.scanner.common

import android.content.Context
import android.hardware.Camera
import android.text.TextUtils
import android.util.AttributeSet
import androidx.annotation.VisibleForTesting
import me.dm7.barcodescanner.zbar.BarcodeFormat
import me.dm7.barcodescanner.zbar.Result
import net.sourceforge.zbar.Config
import net.sourceforge.zbar.Image
import net.sourceforge.zbar.ImageScanner
import net.sourceforge.zbar.Symbol
import net.sourceforge.zbar.SymbolSet

/**
 * This class represent the BarcodeScannerView (Custom view for displaying a scanner preview)
 * and responsible for the preview and scan barcode functionality
 */
class LegacyBarcodeScannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LegacyScannerView(context, attrs, defStyleAttr) {

    /**
     * Last decoded text awaiting confirmation; a later symbol must match it, ignoring case, to be
     * accepted.
     */
    private var tempBarcode: String? = ""
    /**
     * Gate for onPreviewFrame: true means frames are ignored, so scanning stays off until
     * startScanPreview is called.
     */
    private var skipPreviewFrame: Boolean = true
    private var formats: List<BarcodeFormat>? = null
    private var resultHandler: ResultHandler? = null
    private var scanner: ImageScanner? = null

    /**
     * The native iconv library is loaded before setUpScanner creates the ZBar ImageScanner.
     */
    init {
        System.loadLibrary("iconv")
        setUpScanner()
    }

    /**
     * Replaces any previous scanner with a new one, so earlier symbology settings do not carry
     * over.
     */
    private fun setUpScanner() {
        scanner = ImageScanner()
        // A density of 3 on both axes sets the scan-line stride ZBar uses over the image.
        scanner!!.setConfig(
            Symbol.NONE,
            Config.X_DENSITY,
            3
        )
        scanner!!.setConfig(
            Symbol.NONE,
            Config.Y_DENSITY,
            3
        )
        // Disable all symbologies; the wanted formats are enabled below
        scanner!!.setConfig(Symbol.NONE, Config.ENABLE, 0)
        scanner!!.setConfig(Symbol.NONE, 64, 400)
        // Only the chosen formats are re-enabled after the disable-all step above.
        for (format in getFormats()) {
            scanner!!.setConfig(format.id, Config.ENABLE, 1)
        }
    }

    /**
     * Rebuilds the scanner right away so the new list takes effect on the next frame.
     */
    fun setFormats(formats: List<BarcodeFormat>) {
        this.formats = formats
        setUpScanner()
    }

    fun setResultHandler(resultHandler : ResultHandler ) {
        this.resultHandler = resultHandler
    }

    fun startScanPreview() {
        skipPreviewFrame = false
    }

    fun stopScanPreview() {
        skipPreviewFrame = true
    }

    /**
     * Closes the gate on entry so one frame is handled at a time; it reopens on a miss or an
     * unconfirmed read, and stays closed after a confirmed one until startScanPreview is called.
     */
    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        if (!skipPreviewFrame) {
            skipPreviewFrame = true
            camera?.let {
                val parameters: Camera.Parameters? = it.getParameters()
                var result: SymbolSet? = null
                val size: Camera.Size? = parameters?.getPreviewSize()
                val width: Int? = size?.width
                val height: Int? = size?.height
                var barcode: Image? = null
                if (width != null && height != null) {
                    // Wraps the raw preview bytes as a greyscale Y800 image sized to the current
                    // preview size.
                    barcode = Image(
                        width, height,
                        "Y800"
                    )
                    barcode.setData(data)
                }
                val response: Int? = scanner?.scanImage(barcode)
                if (response != 0) {
                    result = scanner?.getResults()
                } else {
                    startScanPreview()
                }
                val results: Result = Result()
                if (result != null) {
                    val it = result.iterator()
                    while (it.hasNext()) {
                        val symbol: Symbol = it.next()
                        val data = symbol.data
                        // A barcode is accepted only when read twice in a row
                        if (!TextUtils.isEmpty(data) && data.equals(tempBarcode, true)) {
                            var barcodeFormat: BarcodeFormat? = null
                            var barcodeId: String? = ""
                            barcodeId = checkIfMissedScan(data)
                            // An empty lookup result means the barcode has no mapping, so the
                            // scanned text is used unchanged.
                            results.contents = if (!TextUtils.isEmpty(barcodeId)) barcodeId else data
                            val format: Int = symbol.type
                            barcodeFormat = BarcodeFormat.getFormatById(format)
                            results.barcodeFormat = barcodeFormat
                            resultHandler?.handleScanResult(results)
                            // Stops after the first confirmed symbol, so only one result is
                            // delivered per frame.
                            break
                        } else {
                            tempBarcode = data
                            startScanPreview()
                            continue
                        }
                    }
                }
            }
        }
        // Re-registers the one-shot callback after every frame, even ignored ones, so frames keep
        // arriving.
        camera?.setOneShotPreviewCallback(this)
    }

    @VisibleForTesting
    fun getFormats(): Collection<BarcodeFormat> {
        // With no formats set, a fresh default list is built on each call.
        return formats ?: setUpBarcodeFormats()
    }

    @VisibleForTesting
    fun setUpBarcodeFormats(): Collection<BarcodeFormat> {
        val ALL_FORMATS = ArrayList<BarcodeFormat>()
        ALL_FORMATS.add(BarcodeFormat.UPCA)
        ALL_FORMATS.add(BarcodeFormat.UPCE)
        ALL_FORMATS.add(BarcodeFormat.I25)
        ALL_FORMATS.add(BarcodeFormat.CODE128)
        ALL_FORMATS.add(BarcodeFormat.EAN13)
        ALL_FORMATS.add(BarcodeFormat.DATABAR)
        ALL_FORMATS.add(BarcodeFormat.DATABAR_EXP)
        return ALL_FORMATS
    }

    @VisibleForTesting
    fun getRandomBarcode(): HashMap<String, String> {
        val barcodeIdMap = HashMap<String, String>()
        barcodeIdMap["115156700800"] = "715756100200"
        barcodeIdMap["115756700200"] = "715756100200"
        barcodeIdMap["715756100800"] = "715756100200"
        barcodeIdMap["9287039006604"] = "812049006604"
        return barcodeIdMap

    }

    @VisibleForTesting
    fun checkIfMissedScan(barcode: String) : String? {
        var barcodeId = ""
        if (getRandomBarcode().containsKey(barcode)) {
            barcodeId = getRandomBarcode()[barcode]!!
        }
        return barcodeId
    }

    interface ResultHandler {
        fun handleScanResult(scanResult: Result)
    }
}
