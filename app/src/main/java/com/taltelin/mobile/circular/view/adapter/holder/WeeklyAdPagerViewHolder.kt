/*
 * Hosts a ViewPager carousel of weekly ad circulars inside a recycler row. Every bind attaches the
 * given adapter, but margin, zoom-out transformer and offscreen limit are set only on the first
 * bind, while the pager still has no adapter.
 */
package com.taltelin.mobile.circular.view.adapter.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.taltelin.mobile.R
import com.taltelin.mobile.circular.view.adapter.WeeklyAdCircularsAdapter
import com.taltelin.mobile.components.animation.ZoomOutPageTransformer
import com.taltelin.mobile.ui.util.GUIUtil

class WeeklyAdPagerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val carouselView: ViewPager = view.findViewById(R.id.weekly_ads_carousel)

    fun bind(carouselAdapter: WeeklyAdCircularsAdapter) {
        if (carouselView.adapter == null) {
            carouselView.adapter = carouselAdapter
            // The adapter's pageMargin is in dp and is converted to pixels for this view's
            // context.
            carouselView.pageMargin =
                GUIUtil.dpToPx(carouselView.context, carouselAdapter.pageMargin)
            carouselView.setPageTransformer(true, ZoomOutPageTransformer())
            carouselView.offscreenPageLimit = 4
        } else {
            carouselView.adapter = carouselAdapter
        }
    }

}
