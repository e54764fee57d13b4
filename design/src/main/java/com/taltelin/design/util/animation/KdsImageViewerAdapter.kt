/*
 * Shows imageUriList as thumbnails, with each item bound through KdsImageViewHolder.populateData.
 * A click on an item is forwarded to listener with the thumbnail ImageView and the holder's layout
 * position. With no list set, the count is zero. setData replaces the list and rebinds every item.
 */
package com.taltelin.design.util.animation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.R

class KdsImageViewerAdapter : RecyclerView.Adapter<KdsImageViewHolder>() {

    var imageUriList: List<Any>? = null
    var listener: RecyclerViewItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KdsImageViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.kds_image_viewer_thumb_nail_item_layout, parent, false)
        val holder = KdsImageViewHolder(v)
        // listener is read when the click happens, so a listener set later through
        // setItemClickListener still receives clicks on holders created earlier.
        holder.setOnClickListener {
            listener?.recyclerViewItemClicked(it?.findViewById<ImageView>(R.id.kds_image_viewer_thumb_nail)!!,
                holder.layoutPosition)
        }

        return holder
    }

    override fun getItemCount(): Int {
        return when(imageUriList) {
            null -> 0
            else -> imageUriList!!.size
        }
    }

    override fun onBindViewHolder(holder: KdsImageViewHolder, position: Int) {
        // The position is within range because getItemCount reads the same list.
        holder.populateData(imageUriList?.get(position))
    }

    fun setData(data: List<Any>) {
        imageUriList = data
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: RecyclerViewItemClickListener) {
        this.listener = listener
    }
}
