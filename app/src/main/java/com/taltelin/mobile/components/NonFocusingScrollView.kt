package com.taltelin.mobile.components

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

/**
 * A scroll view that does not jump to a child when the child takes the focus; it scrolls only
 * when told to.
 */
class NonFocusingScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollView(context, attrs) {

    override fun requestChildFocus(child: View?, focused: View?) {
        // The focus moves, but the scroll position stays.
        val x = scrollX
        val y = scrollY
        super.requestChildFocus(child, focused)
        scrollTo(x, y)
    }

    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect?): Int = 0
}
