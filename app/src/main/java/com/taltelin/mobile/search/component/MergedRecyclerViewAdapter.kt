package com.taltelin.mobile.search.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R

/**
 * A [RecyclerView.Adapter] that allows for multiple sections of items from different
 * [RecyclerView.Adapter]s to be combined into a single linear layout.
 *
 * This adapter does not provide any fancy divider decoration. If you would like such, you may
 * need to derive functionality from [RecyclerView.ItemDecoration].
 */
class MergedRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used when no section claims a view type, so onCreateViewHolder always returns a holder.
     */
    class FallbackViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * The data structure associating adapters with their sections.
     */
    private val sectionAdapters = mutableListOf<SectionAdapter>()

    /**
     * The index of our view type. Each access to [getItemViewType] ties an adapter's view type to
     * a single embedded adapters view type. The [SectionAdapter] contains a map of this value and
     * its corresponding embedded view type.
     */
    private var viewTypeIndex: Int = 0

    override fun getItemCount(): Int {
        return sectionAdapters.sumBy { it.recyclerAdapter.itemCount }
    }

    /**
     * Merged view types are assigned on first sight and mapped back per section. Each section
     * keeps its own map, so equal local types in two sections get distinct merged types: section A
     * type 0 maps to 1, and section B type 0 maps to 2.
     */
    override fun getItemViewType(position: Int): Int {
        val sectionAdapter = getAdapterOffsetForItem(position)
        val adapter = sectionAdapter.recyclerAdapter
        val localItemViewType = adapter.getItemViewType(getLocalPosition(position))
        val viewTypeEntry = sectionAdapter.mViewTypesMap
            .entries
            .firstOrNull { it.value == localItemViewType }

        return when {
            viewTypeEntry != null -> viewTypeEntry.key
            else -> {
                // The pre-increment makes the first key 1. The counter is shared and keys are
                // never removed, so a merged type always belongs to exactly one section.
                sectionAdapter.mViewTypesMap[++viewTypeIndex] = localItemViewType
                viewTypeIndex
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Keys are unique across sections, so the first match is the only match.
        val sectionAdapter = sectionAdapters.firstOrNull {
            it.mViewTypesMap.containsKey(viewType)
        }

        return sectionAdapter?.recyclerAdapter
            ?.onCreateViewHolder(parent, sectionAdapter.mViewTypesMap.getValue(viewType))
            ?: parent.createDefaultViewHolder()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            getAdapterOffsetForItem(position)
                .recyclerAdapter
                .onBindViewHolder(holder, getLocalPosition(position))
        }
    }

    /**
     * Adds a sub-adapter to the group of sections.
     */
    fun addAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        SectionAdapter(adapter).let {
            // Section changes arrive here in local positions and are re-sent to the RecyclerView
            // as merged positions.
            it.registerObserver(::itemRangeChanged, ::itemChanged)
            sectionAdapters.add(it)
        }

        notifyDataSetChanged()
    }

    /**
     * Ids equal positions, so they follow the slot rather than the item.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Get the local adapter position based on our global list position.
     *
     * @param globalPosition The position in the merged adapter.
     * @return The position in the embedded adapter at the point [globalPosition] would be.
     */
    fun getLocalPosition(globalPosition: Int): Int {
        // With sections of 3 and 5 items, global 4 falls in the second section at local 1.
        // Positions past the end yield 0.
        var leftCount = 0
        sectionAdapters.forEach {
            if (globalPosition < it.recyclerAdapter.itemCount + leftCount) {
                return globalPosition - leftCount
            }

            leftCount += it.recyclerAdapter.itemCount
        }
        return 0
    }

    /**
     * Handles an entire [RecyclerView.Adapter] perceived as changed.
     */
    private fun itemChanged() {
        notifyDataSetChanged()
    }

    /**
     * Gets the [SectionAdapter] containing the item at [position], or the first one if none does.
     *
     * @param position The global position for which we are looking up the sub-list.
     * @return The [SectionAdapter] the item at [position] would be in.
     */
    private fun getAdapterOffsetForItem(position: Int): SectionAdapter {
        var leftCount = 0
        // first() throws on an empty list, so at least one adapter must be added before lookups.
        // Positions past the end fall back to the first section.
        val default = sectionAdapters.first()
        for (sectionAdapter in sectionAdapters) {
            if (position < sectionAdapter.recyclerAdapter.itemCount + leftCount) {
                return sectionAdapter
            }

            leftCount += sectionAdapter.recyclerAdapter.itemCount
        }

        return default
    }

    /**
     * Handle changes to a single semantic adapter.
     *
     * @param observerHashCode The observer hash code of the changed [SectionAdapter].
     * @param positionStart The local position where the change started.
     * @param itemCount The number of items changed.
     * @param itemRangeChangeType The reported change event.
     */
    private fun itemRangeChanged(
        observerHashCode: Int,
        positionStart: Int,
        itemCount: Int,
        itemRangeChangeType: ItemRangeChangeType
    ) {
        // positionStart is offset by the item counts of all preceding sections.
        val globalPositionStart = getGlobalPosition(observerHashCode, positionStart)

        when (itemRangeChangeType) {
            ItemRangeChangeType.MODIFIED -> notifyItemRangeChanged(
                globalPositionStart, itemCount
            )
            ItemRangeChangeType.INSERTED -> notifyItemRangeInserted(
                globalPositionStart, itemCount
            )
            ItemRangeChangeType.REMOVED -> notifyItemRangeRemoved(
                globalPositionStart, itemCount
            )
        }
    }

    /**
     * Converts a local position to a global position.
     *
     * @param adapterObserverHashCode The observer hash code of the [SectionAdapter] that
     * this local position represents.
     * @param localPosition The local position we're converting to a global position.
     * @return The global position index.
     */
    private fun getGlobalPosition(adapterObserverHashCode: Int, localPosition: Int): Int {
        var leftCount = 0
        sectionAdapters.forEach {
            // Sections are matched by observer hash code. If none matches, the global start is 0.
            if (adapterObserverHashCode == it.observerHashCode) {
                return localPosition + leftCount
            }

            leftCount += it.recyclerAdapter.itemCount
        }
        return 0
    }

    /**
     * Creates a default view holder for the fallback case.
     */
    private fun ViewGroup.createDefaultViewHolder(): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.search_fallback_layout, this, false)
        return FallbackViewHolder(root)
    }
}
