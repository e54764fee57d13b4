/*
 * Extends LinearLayoutManager so that an IndexOutOfBoundsException thrown during child layout is
 * reported to Crashlytics and swallowed. It also turns off predictive item animations. Each
 * constructor passes straight to its matching super constructor.
 */
package com.taltelin.mobile.components.search

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.crashlytics.android.Crashlytics

open class InconsistencyExceptionLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) :
            super(context, orientation, reverseLayout) {
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttribute: Int,
        defStyleRes: Int
    ) : super(context, attributeSet, defStyleAttribute, defStyleRes) {
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Crashlytics.logException(e)
        }
    }

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
