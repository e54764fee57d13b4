/*
 * Orders modal items so a smaller priority number sorts ahead of a larger one.
 */
package com.taltelin.mobile.onboarding

import java.util.Comparator

internal object ModalPriorityComparator : Comparator<ModalPriorityItem> {
    override fun compare(a: ModalPriorityItem, b: ModalPriorityItem): Int {
        return a.priority - b.priority
    }
}
