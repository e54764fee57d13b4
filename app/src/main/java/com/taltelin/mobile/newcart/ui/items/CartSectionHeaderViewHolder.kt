package com.taltelin.mobile.newcart.ui.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R

/**
 * The header of a group of cart lines, such as a vendor's items.
 */
class CartSectionHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val title: TextView = view.findViewById(R.id.cart_section_header_text)

    fun bind(title: String) {
        this.title.text = title
    }
}
