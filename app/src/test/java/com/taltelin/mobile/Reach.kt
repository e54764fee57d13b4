package com.taltelin.mobile

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertTrue

/**
 * Gives back [view] once a finger could reach it, as a user scrolls to a control before touching it:
 * shown, with a width and a height, and its middle inside the window once the views that scroll
 * around it have brought it into sight (a view that scrolls only when swiped is swiped until [view]
 * is at its top). Fails otherwise.
 */
fun <T : View> reachable(view: T): T {
    assertTrue("not shown: $view", view.isShown)
    assertTrue("no size (${view.width} x ${view.height}): $view", view.width > 0 && view.height > 0)
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    if (!inSight(view)) {
        generateSequence(view.parent as? ViewGroup) { it.parent as? ViewGroup }
            .firstOrNull { it.canScrollVertically(1) || it.canScrollVertically(-1) }
            ?.let { swiped -> swiped.scrollTo(0, Rect().also { swiped.offsetDescendantRectToMyCoords(view, it) }.top) }
    }
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    assertTrue("out of reach at (${at[0]}, ${at[1]}): $view", inSight(view))
    return view
}

private fun inSight(view: View): Boolean {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val seen = Rect()
    return view.getGlobalVisibleRect(seen) && seen.contains(at[0] + view.width / 2, at[1] + view.height / 2)
}
