/*
 * Hosts a vertical RecyclerView of collapsible sections, rebuilding its AccordionAdapter from
 * sectionPair and singleSectionExpanded whenever either is set. The adapter calls back into
 * onClick to collapse a section's view holder. The public expand, collapse and click methods work
 * by clicking a section header. They only act on sections whose view holders are currently laid
 * out. A callback must be registered before the next rebuild to reach the adapter.
 */
package com.taltelin.design.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.R

class KdsAccordion @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AccordionAdapter.CloseOpenedListener {

    /**
     * Each assignment copies the list and builds a new adapter, so later edits to the caller's
     * list do not show up.
     */
    var sectionPair: List<Pair<String, View>> = mutableListOf()
        set(value) {
            field = value.toMutableList()
            updateAccordion()
        }
    /**
     * Passed to the adapter on each rebuild, so changing it also rebuilds the whole list.
     */
    var singleSectionExpanded = false
        set(value) {
            field = value
            updateAccordion()
        }
    /**
     * Only read in updateAccordion, so a callback registered after the last rebuild does not reach
     * the adapter in use.
     */
    private var callback: ((sectionIndex: Int, isExpanded: Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(
            R.layout.kds_accordion_layout,
            this,
            true
        )
        findViewById<RecyclerView>(R.id.rv_accordion).layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )

        // Runs after inflation and the layout manager, because the setter calls updateAccordion,
        // which needs rv_accordion. At that point sectionPair is still the empty initial list.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.KdsAccordion,
            0,
            0
        ).apply {
            singleSectionExpanded =
                getBoolean(
                    R.styleable.KdsAccordion_singleSectionExpanded,
                    false
                )
        }
    }

    /**
     * Collapses one section for the adapter by clearing its content views, removing vertical
     * padding and running the close animation. If the row is not laid out, the holder is null and
     * every step is skipped.
     */
    override fun onClick(position: Int) {
        val viewHolder =
            findViewById<RecyclerView>(R.id.rv_accordion).findViewHolderForAdapterPosition(
                position
            ) as AccordionAdapter.ViewHolder?

        viewHolder?.sectionView?.removeAllViews()
        viewHolder?.sectionView?.apply {
            setPadding(
                viewHolder.sectionView!!.paddingLeft,
                0,
                viewHolder.sectionView!!.paddingRight,
                0
            )
        }
        closeAnimation(viewHolder)
        viewHolder?.isAccordionExpanded = false
    }

    private fun closeAnimation(viewHolder: AccordionAdapter.ViewHolder?) {
        val text = context.getString(R.string.kds_collapsed_button)

        val anim = AnimationUtils.loadAnimation(
            context,
            R.anim.rotate_chevron_anticlockwise_to_down
        )

        anim.fillAfter = true
        viewHolder?.chevronView?.startAnimation(anim)

        // The description becomes the title text followed by the collapsed-state string, and it is
        // then announced.
        viewHolder?.titleText?.contentDescription = "${viewHolder?.titleText?.text.toString()}$text"
        viewHolder?.titleText?.announceForAccessibility(viewHolder?.titleText?.contentDescription)
    }

    /**
     * Indices outside 0 until sectionPair.size, or rows without a bound view holder, are silently
     * ignored.
     */
    fun performSectionClick(sectionIndex: Int) {
        if (sectionIndex > -1 && sectionIndex < sectionPair.size) {
            val headerTv =
                findViewById<RecyclerView>(R.id.rv_accordion).findViewHolderForAdapterPosition(
                    sectionIndex
                )?.itemView?.findViewById<TextView>(R.id.accordion_header_tv)
            headerTv?.performClick()
        }
    }

    fun expandSection(sectionIndex: Int) {
        if (sectionIndex > -1 && sectionIndex < sectionPair.size) {
            val viewHolder =
                findViewById<RecyclerView>(R.id.rv_accordion).findViewHolderForAdapterPosition(
                    sectionIndex
                ) as? AccordionAdapter.ViewHolder

            // Clicks the header only when the state differs, so calling it on an already expanded
            // section does nothing. The header's click handling does the actual toggle.
            if (viewHolder?.isAccordionExpanded == false) {
                val headerTv = viewHolder.itemView.findViewById<TextView>(R.id.accordion_header_tv)
                headerTv?.performClick()
            }
        }
    }

    fun collapseSection(sectionIndex: Int) {
        if (sectionIndex > -1 && sectionIndex < sectionPair.size) {
            val viewHolder =
                findViewById<RecyclerView>(R.id.rv_accordion).findViewHolderForAdapterPosition(
                    sectionIndex
                ) as? AccordionAdapter.ViewHolder

            if (viewHolder?.isAccordionExpanded == true) {
                val headerTv = viewHolder.itemView.findViewById<TextView>(R.id.accordion_header_tv)
                headerTv?.performClick()
            }
        }
    }

    /**
     * Throws when the index is out of range, and also when no view holder is bound at that
     * position.
     */
    @Throws(Exception::class)
    fun isSectionExpanded(sectionIndex: Int): Boolean {
        if (sectionIndex > -1 && sectionIndex < sectionPair.size) {
            val viewHolder =
                findViewById<RecyclerView>(R.id.rv_accordion).findViewHolderForAdapterPosition(
                    sectionIndex
                ) as? AccordionAdapter.ViewHolder ?: throw Exception("Input out of adapter size")

            return viewHolder.isAccordionExpanded
        } else {
            throw Exception("Input out of adapter size")
        }
    }

    fun registerCallback(callback: (sectionIndex: Int, isExpanded: Boolean) -> Unit) {
        this.callback = callback
    }

    fun unregisterCallback() {
        callback = null
    }

    /**
     * A fresh adapter replaces the old one on every call, so rows are rebound from scratch.
     */
    private fun updateAccordion() {
        val adapter = AccordionAdapter(
            sectionList = sectionPair,
            context = context,
            listener = this,
            singleSectionExpanded = singleSectionExpanded
        )

        adapter.registerCallback(callback)

        findViewById<RecyclerView>(R.id.rv_accordion).adapter = adapter
        adapter.notifyDataSetChanged()
    }
}
