package com.taltelin.mobile.scanner.util

import kotlin.jvm.JvmStatic
import me.dm7.barcodescanner.zbar.BarcodeFormat
import me.dm7.barcodescanner.zbar.Result

/**
 * Factory class for converting ZBar symbology to [BarcodeSymbology]
 */
object BarcodeSymbologyConverter {

    /**
     * Matches a "P" followed by 3 to 7 characters, in either case, so contents of 4 to 8
     * characters in total: "p123" matches, "P12" does not.
     */
    private val ZIGBEE_SCALE_REGEX = Regex("^P.{3,7}$", RegexOption.IGNORE_CASE)

    /**
     * Base prefix that identifies a barcode as Woo Hoo
     */
    private const val code128Prefix = "92"

    /**
     * Base prefix that identifies a barcode as Deli
     */
    private const val upcAPrefix = "2"

    /**
     * Prefix that identifies a UPC-A barcode as a Zero-Five barcode
     */
    private const val zeroFivePrefix = "05"

    /**
     * Prefix that identifies a barcode as a terminal barcode
     */
    private const val terminalPrefix = "9"

    /**
     * If the barcode is a CODE128 and begins with [terminalPrefix], with this length,
     * it will be scanned as a terminal barcode
     */
    private const val terminalBarcodeLength = 5

    /**
     * Identifier of a Toledo Scale label. If the format is DataBar or DataBar Expanded and
     * anywhere in the barcode it has "3202" in it, the barcode will be interpreted as a
     * Toledo Scale Label.
     */
    private const val TOLEDO_SCALE_IDENTIFIER = "3202"

    /**
     * Unlike TOLEDO_SCALE_IDENTIFIER, the digits after the last occurrence of this value are read
     * as the price by extractToledoPrice.
     */
    private const val TOLEDO_SCALE_UNIT_SIZING_IDENTIFIER = "3922"

    private const val padStartChar = '0'

    // Prefix structure/validator for identifying barcode as Woo Hoo or Deli
    sealed class WooHooOrDeliProduct {
        /**
         * Indicates a barcode represents a product uses the Woo Hoo barcode construction
         */
        object WooHoo : WooHooOrDeliProduct()

        /**
         * Indicates a barcode represents a product uses the Deli barcode construction
         */
        object Deli : WooHooOrDeliProduct()

        /**
         * Indicates a barcode that does not represent a Woo Hoo or Deli product
         */
        object NotWooHooOrDeli : WooHooOrDeliProduct()
    }

    /**
     * Also the width that checkIfZeroFiveBarcode pads Zero-Five UPC-A contents to.
     */
    private const val interleavedMinLength = 14
    private const val defaultPrice = 0.0

    /**
     * Convert a ZBar result to our representation of a [BarcodeSymbology]
     */
    @JvmStatic
    fun convert(result: Result): BarcodeSymbology {
        return when (result.barcodeFormat) {
            BarcodeFormat.UPCA -> BarcodeSymbology.UPC_A
            BarcodeFormat.CODE128 -> BarcodeSymbology.CODE_128
            BarcodeFormat.DATABAR -> BarcodeSymbology.GS1_DATABAR
            BarcodeFormat.DATABAR_EXP -> BarcodeSymbology.GS1_DATABAR
            BarcodeFormat.UPCE -> BarcodeSymbology.UPC_E
            BarcodeFormat.UPCA -> BarcodeSymbology.UPC_A
            // Length 13 or shorter gives INTERLEAVED; 14 or longer gives ITF.
            BarcodeFormat.I25 -> {
                // Interleaved symbologies aren't explicitly ITF; shorter ones are treated
                // as plain interleaved depending on the length
                if (result.contents.length < interleavedMinLength) {
                    BarcodeSymbology.INTERLEAVED
                } else {
                    BarcodeSymbology.ITF
                }
            }
            BarcodeFormat.EAN13 -> BarcodeSymbology.EAN_13
            else -> BarcodeSymbology.NONE
        }
    }

    /**
     * Checks if the given [Result] is a Woo Hoo or Deli item based on the
     * symbology and it's prefix.
     */
    @JvmStatic
    fun isWooHooOrDeli(result: Result): WooHooOrDeliProduct {
        return when {
            // The CODE128 check runs first. take() on shorter contents returns what is there, so
            // empty contents fall through to NotWooHooOrDeli.
            result.contents.take(2) == code128Prefix &&
                result.barcodeFormat == BarcodeFormat.CODE128 -> WooHooOrDeliProduct.WooHoo
            result.contents.take(1) == upcAPrefix &&
                (result.barcodeFormat == BarcodeFormat.UPCA ||
                    result.barcodeFormat == BarcodeFormat.EAN13) -> WooHooOrDeliProduct.Deli
            else -> WooHooOrDeliProduct.NotWooHooOrDeli
        }
    }

