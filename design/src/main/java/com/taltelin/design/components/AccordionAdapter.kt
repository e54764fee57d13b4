/*
 * Lists titled sections whose caller-supplied body views are moved into a holder only while that
 * section is expanded. A title click first reports the position and its pre-click state to the
 * registered callback. It then either expands the section in place or, if the section is already
 * expanded, calls the CloseOpenedListener with its position. pos remembers the last expanded
 * section so that single-section mode can pass it to the listener before another opens. Binding
 * always resets a holder to collapsed.
 */
package com.taltelin.design.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.R
import com.taltelin.design.extensions.resolveColorAttribute

class AccordionAdapter(
    private val sectionList: List<Pair<String, View>>,
    private val context: Context,
    private val listener: CloseOpenedListener,
    private val singleSectionExpanded: Boolean
) : RecyclerView.Adapter<AccordionAdapter.ViewHolder>() {

    private var listenerInternal: CloseOpenedListener = listener
    /**
     * Position of the most recently expanded section, or -1 before any expand and after any
     * collapse click.
     */
    private var pos: Int = -1
    /**
     * Optional observer set by registerCallback; it is told about every title click, whichever way
     * it toggles.
     */
    private var callback: ((position: Int, expanded: Boolean) -> Unit)? = null

    interface CloseOpenedListener {
        fun onClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val expandedContentDesc = context.getString(R.string.kds_expanded_button)
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        val itemView = layoutInflater.inflate(R.layout.kds_accordion_section, parent, false)
        return ViewHolder(itemView).apply {

            titleText.setOnClickListener {
                // Invoked before the toggle, so expanded is the old state: true means this click
                // is a collapse request.
                callback?.invoke(adapterPosition, isAccordionExpanded)
                if (!isAccordionExpanded) {
                    isAccordionExpanded = true
                    val anim = AnimationUtils.loadAnimation(context, R.anim.rotate_chevron_clockwise_to_top)
                    // fillAfter keeps the chevron in its rotated end pose; onBindViewHolder clears
                    // the animation to turn it back.
                    anim.fillAfter = true
                    chevronView.startAnimation(anim)
                    titleText.contentDescription = titleText.text.toString() + expandedContentDesc
                    titleText.announceForAccessibility(titleText.contentDescription)
                    // The body view is added on each expand, taken first from any holder it is in.
                    val body = sectionList[adapterPosition].second
                    (body.parent as? ViewGroup)?.removeView(body)
                    sectionView.addView(body)
                    sectionView.setPadding(
                        sectionView.paddingLeft,
                        0,
                        sectionView.paddingRight,
                        context.resources.getDimension(R.dimen.kds_space_8).toInt()
                    )

                    // Example: section 1 is open (pos 1) and section 3 is tapped; in
                    // single-section mode listener.onClick(1) runs, then pos becomes 3; otherwise
                    // pos just becomes 3 with no listener call.
                    pos = if (pos == -1) adapterPosition else {
                        if (singleSectionExpanded) listenerInternal.onClick(pos)
                        adapterPosition
                    }
                } else {
                    // The holder's flag, chevron and body are left as they are here; they return
                    // to collapsed only when the holder is rebound.
                    listenerInternal.onClick(adapterPosition)
                    pos = -1
                }
            }
        }
    }

    inner class ViewHolder (item: View) : RecyclerView.ViewHolder(item) {
        val titleText: TextView = item.findViewById(R.id.accordion_header_tv)
        val sectionView: FrameLayout = item.findViewById(R.id.accordion_body_layout)
        val chevronView: ImageView = item.findViewById(R.id.expand_accordion_iv)
        /**
         * Expanded state lives on the holder and is reset to collapsed on each bind.
         */
        var isAccordionExpanded = false

        init {
            val context = chevronView.context
            val chevronColor = context.resolveColorAttribute(R.attr.inkDefault)
            chevronView.setColorFilter(chevronColor)
        }
    }

    override fun getItemCount(): Int {
        return sectionList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val collapseContentDesc = context.getString(R.string.kds_collapsed_button)
        // Resets recycled holders to collapsed: flag off, chevron animation cleared, and any body
        // view removed so it can be attached to another holder.
        holder.isAccordionExpanded = false
        holder.chevronView.clearAnimation()
        holder.sectionView.removeAllViews()
        holder.titleText.text = sectionList[position].first
        holder.titleText.contentDescription = holder.titleText.text.toString() + collapseContentDesc
        holder.titleText.announceForAccessibility(holder.titleText.contentDescription)
    }
    /**
     * Register the callback
     *
     * @param callback called when an even is triggered
     *
     */
    fun registerCallback(callback: ((position:Int,expanded: Boolean) -> Unit)?) {
        this.callback = callback
    }
}
