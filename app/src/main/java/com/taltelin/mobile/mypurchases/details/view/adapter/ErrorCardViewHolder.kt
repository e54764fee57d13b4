package com.taltelin.mobile.mypurchases.details.view.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.ui.extensions.inflate

/**
 * A simple [View] holder for any errors that may occur.
 */
internal class ErrorCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {

        /**
         * Creates a new view holder by inflating the error card into the passed in parent.
         */
        fun createViewHolder(parent: ViewGroup): ErrorCardViewHolder {
            // Fallback for any view type the adapters do not handle, so an unmatched type shows
            // this error card instead of failing.
            return ErrorCardViewHolder(parent.inflate(R.layout.my_purchases_error_card))
        }
    }
}
