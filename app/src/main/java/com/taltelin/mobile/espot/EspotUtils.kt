/*
 * Small helpers for espots: the crop type and query types sent with espot requests, deep-link URL
 * building, and a check of whether an espot card is on screen.
 */
package com.taltelin.mobile.espot

import android.content.Context
import android.graphics.Rect

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView

import com.taltelin.mobile.util.LayoutTypeSpecifications

import kotlin.jvm.JvmStatic

object EspotUtils {

    private const val SEARCH: String = "search"

    fun getCroppingType(context: Context): String {
        return LayoutTypeSpecifications.deviceType(context)
    }

    @JvmStatic
    fun getDeepLinkUrl(
        espot: Espot,
        isFromRegulars: Boolean = false
    ): String {
        // Parameters are added only for a mobile URL containing "search" whose espot has a
        // non-empty name. For example, name "Promo" with isFromRegulars false appends
        // "&espotName=Promo&espotOnly=true&isFromRegulars=false".
        if (espot.hasMobileUrl && espot.url.contains(
                SEARCH
            ) && !espot.name.isNullOrEmpty()
        ) {
            // This writes back into espot.url, so calling the method twice on the same espot
            // appends the parameters twice.
            espot.url += "&espotName=" + espot.name + "&espotOnly=true&isFromRegulars=" + isFromRegulars
        }

        return espot.url
    }

    /**
     * Returns true if the espot view is at least partly visible within the scroll view's bounds
     */
    fun nestedScrollViewIntersectsEspot(scrollView: NestedScrollView, espotView: CardView?): Boolean {
        val scrollBounds = Rect()
        scrollView.getHitRect(scrollBounds)
        // A null espot view gives false. Otherwise the result is getLocalVisibleRect's answer,
        // which also fills scrollBounds.
        return espotView != null && espotView.getLocalVisibleRect(scrollBounds)
    }

    fun getHomeScreenTypes(): String {
        return "CARD,BANNER"
    }
}
