package com.taltelin.mobile.welcome

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Cross-fades the welcome rotator texts: a page fades out as it slides off and the next fades
 * in, while each stays centred rather than sliding with the pager.
 */
class WelcomePageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        when {
            position <= -1f || position >= 1f -> {
                page.alpha = 0f
                page.translationX = 0f
            }
            else -> {
                // Cancel the pager's own sliding so the text stays in place, and fade with the
                // distance from the centre: fully shown at 0, gone at -1 and 1.
                page.translationX = page.width * -position
                page.alpha = 1f - abs(position)
            }
        }
    }
}
