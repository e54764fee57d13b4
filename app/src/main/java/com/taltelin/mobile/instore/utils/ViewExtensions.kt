/*
 * Sets one click listener on each view the Group references, found via rootView.
 */
package com.taltelin.mobile.instore.utils

import android.view.View

import androidx.constraintlayout.widget.Group

fun Group.setAllOnClickListener(listener: (View) -> Unit) {
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).setOnClickListener(listener)
    }
}
