/*
 * Supplies a ViewPager with one ImageView per drawable id. Each page is created and added to the
 * container when needed, and removed when it is destroyed. The ImageView itself serves as the
 * page's key.
 */
package com.taltelin.mobile.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.viewpager.widget.PagerAdapter

/**
 * One image per onboarding page.
 */
class OnboardingPagerAdapter(@DrawableRes private val images: IntArray) : PagerAdapter() {

    override fun getCount() = images.size

    /**
     * The identity check works because instantiateItem returns the added view itself as the key.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        ImageView(container.context).also {
            it.setImageResource(images[position])
            container.addView(it)
        }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
