package com.taltelin.mobile.ui.navigation.bottom

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.ui.navigation.Selectable
import kotlinx.coroutines.CoroutineScope

/**
 * Adapter for bottom navigation items extending a [RecyclerView.Adapter]
 * [listener] the listeners of events bubbling up from this adapter.
 * [lifecycleScope] the scope of the view.
 */
class BottomNavigationAdapter(
    private val listener: BottomNavigationAdapterHost,
    private val lifecycleScope: CoroutineScope
) : RecyclerView.Adapter<BottomNavigationViewHolder>(), BottomNavigationViewHolder.BottomNavListener {

    /**
     * List of items to be displayed in the bottom navigation surface.
     */
    private val bottomNavItems = mutableListOf<Selectable<BottomNavItem>>()

    init {
        // Must run before the adapter gets an observer, that is before it is set on a
        // RecyclerView, which rejects the change afterwards.
        setHasStableIds(true)
    }

    /**
     * The id is the entry's hashCode widened to Long, so it stays stable only while the entry's
     * hash does.
     */
    override fun getItemId(position: Int) = bottomNavItems[position].hashCode().toLong()

    override fun getItemCount() = bottomNavItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomNavigationViewHolder {
        return BottomNavigationViewHolder(
            LayoutInflater.from(parent.context).inflate(BottomNavigationViewHolder.LAYOUT_ID, parent, false),
            this,
            lifecycleScope
        )
    }

    override fun onBindViewHolder(holder: BottomNavigationViewHolder, position: Int) {
        val item = bottomNavItems[position]
        holder.bind(item)
    }

    override fun onItemAction(adapterPosition: Int) {
        listener.onNavSelected(bottomNavItems[adapterPosition].it)
    }

    /**
     * Replaces the items of the adapter with [navItems]
     */
    fun updateNavigationItems(navItems: List<Selectable<BottomNavItem>>) {
        bottomNavItems.clear()
        bottomNavItems.addAll(navItems)
        // Full replacement: every row is rebound, and stable ids let RecyclerView match existing
        // holders by id.
        notifyDataSetChanged()
    }

    interface BottomNavigationAdapterHost {
        fun onNavSelected(navItem: BottomNavItem)
    }
}
