package com.taltelin.mobile.onboarding.model

/**
 * Text, action tag and spoken description of one onboarding button.
 */
data class OnboardingButtonData(
    val text: String,
    val action: String,
    val contentDescription: String
)