    /**
     * Attempts to extract a price value from a barcode, expressed in dollars.
     *
     * CODE128: the last 5 digits hold the price in cents.
     * EAN-13: the 5 digits before the last digit hold the price in cents.
     * UPC-A: the 4 digits before the last digit hold the price in cents.
     * Any other symbology yields [defaultPrice].
     */
    @JvmStatic
    fun extractProductPriceFromBarcode(
        barcode: String,
        symbology: BarcodeFormat
    ): Double {
        return when (symbology) {
            BarcodeFormat.CODE128 -> {
                barcode.takeLast(5).toDouble() / 100
            }
            BarcodeFormat.EAN13 -> {
                // The final check digit is skipped: "2012345012997" gives "01299", which is 12.99.
                barcode.takeLast(6).take(5).toDouble() / 100
            }
            BarcodeFormat.UPCA -> {
                // The final check digit is skipped: "201234512995" gives "1299", which is 12.99.
                barcode.takeLast(5).take(4).toDouble() / 100
            }
            else -> {
                defaultPrice
            }
        }
    }

    /**
     * Checks if the given [Result] is a Zero-Five barcode based on the
     * symbology and it's prefix.
     */
    @JvmStatic
    fun checkIfZeroFiveBarcode(result: Result):
        Pair<Boolean, String> {
        return when {
            result.contents.take(2) == zeroFivePrefix &&
                result.barcodeFormat == BarcodeFormat.UPCA -> {
                // Left-pads with '0' to 14 characters, so a 12-digit UPC-A gains two leading
                // zeros.
                Pair(true, result.contents.padStart(interleavedMinLength, padStartChar))
            }
            else -> { Pair(false, result.contents) }
        }
    }

    /**
     * Checks if the given [Result] is a Terminal barcode based on the symbology and it's contents.
     */
    @JvmStatic
    fun isTerminalBarcode(result: Result): Boolean {
        return when {
            // Only an exact 5-character value counts, such as "91234". A longer code starting with
            // 9 does not.
            convert(result) == BarcodeSymbology.CODE_128 &&
                result.contents.startsWith(terminalPrefix, true) &&
                result.contents.length == terminalBarcodeLength -> true

            else -> false
        }
    }

    /**
     * Checks if the given [Result] is a CODE128 or GS1-128 barcode matching the Zigbee scale pattern.
     */
    @JvmStatic
    fun isZigbeeScale(result: Result): Boolean {
        // Both the symbology check and the regex must hold.
        return when {
            (convert(result) == BarcodeSymbology.CODE_128 ||
                    convert(result) == BarcodeSymbology.GS1_128) &&
                    result.contents.matches(ZIGBEE_SCALE_REGEX) -> true
            else -> false
        }
    }

    /**
     * Determine whether this barcode represents a Toledo Scale Label.
     */
    @JvmStatic
    fun isToledoScale(
        result: Result,
        hasToledoScale: Boolean
    ): Boolean = when {
        // Barcode passes all of these current filters or we aren't set up to handle it.
        (result.barcodeFormat == BarcodeFormat.DATABAR ||
                result.barcodeFormat == BarcodeFormat.DATABAR_EXP) &&
            (result.contents.contains(TOLEDO_SCALE_IDENTIFIER) ||
                result.contents.contains(TOLEDO_SCALE_UNIT_SIZING_IDENTIFIER)) &&
            hasToledoScale -> true

        else -> false
    }

    /**
     * Determine whether the given barcode requires weighing, i.e. contains the
     * Toledo Scale weight identifier.
     */
    @JvmStatic
    fun isToledoWeighRequired(result: Result): Boolean =
        result.contents.contains(TOLEDO_SCALE_IDENTIFIER)

    /**
     * Extract the weight from the barcode, expressed as a Double.
     */
    @JvmStatic
    fun extractToledoWeight(barcode: String): Double {
        // Uses the digits after the last "3202": "...32020150" gives 1.5. If "3202" is absent, the
        // whole string is parsed, and non-numeric input throws.
        return barcode.substringAfterLast(TOLEDO_SCALE_IDENTIFIER).toDouble() / 100
    }

    /**
     * Extract the price from the barcode, expressed as a Double.
     */
    @JvmStatic
    fun extractToledoPrice(barcode: String): Double {
        // If "3922" is absent, the whole string is parsed. Non-numeric text throws
        // NumberFormatException.
        return barcode.substringAfterLast(TOLEDO_SCALE_UNIT_SIZING_IDENTIFIER).toDouble() / 100
    }
}
