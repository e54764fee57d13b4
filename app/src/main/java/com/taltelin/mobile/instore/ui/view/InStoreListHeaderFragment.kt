/*
 * Shows the active shopping list's header: the list name, the current sort option, a more button
 * that opens the list-management popup, and an inline editor for renaming the list. Taps are not
 * applied to the views directly. They go to the activity-scoped InStoreShoppingListViewModel
 * through onViewEvent, with a view constant and an active flag. The observer on viewStateLiveData
 * then shows or hides the tint overlay and the edit layout from the resulting child view state.
 * The view model is fetched in onViewCreated, and click handlers read that lateinit field, so it
 * must be set before any tap.
 */
package com.taltelin.mobile.instore.ui.view

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.instore.model.InStoreShoppingListViewModel
import com.taltelin.mobile.ui.util.GUIUtil

import javax.inject.Inject

/**
 * In Store Shopping List Header fragment, which holds the header information
 * and actions for the active list.
 */
class InStoreListHeaderFragment @Inject constructor() : AbstractFragment(), InStoreDetectKeyboardEventEditText.KeyboardEvent {
    /**
     * Injected factory used to build the view model; it has to be injected before onViewCreated
     * runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Set only inside the activity block of onViewCreated. It is scoped to the hosting activity,
     * so any caller fetching this view model from that activity gets the same instance.
     */
    private lateinit var listViewModel: InStoreShoppingListViewModel
    /**
     * Replaced by a new popup on each tap of the more button; null until the first tap.
     */
    private var popup: InStoreListManagementPopup? = null

    @Suppress("LongMethod", "ComplexMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            // Observers are registered only when an activity is attached, and they are tied to
            // viewLifecycleOwner, so they stop when this view is destroyed.
            listViewModel = ViewModelProviders.of(it, viewModelFactory).get(InStoreShoppingListViewModel::class.java)
            setUpObservers()
        }

        view.findViewById<TextView>(R.id.sort_text).setOnClickListener {
            // Sort taps only report the event; this fragment reacts through the observer, which
            // shows the tint overlay while sortView is set.
            listViewModel.onViewEvent(SORT_VIEW, VIEW_ACTIVE)
        }

