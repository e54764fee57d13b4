package com.taltelin.mobile.ui.util

import android.widget.AdapterView

/**
 * An item-selected listener that only needs [onItemSelected].
 */
interface SimpleOnItemSelectedListener : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
