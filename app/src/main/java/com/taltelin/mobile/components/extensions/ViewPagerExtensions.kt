package com.taltelin.mobile.components.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

/**
 * Gets the fragment associated with a [position] using a [FragmentManager].
 * @param fragmentManager The [FragmentManager] to use for finding fragments
 * @param position The index associated with the view in the [ViewPager]
 */
fun ViewPager.getFragment(fragmentManager: FragmentManager, position: Int): Fragment? {
    return fragmentManager.findFragmentByTag(getFragmentPagerAdapterTag(id, position))
}

private fun getFragmentPagerAdapterTag(viewId: Int, position: Int): String {
    // Matches the tag FragmentPagerAdapter gives its fragments only while the adapter's item id
    // equals the position; otherwise the lookup returns null.
    return "android:switcher:$viewId:$position"
}
