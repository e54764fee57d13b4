package com.taltelin.mobile.circular.model

import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem

/**
 * Defines a weekly ad item that will be shown in the Weekly Ad List.
 *
 * @property weeklyAdItem The Weekly Ad item that contains the product information
 * @property listCount The list count for this weekly ad item
 */
data class WeeklyAdAdapterItem(
        val weeklyAdItem: WeeklyAdItem,
        val listCount: Int
)
