package com.taltelin.mobile.analytics.events.util

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil
import org.apache.commons.lang3.StringUtils
import java.util.Locale

/**
 * Util class to help Analytics Strings format properly
 */
class AnalyticStringFormatter {
    companion object {
        private const val BASKET_ID_LENGTH: Int = 20

        /**
         * BasketId from the order is encoded (removal of hyphens, truncation to BASKET_ID_LENGTH characters)
         */
        @JvmStatic
        fun encodeBasketId(basketId: String?): String {
            // Hyphens are stripped before truncating, so up to 20 non-hyphen characters survive; a
            // null id yields an empty string.
            return basketId?.replace("-", "")?.take(BASKET_ID_LENGTH) ?: ""
        }

        /**
         * Replaces ", " in product names with a single space
         */
        @JvmStatic
        fun removeCommas(productString: String): String {
            return productString.replace(", ", " ")
        }

        /**
         * Remove delimiters and reserved characters from the input string
         * and lowercase the result
         */
        @JvmStatic
        fun trimDelimiters(value: String): String {
            var dataValue = value
            // Each of these characters is deleted wherever it occurs, unlike removeCommas.
            val reservedCharacters: String = ",;|"
            // Replace the delimiters (,;|) with empty string
            dataValue = StringUtils.replaceChars(dataValue, reservedCharacters, "")
            // Lowercasing follows the device's default locale, so output can differ between
            // locales.
            dataValue = dataValue.lowercase(Locale.getDefault())
            return dataValue
        }
    }
}

/**
 * A category name as the product list page names carry it ("Frozen Foods" gives "frozen-foods"); null gives "".
 */
fun encodeCategoryName(categoryName: String?): String =
    categoryName?.let { StringUtil.lowerCaseAndHyphenize(it) } ?: ""
