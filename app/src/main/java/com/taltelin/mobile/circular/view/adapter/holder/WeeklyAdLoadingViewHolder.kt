/*
 * Shows a loading message in a recycler row by filling the txt_loading text view with the common
 * loading template applied to the offers string.
 */
package com.taltelin.mobile.circular.view.adapter.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.setText

class WeeklyAdLoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind() {
        itemView.findViewById<TextView>(R.id.txt_loading).setText(
            R.string.common_loading_template,
            itemView.context.getString(R.string.offers)
        )
    }
}
