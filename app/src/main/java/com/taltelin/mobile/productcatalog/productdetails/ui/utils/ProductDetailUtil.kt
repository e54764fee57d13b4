/*
 * Product-detail helpers: one appends a weighted check digit to a numeric code, the other rounds a
 * rating to one decimal place.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui.utils

import kotlin.math.roundToInt

class ProductDetailUtil {
    companion object {
        @Suppress("MagicNumber")
        @JvmStatic
        fun addCheckDigitToUpc(upc: String): String? {
            // Input that does not parse as a number returns null.
            val upcAsLong = upc.toLongOrNull()
            upcAsLong?.let {
                var odd = 0
                var even = 0
                for (i in upc.indices) {
                    val digit = upc[i].toString().toInt()
                    // Positions count from 1, so the 1st, 3rd, 5th… digits go to odd (weighted
                    // ×3). For "03600029145", odd=14 and even=16, so 14×3+16=58 and the check
                    // digit is 2.
                    if ((i + 1) % 2 == 0) even += digit else odd += digit
                }
                // A sum that is already a multiple of ten gives a check digit of 0
                val checkdigit = (10 - (((odd * 3) + even) % 10)) % 10
                return "$upc$checkdigit"
            }
            return null
        }

        @Suppress("MagicNumber")
        fun roundUpRating(overAllRating: Float): Float {
            // Example: 4.25 becomes 42.5, which rounds to 43 and gives 4.3.
            return ((overAllRating * 10).roundToInt() / 10.0).toFloat()
        }
    }
}
