package com.taltelin.mobile.digitalcoupons.refinement.view

import android.view.View

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R

/**
 * Displays a switch.
 *
 * @param toggleView - the view containing the switch.
 */
internal class ToggleViewHolder(
    toggleView: View,
) : RecyclerView.ViewHolder(toggleView) {
    /**
     * Looked up once at creation, so a layout without toggle_button fails here with a null error.
     */
    internal val toggleSwitch: SwitchCompat = toggleView.findViewById(R.id.toggle_button)
}
