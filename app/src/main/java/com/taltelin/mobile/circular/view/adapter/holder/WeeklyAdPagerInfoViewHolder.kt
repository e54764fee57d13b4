/*
 * Renders a weekly ad header row, writing the ad title and its start-to-end date range, formatted
 * by DateTimeUtil, into two text views.
 */
package com.taltelin.mobile.circular.view.adapter.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.util.time.DateTimeUtil
import com.taltelin.mobile.weeklyads.entity.WeeklyAd
import com.owensmarket.mobile.R

class WeeklyAdPagerInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleView: TextView
    private val dateRangeView: TextView

    /**
     * The views are looked up once per holder, so each rebind only sets text.
     */
    init {
        titleView = view.findViewById(R.id.weekly_ad_title)
        dateRangeView = view.findViewById(com.taltelin.mobile.R.id.weekly_ad_date_range)
    }

    fun bind(weeklyAd: WeeklyAd) {
        titleView.text = weeklyAd.title
        dateRangeView.text = DateTimeUtil.formatDateRange(weeklyAd.startDate, weeklyAd.endDate)
    }
}
