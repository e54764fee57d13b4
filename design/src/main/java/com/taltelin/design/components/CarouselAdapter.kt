/*
 * Shows caller-supplied views as carousel items, each wrapped in an inflated container. A new
 * container starts with a shimmering placeholder, and binding replaces it with the view for that
 * position after detaching that view from any earlier parent. Setting itemViewList refreshes the
 * whole list. A click on an item goes to whichever of the two listeners are registered, with the
 * bound position.
 */
package com.taltelin.design.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.taltelin.design.R

class CarouselAdapter(private val context: Context) : RecyclerView.Adapter<CarouselAdapter.ViewHolder>() {

    private var listener: OnItemClickListener? = null
    private var clickListener: ((position: Int) -> Unit)? = null

    /**
     * Replacing the list triggers a full notifyDataSetChanged; a null list shows zero items.
     */
    var itemViewList:List<View>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    interface OnItemClickListener {
        fun onItemClicked(position : Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: LinearLayout = itemView.findViewById(R.id.kds_carousel_recyclerView_item)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view:View = LayoutInflater.from(context).inflate(R.layout.kds_carousel_item_layout, parent, false)
        val viewHolder: ViewHolder = ViewHolder(view)
        // The shimmer placeholder stays in the container until onBindViewHolder clears it.
        val placeholder = LayoutInflater.from(context).inflate(R.layout.kds_carousel_item_placeholder_layout, null, false)
        viewHolder.item.addView(placeholder)
        (placeholder.findViewById(R.id.shimmer_view_container) as ShimmerFrameLayout).startShimmer()
        return viewHolder
    }

    override fun getItemCount():Int {
        return itemViewList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.item.removeAllViews()
        val itemView = itemViewList?.getOrNull(position)
        (itemView?.parent as? ViewGroup)?.removeView(itemView)
        holder.item.addView(itemView)
        holder.item.setOnClickListener {
            // position is captured when the holder is bound, so a click reports the position this
            // holder was last bound to.
            listener?.onItemClicked(position)
            clickListener?.invoke(position)
            holder.item.announceForAccessibility("Carousel Item $position is clicked")
        }
    }
    /**
     * Register the callback
     *
     * @param listener called when an even is triggered
     *
     */
    fun registerListener(listener: OnItemClickListener) {
        this.listener = listener
    }
    fun registerListener(listener:  (position: Int)->Unit ) {
        this.clickListener = listener
    }
}
