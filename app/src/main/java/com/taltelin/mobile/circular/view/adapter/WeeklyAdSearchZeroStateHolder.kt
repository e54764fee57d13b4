package com.taltelin.mobile.circular.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Shown when no weekly ad item matches the search.
 */
class WeeklyAdSearchZeroStateHolder(view: View) : RecyclerView.ViewHolder(view)
