/*
 * Shows weekly ad circulars as ViewPager pages, one inflated cover layout per item in circulars,
 * and forwards cover taps and page selections to the listener. Each page view is its own key, so
 * ViewPager matches views to pages by equality. The inner PageChangeListener shares
 * currentCircular with the adapter and reports a selection only when the circular id changes.
 */
package com.taltelin.mobile.circular.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.taltelin.mobile.R
import com.taltelin.mobile.ui.extensions.loadImage
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.util.time.DateTimeUtil
import com.taltelin.mobile.weeklyads.entity.WeeklyAd

class WeeklyAdCircularsAdapter(
    var listener: WeeklyAdCarouselItemListener,
    val pageMargin: Int
) : PagerAdapter() {

    interface WeeklyAdCarouselItemListener {
        fun onCarouselItemSelected(weeklyAd: WeeklyAd, position: Int)
        /**
         * The default body does nothing, so implementers only need to handle selection.
         */
        fun onCarouselItemClicked(weeklyAd: WeeklyAd, position: Int) {}
    }

    private var currentCircular: WeeklyAd? = null
    var circulars: List<WeeklyAd> = emptyList()

    /**
     * Call after replacing circulars. Because the first circular becomes current, a later
     * selection of page 0 with that circular reports nothing.
     */
    fun resetPosition() {
        notifyDataSetChanged()
        currentCircular = circulars.firstOrNull()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val layout = inflater.inflate(R.layout.weekly_ad_carousel_image, container, false)
        val newStatus = layout.findViewById<TextView>(R.id.weekly_ad_new_indicator)
        val coverImage = layout.findViewById<ImageView>(R.id.weekly_ad_ginormous_image)
        getItemAtPosition(position)?.let {
            // The new indicator shows only for ads whose start date is still after today.
            newStatus.visibleIf(it.startDate > DateTimeUtil.getCurrentDate())
            coverImage.loadImage(it.imageUrl)
            // Accessibility text is the title followed by the formatted start-to-end date range.
            layout.contentDescription = "${it.title}. ${DateTimeUtil.formatDateRange(it.startDate, it.endDate)}"
            coverImage.setOnClickListener(View.OnClickListener { _ ->
                listener.onCarouselItemClicked(it, position)
            })
        }
        // ViewPager requires the page to be added here; the returned layout is the key that
        // destroyItem later removes.
        container.addView(layout)
        return layout
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount(): Int = circulars.size

    override fun getItemPosition(obj: Any): Int = when (
        circulars.firstOrNull {
            it === obj
        }
    ) {
        null -> PagerAdapter.POSITION_NONE
        else -> PagerAdapter.POSITION_UNCHANGED
    }

    private fun getItemAtPosition(position: Int): WeeklyAd? = circulars.getOrNull(position)

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // A key that is not a View casts to null.
        container.removeView(obj as? View)
    }

    inner class PageChangeListener(
        /**
         * Optional listener for simple UI updates that only care about position and do not need any
         * information about the circulars.
         */
        private val extraListener: ((position: Int) -> Unit)? = null
    ) : ViewPager.SimpleOnPageChangeListener() {

        override fun onPageSelected(position: Int) {
            circulars.getOrNull(position)?.let {
                // Comparing ids skips a repeated report when the same circular is selected again.
                if (it.circularId != currentCircular?.circularId) {
                    currentCircular = it
                    listener.onCarouselItemSelected(it, position)
                }
            }
            // Runs on every selection, even when the position has no circular or the circular is
            // unchanged.
            extraListener?.invoke(position)
        }
    }
}
