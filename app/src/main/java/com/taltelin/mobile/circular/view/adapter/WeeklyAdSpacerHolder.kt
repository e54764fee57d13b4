package com.taltelin.mobile.circular.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space above the search results, below the search field.
 */
class WeeklyAdSpacerHolder(view: View) : RecyclerView.ViewHolder(view)