        // Recolours the three-dots layer; it reads the view, which already exists at this point.
        stylizeMoreMenu()
        view.findViewById<ImageButton>(R.id.image_more).setOnClickListener {
            showChangeAddPopup()
        }
        view.findViewById<View>(R.id.list_header_tint).setOnClickListener {
            // The tint overlay works as a tap-to-dismiss surface for every open child view.
            listViewModel.onViewEvent(DISSMISS_ALL_VIEW, VIEW_ACTIVE)
        }
        view.findViewById<InStoreDetectKeyboardEventEditText>(R.id.new_list_name)
            .addTextChangedListener(object : TextWatcherAdapter() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    super.onTextChanged(s, start, before, count)
                    // Each keystroke re-checks whether Save should be enabled.
                    listTextChanged(s.toString())
                }
            })
        // Starts out of edit mode: keyboard hidden, shopping list layout visible, tint gone.
        hideEditListNameLayout()
    }

    /**
     * A fresh popup is built on each tap, so it starts from the view model's current lists. If no
     * activity is attached, the previous popup is shown again, or nothing happens while popup is
     * null.
     */
    private fun showChangeAddPopup() {
        val header = requireView()
        val anchor = header.findViewById<ImageButton>(R.id.image_more)
        activity?.let {
            popup = InStoreListManagementPopup(anchor.context, listViewModel)
        }
        popup?.showAsDropDown(anchor)
    }

    /**
     * Save is enabled only when the name has a non-whitespace character. For example, "  "
     * disables it and " a " enables it. The colour follows the same choice, using the inkSubdued
     * or inkAction theme attribute.
     */
    private fun listTextChanged(name: String) {
        val header = requireView()
        if (name.isBlank()) {
            header.findViewById<TextView>(R.id.save_text).isEnabled = false
            header.findViewById<TextView>(R.id.save_text)
                .setTextColor(ColorStateList.valueOf(resolveColorAttribute(requireContext(), R.attr.inkSubdued)))
        } else {
            header.findViewById<TextView>(R.id.save_text).isEnabled = true
            header.findViewById<TextView>(R.id.save_text)
                .setTextColor(ColorStateList.valueOf(resolveColorAttribute(requireContext(), R.attr.inkAction)))
        }
    }

    private fun stylizeMoreMenu() {
        context?.let {
            val imageMenuButton = requireView().findViewById<ImageButton>(R.id.image_more)
            // Only a LayerDrawable can hold the three_dots layer; any other drawable is left
            // uncoloured.
            if (imageMenuButton.drawable != null && imageMenuButton.drawable is LayerDrawable) {
                val drawable = (requireView().findViewById<ImageButton>(R.id.image_more).drawable as LayerDrawable)
                    .findDrawableByLayerId(R.id.three_dots)
                // mutate() keeps the colour filter from spreading to other drawables that share
                // the same constant state.
                drawable.mutate().setColorFilter(
                    resolveColorAttribute(requireContext(), R.attr.inkInverse),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }

    private fun setUpObservers() {
        // The name and the sort group refresh on every state emission; the sort controls are
        // hidden while the active list has no items.
        listViewModel.viewStateLiveData.observe(viewLifecycleOwner, Observer { viewStateModel ->
            requireView().findViewById<TextView>(R.id.list_name).let {
                it.text = viewStateModel.activeList.name
            }
            if (viewStateModel.activeListItems.isEmpty()) {
                requireView().findViewById<Group>(R.id.sort_layout_group).gone()
            } else {
                requireView().findViewById<Group>(R.id.sort_layout_group).visible()
            }

            val childViewState = viewStateModel.childViewState
            // Cases are checked in order. An open popup or sort view shows the tint. Otherwise,
            // edit mode shows the edit layout. Otherwise the edit layout is hidden, which also
            // hides the tint. For example, popUp=true with editListNameView=true shows only the
            // tint.
            when {
                childViewState.popUp || childViewState.sortView -> showTintOverlay()
                childViewState.editListNameView -> showEditListNameLayout()
                !childViewState.editListNameView -> hideEditListNameLayout()
                else -> hideTintOverlay()
            }
        })

        listViewModel.selectedSortItem.observe(viewLifecycleOwner, Observer { selectedSortOption ->
            selectedSortOption?.let {
                requireView().findViewById<TextView>(R.id.sort_text)?.text = getText(it.descriptionResource)
            }
        })

        requireView().findViewById<TextView>(R.id.list_name).setOnClickListener {
            // Tapping the name only asks the view model for edit mode; the layouts switch when the
            // observer sees editListNameView.
            listViewModel.onViewEvent(EDIT_NAME_VIEW, VIEW_ACTIVE)
        }
        requireView().findViewById<TextView>(R.id.save_text).setOnClickListener {
            updateListName()
        }
        requireView().findViewById<TextView>(R.id.cancel_text).setOnClickListener {
            // Cancel leaves edit mode through the view model, not by hiding the layout directly.
            listViewModel.onViewEvent(EDIT_NAME_VIEW, VIEW_DEACTIVE)
        }
    }

    private fun hideTintOverlay() {
        requireView().findViewById<View>(R.id.list_header_tint).gone()
    }

    private fun showTintOverlay() {
        requireView().findViewById<View>(R.id.list_header_tint).visible()
    }

    private fun updateListName() {
        // Surrounding whitespace is trimmed before saving, so " Weekly " is saved as "Weekly".
        listViewModel.saveListName(requireView().findViewById<EditText>(R.id.new_list_name).text.toString().trim())
    }

    private fun showEditListNameLayout() {
        // Registers this fragment for keyboard events, so closing the keyboard ends the edit. The
        // steps below then swap the layouts, fill in the current name, place the cursor at the end
        // and open the keyboard.
        requireView().findViewById<InStoreDetectKeyboardEventEditText>(R.id.new_list_name).addKeyboardEventListener(this)

        requireView().findViewById<ConstraintLayout>(R.id.edit_list_name_layout).visible()

        requireView().findViewById<ConstraintLayout>(R.id.shopping_list_layout).gone()

        requireView().findViewById<InStoreDetectKeyboardEventEditText>(R.id.new_list_name).requestFocus()
        // Setting the text also fires listTextChanged, so Save's state matches the pre-filled
        // name; with no state yet, the field is empty and Save is disabled.
        requireView().findViewById<EditText>(R.id.new_list_name).setText(
            listViewModel.viewStateLiveData.value?.activeList?.name ?: ""
        )
        requireView().findViewById<EditText>(R.id.new_list_name)
            .setSelection(requireView().findViewById<EditText>(R.id.new_list_name).text.length)
        GUIUtil.showSoftKeyboard(requireView().findViewById(R.id.new_list_name))
    }

    /**
     * Hiding the keyboard counts as cancelling the edit.
     */
    override fun onKeyboardHidden() {
        listViewModel.onViewEvent(EDIT_NAME_VIEW, VIEW_DEACTIVE)
    }

    /**
     * Runs on view creation and whenever the observer sees edit mode off; it also always hides the
     * tint overlay.
     */
    internal fun hideEditListNameLayout() {
        GUIUtil.hideSoftKeyboard(requireView().findViewById<InStoreDetectKeyboardEventEditText>(R.id.new_list_name))
        requireView().findViewById<ConstraintLayout>(R.id.edit_list_name_layout).gone()
        requireView().findViewById<ConstraintLayout>(R.id.shopping_list_layout).visible()
        hideTintOverlay()
    }

    internal fun setAccessibility(enable: Boolean) {
        // Only turns accessibility on; passing false leaves the current setting unchanged.
        if (enable) {
            requireView().findViewById<ViewGroup>(R.id.in_store_list_header_root_view).importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_in_store_shopping_list_header
    }

    /**
     * View identifiers passed to onViewEvent; VIEW_ACTIVE and VIEW_DEACTIVE are the open and close
     * flags.
     */
    companion object {
        const val FRAGMENT_TAG = "IN_STORE_LIST_HEADER"
        const val VIEW_ACTIVE = true
        const val VIEW_DEACTIVE = false
        const val POP_UP_MENU_VIEW = 0
        const val EDIT_NAME_VIEW = 1
        const val ADD_ITEM_VIEW = 2
        const val SORT_VIEW = 3
        const val DISSMISS_ALL_VIEW = 4
    }
}
