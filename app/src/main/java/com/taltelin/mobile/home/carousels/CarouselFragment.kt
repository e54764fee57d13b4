/*
 * Provides a reusable carousel screen made of a header, an action button with an arrow, and a tab
 * strip bound to a view pager. Subclasses fill it through the internal setters and react through
 * the abstract callbacks, which the base class forwards from the pager listener. The selected page
 * is kept in lastSelectedPosition so that the selection callback can be repeated on resume. The
 * setters call requireView, so they only work while the fragment has a view.
 */
package com.taltelin.mobile.home.carousels

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import kotlinx.android.synthetic.main.carousel_fragment.view.*

/**
 * Abstract class that defines the mechanics of a carousel header and inner viewpager.
 */
abstract class CarouselFragment : AbstractFragment() {

    // Updated only from onPageSelected and replayed in onResume.
    var lastSelectedPosition = 0

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.carousel_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.carousel_tabs.setupWithViewPager(view.carousel_view_pager)

        view.carousel_action_button.setOnClickListener {
            onActionButtonClick()
        }

        view.cta_arrow.setOnClickListener {
            onActionButtonClick()
        }

        // Announces page 0 directly, because the listener is added afterwards and no selection
        // event has happened yet; subclasses receive this before they have attached their adapter.
        onPageViewerSelected(0)

        view.carousel_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                onPageViewerScrollStateChanged(state)
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
                onPageViewerScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                lastSelectedPosition = position
                onPageViewerSelected(position)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Re-notify the last selected page on resume
        onPageViewerSelected(lastSelectedPosition)
    }

    internal fun setViewPagerAdapter(adapter: FragmentPagerAdapter) {
        // The offscreen limit equals the page count, so no page is torn down while swiping; for
        // example, a count of 3 gives a limit of 3.
        requireView().carousel_view_pager.offscreenPageLimit = adapter.count
        requireView().carousel_view_pager.adapter = adapter
        // Rebinding the tabs after the adapter is set makes them take their titles from the new
        // adapter.
        requireView().carousel_tabs.setupWithViewPager(requireView().carousel_view_pager)
    }

    internal fun setHeaderText(header: String) {
        requireView().header_text.text = header
    }

    internal fun setActionButtonText(buttonText: String) {
        requireView().carousel_action_button.text = buttonText
    }

    internal fun getCurrenPosition(): Int {
        return requireView().carousel_view_pager.currentItem
    }

    internal fun updateTabTitle(position: Int, text: String) {
        // Title changes requested before the fragment is resumed are dropped, not queued.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            requireView().carousel_tabs.getTabAt(position)?.text = text
        }
    }

    abstract fun onActionButtonClick()
    abstract fun onPageViewerSelected(position: Int)
    abstract fun onPageViewerScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    abstract fun onPageViewerScrollStateChanged(state: Int)

}
