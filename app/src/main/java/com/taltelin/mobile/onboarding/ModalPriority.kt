/*
 * Picks one modal to show from the items that want showing, lowest priority number first. The
 * first getInstance list wins, and later lists are ignored until setInstanceAsNull clears it.
 * getBestModal returns the chosen item only once per instance, so with priorities 3 and 1 the
 * first call returns the priority-1 item and every later call returns null.
 */
package com.taltelin.mobile.onboarding

import java.util.PriorityQueue

class ModalPriority private constructor(modals: List<ModalPriorityItem>) {

    private var modalQueue: PriorityQueue<ModalPriorityItem>? = null

    private var hasCompletedOnCreate = false

    init {
        // An empty list leaves the queue null, so getBestModal then yields null.
        modalQueue = if (modals.isNotEmpty()) PriorityQueue<ModalPriorityItem>(modals.size, ModalPriorityComparator) else null
        modalQueue?.apply {
            for (modal in modals) {
                if (modal.shouldShow) {
                    modalQueue?.add(modal)
                }
            }
        }
    }

    fun getBestModal(): ModalPriorityItem? = if (!hasCompletedOnCreate) {
        hasCompletedOnCreate = true
        // peek leaves the head in the queue.
        modalQueue?.peek()
    } else null

    companion object {
        private var instance: ModalPriority? = null

        fun getInstance(modals: List<ModalPriorityItem>): ModalPriority {
            instance = instance ?: ModalPriority(modals)
            return instance as ModalPriority
        }

        fun setInstanceAsNull() {
            instance = null
        }
    }
}
