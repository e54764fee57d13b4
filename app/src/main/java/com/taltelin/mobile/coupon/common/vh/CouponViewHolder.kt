/*
 * Holds a coupon view in a RecyclerView holder and forwards ViewWithBaseCoupon calls straight to
 * that view.
 */
package com.taltelin.mobile.coupon.common.vh

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.coupon.common.view.ViewWithBaseCoupon

/**
 * T must be both a View and a ViewWithBaseCoupon, so one object serves as the item view and the
 * delegate.
 */
class CouponViewHolder<T>(val couponView: T) : RecyclerView.ViewHolder(couponView),
    ViewWithBaseCoupon by couponView
    where T : View, T : ViewWithBaseCoupon
