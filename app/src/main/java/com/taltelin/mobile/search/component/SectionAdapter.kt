package com.taltelin.mobile.search.component

import androidx.recyclerview.widget.RecyclerView

import java.util.HashMap

/**
 * Constructor to create a section adapter for the full page recycler view
 *
 * @param recyclerAdapter the adapter to handle the presenter data
 * @param mViewTypesMap the viewtypes for each of the recylcer adapter view holder.
 */
data class SectionAdapter(
    val recyclerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
    val mViewTypesMap: HashMap<Int, Int> = HashMap()
) {
    /**
     * Stays 0 until registerObserver runs. It is declared outside the constructor, so the data
     * class equals and hashCode ignore it.
     */
    var observerHashCode: Int = 0

    /**
     * This method registers a [SectionAdapterDataObserver] with [itemRangeChangedCallback]
     * and [itemChangedCallback] for the [recyclerAdapter] and keeps the observer's hash code.
     *
     * @param itemRangeChangedCallback receives the observer's hash code and the updated item range
     * of [recyclerAdapter] reported by [RecyclerView.AdapterDataObserver.onItemRangeChanged],
     * [RecyclerView.AdapterDataObserver.onItemRangeInserted] and [RecyclerView.AdapterDataObserver.onItemRangeRemoved]
     * @param itemChangedCallback called from [SectionAdapterDataObserver.onChanged]
     */
    fun registerObserver(
        itemRangeChangedCallback: (
            observer: Int,
            positionStart: Int,
            itemCount: Int,
            itemRangeChangedType: ItemRangeChangeType
        ) -> Unit,
        itemChangedCallback: () -> Unit
    ) {
        val observer = SectionAdapterDataObserver(itemRangeChangedCallback, itemChangedCallback)
        // Each call registers another observer and keeps only the newest hash. Earlier observers
        // stay registered and keep reporting their own hashes.
        observerHashCode = observer.hashCode()
        recyclerAdapter.registerAdapterDataObserver(observer)
    }
}
