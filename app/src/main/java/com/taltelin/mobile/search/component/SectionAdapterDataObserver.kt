/*
 * Turns RecyclerView adapter notifications into two callbacks: a whole-data change calls
 * itemChangedCallback, while range changes, inserts and removals call itemRangeChangedCallback
 * with an ItemRangeChangeType and this observer's hash code, which a receiver can match against
 * the observerHashCode that SectionAdapter keeps at registration.
 */
package com.taltelin.mobile.search.component

import androidx.recyclerview.widget.RecyclerView

class SectionAdapterDataObserver(
    // Receives this observer's hash code together with the changed item range and its kind
    val itemRangeChangedCallback: (
        observer: Int,
        positionStart: Int,
        itemCount: Int,
        itemRangeChangedType: ItemRangeChangeType
    ) -> Unit,
    val itemChangedCallback: () -> Unit
) : RecyclerView.AdapterDataObserver() {

    /**
     * onChanged carries no positions, count or hash code, so the receiver can't tell which
     * observer fired or which items changed and has to treat all the data as new.
     */
    override fun onChanged() {
        itemChangedCallback.invoke()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        super.onItemRangeChanged(positionStart, itemCount)
        // Changes that carry a payload also arrive here, since the base payload overload calls
        // this two-argument version.
        itemRangeChangedCallback.invoke(this.hashCode(), positionStart, itemCount, ItemRangeChangeType.MODIFIED)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        itemRangeChangedCallback.invoke(this.hashCode(), positionStart, itemCount, ItemRangeChangeType.INSERTED)
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        itemRangeChangedCallback.invoke(this.hashCode(), positionStart, itemCount, ItemRangeChangeType.REMOVED)
    }
}
