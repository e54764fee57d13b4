/*
 * Adapts a flat list of drawer rows (group headers, navigation item rows and a footer) to a
 * RecyclerView. Each row's layout resource id doubles as its view type, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder all switch on the same constants. Tapping an item row
 * launches its target with a MORE_MENU bundle, sends an analytics event and then calls
 * onItemClicked, in that order. Badge text is filled in by a coroutine on the given scope, one job
 * per holder, cancelled on every rebind. On attach, a divider decoration is added that asks for
 * dividers only at group header positions.
 */
package com.taltelin.mobile.ui.navigation.drawer

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.ui.R
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.ui.navigation.ExternalLink
import com.taltelin.mobile.ui.navigation.FooterRow
import com.taltelin.mobile.ui.navigation.GroupHeader
import com.taltelin.mobile.ui.navigation.MenuRow
import com.taltelin.mobile.ui.navigation.NavItem
import com.taltelin.mobile.ui.navigation.NavigationItemRow
import com.taltelin.mobile.ui.navigation.analytics.NavigationAnalytics
import com.taltelin.mobile.ui.recyclerview.DelegatingItemDividerDecoration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NavigationDrawerAdapter(
    private val context: Context,
    private val taltelinContext: TaltelinContext,
    internal val navigationAnalytics: NavigationAnalytics,
    private val lifecycleScope: CoroutineScope,
    internal val onItemClicked: (NavItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each assignment refreshes every row through notifyDataSetChanged, with no diffing, so
     * callers should pass a complete new list.
     */
    var items: List<MenuRow> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Resolved from the theme on first use only; unselected item rows use this resource id as
     * their background.
     */
    private val selectableBackground: Int by lazy {
        TypedValue().also {
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, it, true)
        }.resourceId
    }

    init {
        // Stable ids depend on getItemId giving each row a distinct id.
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size

    /**
     * The when has no else branch, so the compiler requires it to cover every MenuRow subtype.
     */
    override fun getItemViewType(position: Int) =
        when (items[position]) {
            is GroupHeader -> R.layout.nav_drawer_group_header
            is NavigationItemRow -> R.layout.nav_drawer_row
            is FooterRow -> R.layout.drawer_row_footer_compound
        }

    /**
     * Header ids count down from Long.MAX_VALUE by ordinal, so ordinal 2 gives Long.MAX_VALUE - 2,
     * far above any value an Int item id can reach; the footer uses -1.
     */
    override fun getItemId(position: Int) =
        when (val row = items[position]) {
            is GroupHeader -> Long.MAX_VALUE - row.group.ordinal
            is NavigationItemRow -> row.item.id.toLong()
            is FooterRow -> -1L
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            R.layout.nav_drawer_row -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.nav_drawer_row, parent, false)
                val holder = NavItemViewHolder(inflate)
                holder.itemView.setOnClickListener { view ->
                    if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                        val item = (items[holder.adapterPosition] as NavigationItemRow).item
                        val bundle = Bundle().apply {
                            putBoolean(MORE_MENU, true)
                        }
                        // The target is launched first, then analytics, then the caller's
                        // callback.
                        item.launchStrategy.launch(item.navItem, bundle)
                        navigationAnalytics.sendHamburgerNavigationAnalytic(item)
                        onItemClicked(item)
                    }
                }
                holder
            }
            R.layout.nav_drawer_group_header -> {
                GroupHeaderViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.nav_drawer_group_header,
                        parent,
                        false
                    )
                )
            }
            // Unlike the other rows, the footer is inflated with the adapter's context rather than
            // the parent's.
            R.layout.drawer_row_footer_compound -> {
                FooterViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.drawer_row_footer_compound, parent, false)
                )
            }
            else -> throw IllegalArgumentException("No view holder for view type: $viewType")
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.nav_drawer_row -> {
                bindNavItem(holder as NavItemViewHolder, items[position] as NavigationItemRow)
            }
            R.layout.nav_drawer_group_header -> {
                bindGroupHeader(
                    holder as GroupHeaderViewHolder,
                    (items[position] as GroupHeader).group
                )
            }
            // The footer is bound from the list's last element, not from items[position], so this
            // branch relies on the footer being the final row.
            R.layout.drawer_row_footer_compound -> {
                bindFooter(
                    holder as FooterViewHolder,
                    (items.last() as FooterRow).footer
                )
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addItemDecoration(
            DelegatingItemDividerDecoration(
                recyclerView.context,
                true,
                0,
                object : DelegatingItemDividerDecoration.DividerDecider {
                    // Evaluated against the current items at decoration time, so it follows later
                    // list replacements.
                    override fun shouldDrawDivider(position: Int) =
                        position != RecyclerView.NO_POSITION && items[position] is GroupHeader
                }
            )
        )
    }

    private fun bindNavItem(holder: NavItemViewHolder, navItemRow: NavigationItemRow) {
        val context = holder.itemView.context
        val item = navItemRow.item

        // Both cases set the background because holders are recycled; otherwise a selected
        // background could carry over to another row.
        holder.itemView.background = context.getDrawable(
            if (navItemRow.selected) R.drawable.selected_menu_item_background
            else selectableBackground
        )

        val title = BannerizeHelper.bannerize(context, item.titleRes, taltelinContext)

        holder.navigationText.text = title
        holder.navigationText.contentDescription = title

        // Visibility is set in both branches so a recycled holder never shows a stale icon.
        item.iconResource?.let {
            holder.leftIcon.setImageResource(it)
            holder.leftIcon.visibility = View.VISIBLE
        } ?: run {
            holder.leftIcon.visibility = View.GONE
        }

        holder.rightIcon.visibleIf(item.navItem is ExternalLink)

        holder.descriptionText.visibleIf(item.descriptionRes != null)
        // When there is no description, the old text stays but the view is hidden by the line
        // above.
        item.descriptionRes?.let {
            holder.descriptionText.text = context.getString(it)
        }

        holder.badge.visibleIf(item.badgeStrategy.isShown())
        // Cancelling the previous job stops a slow getText from an earlier binding from writing
        // into this row after recycling.
        holder.badgeJob?.cancel()
        // Visibility is set at once, while the text arrives later from the suspending getText on
        // the lifecycle scope.
        holder.badgeJob = lifecycleScope.launch {
            holder.badge.text = item.badgeStrategy.getText()
        }
    }

    private fun bindGroupHeader(holder: GroupHeaderViewHolder, group: Group) {
        // A group with no titleRes keeps its header row but hides the title.
        holder.title.visibleIf(group.titleRes != null)
        group.titleRes?.let {
            val title = BannerizeHelper.bannerize(context, it, taltelinContext)
            holder.title.text = title
            holder.title.contentDescription = title
        }
    }

    private fun bindFooter(footerViewHolder: FooterViewHolder, footer: Footer) {
        with(footerViewHolder) {
            version.text = footer.version
            tradeMark.text = footer.tradeMark
            // The click listener is replaced on every bind, and the launcher receives the
            // adapter's context.
            itemView.setOnClickListener {
                footer.launcher.invoke(context)
            }
        }
    }

    class GroupHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.nav_drawer_header)
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var version: TextView = itemView.findViewById(R.id.nav_app_version)
        var tradeMark: TextView = itemView.findViewById(R.id.nav_app_trademark)
    }

    class NavItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var leftIcon: ImageView = itemView.findViewById(R.id.navigation_icon_left)
        var navigationText: TextView = itemView.findViewById(R.id.navigation_text)
        var descriptionText: TextView = itemView.findViewById(R.id.navigation_text_description)
        var rightIcon: ImageView = itemView.findViewById(R.id.navigation_icon_right)
        var badge: TextView = itemView.findViewById(R.id.navigation_badge)
        /**
         * Holds the coroutine filling badge text for the holder's current binding, so bindNavItem
         * can cancel it.
         */
        var badgeJob: Job? = null
    }

    companion object {
        /**
         * Put as true into the bundle passed to every launch from an item row.
         */
        const val MORE_MENU = "MORE_MENU"
    }
}
