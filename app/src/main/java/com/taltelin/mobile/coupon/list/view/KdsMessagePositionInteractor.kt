package com.taltelin.mobile.coupon.list.view

import android.view.View
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.util.KdsMessagePosition

/**
 * Handles the positioning and arrangement of KdsMessage components based on their visibility.
 * This object adjusts the position of multiple KdsMessage components dynamically to ensure
 * they are correctly displayed in relation to one another. Depending on the number of visible
 * KdsMessage components, it configures their positions as DEFAULT, TOP, BODY, or BOTTOM.
 */
object KdsMessagePositionInteractor {

    /**
     * Positions the provided KdsMessage components according to their visibility.
     * - If a single KdsMessage is visible, it is marked as DEFAULT.
     * - If more than one KdsMessage is visible, the first is marked as TOP, the last as BOTTOM,
     *   and any in between as BODY.
     *
     * @param messages vararg of KdsMessage components to adjust positions.
     */
    fun updateMessagePositions(vararg messages: KdsMessage) {
        // Hidden messages are skipped and keep whatever position they last had, so TOP and BOTTOM
        // follow the vararg order among visible ones only. With none visible, nothing is
        // reconfigured.
        val visibleMessages = messages.filter { it.visibility == View.VISIBLE }
        if (visibleMessages.count() == 1) {
            visibleMessages[0].configureMessage(
                messagePosition = KdsMessagePosition.DEFAULT,
            )
        } else if (visibleMessages.count() > 1) {
            visibleMessages.first().configureMessage(messagePosition = KdsMessagePosition.TOP)
            // Empty when exactly two are visible; with four visible, indices 1 and 2 become BODY.
            visibleMessages.subList(1, visibleMessages.size - 1).forEach {
                it.configureMessage(messagePosition = KdsMessagePosition.BODY)
            }
            visibleMessages.last().configureMessage(messagePosition = KdsMessagePosition.BOTTOM)
        }
    }
}
