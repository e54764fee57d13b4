/*
 * Builds the coupon's modality line and its accessibility text from a fixed set of four
 * modalities. getCouponSpan always shows all four in a fixed order, colouring the ones the coupon
 * supports with positive ink and the rest grey. getModalityContentDescription splits the same four
 * into supported and unsupported groups for a string resource. Modalities outside the base four
 * are ignored, and the order of couponModalities has no effect.
 */
package com.taltelin.mobile.coupon.common.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.modality.ModalityType

object CouponModalitySpanUtil {
    private const val MODALITY_SEPARATOR = " | "

    /**
     * This list fixes both which modalities appear and the order they appear in.
     */
    private val baseModalities: List<ModalityType> =
        listOf(ModalityType.IN_STORE, ModalityType.PICKUP, ModalityType.DELIVERY, ModalityType.SHIP)

    /**
     * For example, [PICKUP, SHIP] gives the four names in base order, with the second and fourth
     * in positive colour and the rest grey. An empty list makes every name grey.
     */
    fun getCouponSpan(couponModalities: List<ModalityType>, context: Context) = SpannableStringBuilder().apply {
        val cornflower = context.resolveColorAttribute(R.attr.inkPositive)
        val mercury = ContextCompat.getColor(context, R.color.kds_ink_color_default_600)
        for (modality in baseModalities) {
            val color = when (modality) {
                in couponModalities -> {
                    ForegroundColorSpan(cornflower)
                }
                else -> {
                    ForegroundColorSpan(mercury)
                }
            }
            append(modality.displayName, color, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The separator goes between names only, so the last name has none after it.
            if (modality != baseModalities.last()) {
                append(
                    MODALITY_SEPARATOR,
                    ForegroundColorSpan(mercury),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Replaces every hyphen with a space, so "a-b" becomes "a b". The function is only callable
     * where this object's members are in scope.
     */
    fun String.removeInvalidAccessibilityCharacters(): String {
        var newValue = this
        newValue = newValue.replace("-", " ")
        return newValue
    }

    /**
     * For example, [DELIVERY] puts DELIVERY's name in the first group and the other three, joined
     * by ", ", in the second.
     */
    fun getModalityContentDescription(couponModalities: List<ModalityType>, context: Context): String {
        val enabledModalities = baseModalities
            .filter { it in couponModalities }
            .joinToString(separator = ", ") { it.displayName.removeInvalidAccessibilityCharacters() }
        val disabledModalities = baseModalities
            .filterNot { it in couponModalities }
            .joinToString(separator = ", ") { it.displayName.removeInvalidAccessibilityCharacters() }
        return context.getString(
            R.string.available_modalities_string_accessibility,
            enabledModalities,
            disabledModalities
        )
    }
}
