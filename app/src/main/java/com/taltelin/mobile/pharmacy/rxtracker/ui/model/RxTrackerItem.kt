package com.taltelin.mobile.pharmacy.rxtracker.ui.model

/**
 * A wrapper for list items in the Rx Tracker recycler views, holding the view type and data object
 */
class RxTrackerItem<T>(val data: T, val type: Int) {
    companion object {
        // view types for the Rx Tracker RecyclerView
        const val STORE: Int = 0
        /**
         * Each value must stay distinct, since it serves as a RecyclerView view type.
         */
        const val PATIENT: Int = 1
        const val PRESCRIPTION: Int = 2
        const val FOOTER: Int = 3
    }
}
