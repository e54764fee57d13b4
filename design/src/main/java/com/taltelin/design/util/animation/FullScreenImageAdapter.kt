/*
 * Pages through imageList, showing each item as a full-screen zoomable image. instantiateItem
 * builds a ZoomImageViewer, loads the item with loadSpinnerNoPadding, adds it to the container and
 * returns the view itself as the page key. isViewFromObject compares that key by equality, and
 * destroyItem removes the same view. setData swaps the list and tells the pager to refresh.
 */
package com.taltelin.design.util.animation

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.taltelin.design.extensions.loadSpinnerNoPadding

class FullScreenImageAdapter(private var imageList: ArrayList<Any>) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return imageList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ZoomImageViewer(container.context)
        imageView.loadSpinnerNoPadding(imageList[position])
        imageView.zoomEnabled = true
        container.addView(imageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        return imageView
    }

    /**
     * The casts rely on the container being a ViewPager and on obj being the image view returned
     * by instantiateItem.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as ImageView)
    }

    fun setData(imageList: ArrayList<Any>) {
        this.imageList = imageList
        notifyDataSetChanged()
    }
}
