/*
 * Wraps a View that also implements ViewWithBaseWeeklyAd in a ViewHolder, delegating that
 * interface to the view.
 */
package com.taltelin.mobile.coupon.common.vh

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.coupon.common.view.ViewWithBaseWeeklyAd

class WeeklyAdViewHolder<T>(
    val weeklyAdView: T
) :
    ViewWithBaseWeeklyAd by weeklyAdView,
    RecyclerView.ViewHolder(weeklyAdView) where T : View, T : ViewWithBaseWeeklyAd
