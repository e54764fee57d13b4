/*
 * Renders a string as a QR code bitmap with ZXing, using one pixel per matrix cell: black for set
 * cells and white otherwise. One writer instance is shared by all calls.
 */
package com.taltelin.mobile.util.app

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object QRCodeHelper {
    private val qrCodeWriter = QRCodeWriter()

    fun generateQRCode(dataString: String, imageHeight: Int, imageWidth: Int): Bitmap {
        val hintMap = mapOf(EncodeHintType.MARGIN to 1)
        // The encode call takes width before height. Margin 1 asks for a narrow quiet zone, and
        // the bitmap below takes the matrix's own dimensions.
        val bitMatrix = qrCodeWriter.encode(dataString, BarcodeFormat.QR_CODE, imageWidth, imageHeight, hintMap)
        val matrixHeight = bitMatrix.height
        val matrixWidth = bitMatrix.width
        // RGB_565 stores no alpha, which is enough for opaque black and white.
        val bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.RGB_565)
        for (x in 0 until matrixWidth) {
            for (y in 0 until matrixHeight) {
                bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }
}
