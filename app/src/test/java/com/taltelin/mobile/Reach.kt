package com.taltelin.mobile

import android.graphics.Rect
import android.view.View
import org.junit.Assert.assertTrue

/**
 * Gives back [view] once a finger could reach it, as a user scrolls to a control before touching it:
 * shown, with a width and a height, and its middle inside the window once the views that scroll
 * around it have brought it into sight. Fails otherwise.
 */
fun <T : View> reachable(view: T): T {
    assertTrue("not shown: $view", view.isShown)
    assertTrue("no size (${view.width} x ${view.height}): $view", view.width > 0 && view.height > 0)
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val seen = Rect()
    assertTrue(
        "out of reach at (${at[0]}, ${at[1]}), seen $seen: $view",
        view.getGlobalVisibleRect(seen) && seen.contains(at[0] + view.width / 2, at[1] + view.height / 2),
    )
    return view
}
