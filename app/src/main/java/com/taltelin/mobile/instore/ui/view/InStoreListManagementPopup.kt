/*
 * Displays every shopping list in a RecyclerView inside a focusable popup window anchored under
 * the header's more button. The adapter receives the view model and this popup as its dismiss
 * listener, so a row in the list can close the popup. Showing and dismissing report
 * POP_UP_MENU_VIEW as active or inactive to the view model, which the header observes to show or
 * hide its tint overlay.
 */
package com.taltelin.mobile.instore.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.instore.model.InStoreShoppingListViewModel
import com.taltelin.mobile.util.toPx

import javax.inject.Inject

/**
 * Popup showing all shopping lists, anchored below the list header's more button.
 */
@Suppress("UtilityClassWithPublicConstructor")
internal class InStoreListManagementPopup @Inject constructor(
    val context: Context,
    private val listViewModel: InStoreShoppingListViewModel
) : PopupWindow(context), ListsAdapter.PopupDismissListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var listsAdapter: ListsAdapter

    init {
        // Content is built once at construction with the lists held at that moment; showAsDropDown
        // reloads them on each show.
        val view = LayoutInflater.from(context).inflate(
            R.layout.fragment_in_store_list_mgmt,
            null
        )

        recyclerView = view.findViewById(com.taltelin.mobile.cart.R.id.recycler_view)
        listsAdapter = ListsAdapter(this, listViewModel)

        recyclerView.adapter = listsAdapter
        recyclerView.layoutManager = LinearLayoutManager(this.context)

        listsAdapter.items = listViewModel.allShoppingLists
        listsAdapter.notifyDataSetChanged()

        // 300 is converted from dp to pixels for the screen density.
        width = 300.toPx(this.context)
        // Being focusable and outside-touchable lets a tap outside close the popup through the
        // overridden dismiss.
        isFocusable = true
        isOutsideTouchable = true
        // On API 23 and above, the popup gets a white background and elevation; on older versions
        // it only gets a wrap-content height.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            elevation = 20.0f
        } else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        contentView = view
    }

    @Suppress("MagicNumber")
    override fun showAsDropDown(anchor: View?) {
        // Shifts the popup 280dp left and 4dp below the anchor's bottom-left corner, so the
        // 300dp-wide window extends leftward from the button.
        super.showAsDropDown(anchor, (-280).toPx(context), 4.toPx(context))
        listViewModel.onViewEvent(POP_UP_MENU_VIEW, VIEW_ACTIVE)
        // The lists are refreshed before items is reassigned, so the adapter receives the latest
        // lists.
        listViewModel.refreshAllShoppingLists()
        listsAdapter.items = listViewModel.allShoppingLists
    }

    override fun dismissPopup() {
        dismiss()
    }

    /**
     * Every dismissal path, including outside taps and dismissPopup, reports the popup closed
     * before the window goes away.
     */
    override fun dismiss() {
        listViewModel.onViewEvent(POP_UP_MENU_VIEW, VIEW_DEACTIVATE)
        super.dismiss()
    }

    /**
     * Same values as the header fragment's popup identifier and flags.
     */
    companion object {
        const val POP_UP_MENU_VIEW = 0
        const val VIEW_ACTIVE = true
        const val VIEW_DEACTIVATE = false
    }
}
