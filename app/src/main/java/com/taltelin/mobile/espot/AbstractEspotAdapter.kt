/*
 * Provides a RecyclerView adapter base that mixes espots, keyed by adapter position in espotMap,
 * with subclass items whose indices skip over the espot slots. Subclasses route each adapter
 * callback through the protected Or helpers. These helpers answer for espot positions and
 * otherwise pass the block the position minus the number of displayed espots at lower positions.
 * Replacing espotMap triggers a full rebind, and turning displayEspots off makes every lookup see
 * an empty map. Attach and detach callbacks report espot visibility to the shared action listener,
 * using the RecyclerView captured in onAttachedToRecyclerView.
 */
package com.taltelin.mobile.espot

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.inflate
import com.taltelin.mobile.R

/**
 * This base class for any [RecyclerView.Adapter] that needs to display espots.
 *
 * Logically the map contains a set of *potential* espot placements as keys to espot contents.
 *
 * The alternate items in the recycler, that is anything that isn't an espot, should be indexed as
 * sequential indices, ignoring the "gaps" in the espot placement *and* whether or not espots are
 * being displayed.
 */
abstract class AbstractEspotAdapter<AdapterType : AbstractEspotAdapter.EspotActionListener>(
        val actionListener: AdapterType
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Returned for positions that hold a displayed espot; onCreateViewHolder maps it to
         * onCreateEspotViewHolder.
         */
        const val VIEW_TYPE_ESPOT = 1
    }

    var espotMap: Map<Int, Espot> = emptyMap()
        set(value) {
            field = value
            // Every assignment rebinds the whole list, because moving an espot shifts the index of
            // every item after it.
            notifyDataSetChanged()
        }

    open val displayEspots: Boolean = true

    /**
     * This is evaluated on every lookup, so an override of displayEspots that returns false hides
     * all espots without clearing espotMap.
     */
    val displayEspotMap: Map<Int, Espot> get() = espotMap.takeIf { displayEspots } ?: emptyMap()

    private var recycler: RecyclerView? = null

    init {
        // Item ids come from getItemId and getItemIdOr, and setHasStableIds is final below so
        // subclasses cannot switch this off.
        setHasStableIds(true)
    }

    protected fun getEspotsBefore(position: Int) = displayEspotMap.sumBefore(position)

    /**
     * Example: with espots at 0 and 3, position 5 gives 5 - 2 = 3, the fourth non-espot item.
     */
    fun getNonEspotItemPosition(position: Int): Int = position - displayEspotMap.sumBefore(position)

    override fun getItemViewType(position: Int): Int {
        return if (displayEspotMap[position] != null) {
            VIEW_TYPE_ESPOT
        } else {
            val adjPosition = position - getEspotsBefore(position)
            super.getItemViewType(position)
        }
    }

    /**
     * The block receives the non-espot index, so subclasses look up view types in their own item
     * list.
     */
    protected inline fun getItemViewTypeOr(position: Int, block: (Int) -> Int): Int =
        if (displayEspotMap[position] != null) VIEW_TYPE_ESPOT
        else block(getNonEspotItemPosition(position))

    override fun getItemCount(): Int {
        return displayEspotMap.size
    }

    override fun getItemId(position: Int): Long {
        // An espot's id is the hash of its impressionId widened to Long, and other positions fall
        // back to the base implementation.
        return displayEspotMap[position]?.impressionId?.hashCode()?.toLong()
                ?: super.getItemId(position)
    }

    /**
     * Non-espot ids come from the block with the shifted index, so subclass ids derive from their
     * own items.
     */
    protected inline fun getItemIdOr(position: Int, block: (Int) -> Long): Long =
            displayEspotMap[position]?.impressionId?.hashCode()?.toLong()
                    ?: block(position - getEspotsBefore(position))

    /**
     * Create an [AbstractEspotViewHolder] for espot content
     */
    open fun onCreateEspotViewHolder(parent: ViewGroup): AbstractEspotViewHolder =
            EspotBannerViewHolder(parent.inflate(R.layout.coupon_espot, false))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ESPOT -> onCreateEspotViewHolder(parent)
            else -> throw IllegalStateException("Invalid viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EspotViewHolder) {
            holder.bind(
                    displayEspotMap[position] ?: run {
                        holder.hide()
                        return
                    },
                    position,
                    actionListener)
        } else {
            throw IllegalStateException(
                    "Attempt to bind unknown viewHolder: ${holder::class.simpleName}"
            )
        }
    }

    protected inline fun onBindViewHolderOr(
            holder: RecyclerView.ViewHolder,
            position: Int,
            block: (Int) -> Unit
    ) {
        if (holder is EspotViewHolder) {
            holder.bind(
                    displayEspotMap[position] ?: run {
                        holder.hide()
                        return
                    },
                    position, actionListener)
        } else {
            // Non-espot holders are bound by the subclass with the position shifted past all
            // earlier espots.
            block(position - getEspotsBefore(position))
        }
    }

    private inline fun fireEspotEvent(
            holder: RecyclerView.ViewHolder,
            espotEvent: (Espot, Int) -> Unit
    ) {
        (holder as? EspotViewHolder)?.run {
            // layoutPosition is read when the event fires, so the espot reported is whichever one
            // now occupies that slot, if any.
            displayEspotMap[holder.layoutPosition]?.let { espot -> espotEvent(espot, holder.layoutPosition) }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? EspotViewHolder)?.run {
            displayEspotMap[holder.layoutPosition]?.let { espot ->
                actionListener.onEspotGone(espot, holder.layoutPosition)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as? EspotViewHolder)?.run {
            // onEspotVisible fires only when the layout manager reports the view at least partly
            // visible; before onAttachedToRecyclerView the recycler is null and nothing fires.
            if (recycler?.layoutManager
                            ?.isViewPartiallyVisible(holder.itemView, false, false) == true) {
                fireEspotEvent(holder, actionListener::onEspotVisible)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recycler = recyclerView
    }

    final override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(hasStableIds)
    }

    /**
     * Only keys strictly below position are counted, so an espot at the position itself is not
     * included.
     */
    fun <T> Map<Int, T>.sumBefore(position: Int): Int =
            this.count { (it.key < position) }

    /**
     * Both callbacks default to no-ops, so listeners override only the events they track.
     */
    interface EspotActionListener : EspotViewHolderActionListener {
        fun onEspotVisible(espot: Espot, position: Int) {}

        fun onEspotGone(espot: Espot, position: Int) {}
    }
}
