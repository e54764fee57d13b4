/*
 * Combines the shared view holder base with the EspotViewHolder contract for espot rows.
 */
package com.taltelin.mobile.espot

import android.view.View
import com.taltelin.mobile.components.view.viewholder.AbstractViewHolder

abstract class AbstractEspotViewHolder(view: View, isFullSpan: Boolean) :
    AbstractViewHolder(view, isFullSpan), EspotViewHolder
