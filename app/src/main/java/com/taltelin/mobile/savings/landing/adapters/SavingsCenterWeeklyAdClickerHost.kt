package com.taltelin.mobile.savings.landing.adapters

import com.taltelin.design.components.KdsStepper
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem

/**
 * Handles taps on the weekly ad items of the Savings Center carousel.
 */
interface SavingsCenterWeeklyAdClickerHost {
    fun onWeeklyAdItemClicked(weeklyAdItem: WeeklyAdItem)

    fun onWeeklyAdItemCtaClicked(
        weeklyAdItem: WeeklyAdItem,
        itemPosition: Int,
        action: KdsStepper.StepperAction,
        quantity: Int
    )

    fun onSignInClicked()
}
