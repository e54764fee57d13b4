/*
 * Holds a row view for a list entry and has no binding logic.
 */
package com.taltelin.mobile.shoppinglist.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ShoppingListToaViewHolder(val espotView: View) : RecyclerView.ViewHolder(espotView)
