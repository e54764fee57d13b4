/*
 * Provides a ViewPager whose swipe paging can be switched off. While paging is disabled, it
 * declines touch handling and interception.
 */
package com.taltelin.mobile.components

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * A view pager that can be locked to prevent dragging.
 *
 */
open class LockingViewPager : ViewPager {
    private var isPagingEnabled: Boolean = true
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When paging is disabled, the short-circuit skips super, so the event goes unconsumed and
        // no drag starts.
        return this.isPagingEnabled && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return this.isPagingEnabled && super.onInterceptTouchEvent(event)
    }

    fun setPagingEnabled(enabled: Boolean) {
        this.isPagingEnabled = enabled
    }
}
