/*
 * Keeps pull-to-refresh from taking sideways drags. The x of each ACTION_DOWN is stored, and a
 * later move that drifts beyond the touch slop is not intercepted, so children can scroll
 * horizontally.
 */
package com.taltelin.mobile.components.swiperefresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * A SwipeRefreshLayout that ignores horizontal touch events.
 */
class CartSwipeRefreshLayout(context: Context, attrs: AttributeSet) : SwipeRefreshLayout(context, attrs) {

  private var mTouchSlop: Int = 0
  private var mPrevX: Float = 0.toFloat()

  init {
    val vc: ViewConfiguration = ViewConfiguration.get(context)
    mTouchSlop = vc.scaledTouchSlop
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    when (ev.action) {
      MotionEvent.ACTION_DOWN -> {
        mPrevX = MotionEvent.obtain(ev).x
      }
      MotionEvent.ACTION_MOVE -> {
        val eventX: Float = ev.x
        val xDiff: Float = abs(eventX - mPrevX)

        // For example, with a slop of 8 and a down at x=100, a move to x=110 gives a difference of
        // 10 > 8, so this returns false without consulting super.
        if (xDiff > mTouchSlop) {
          return false
        }
      }
    }

    return super.onInterceptTouchEvent(ev)
  }
}
