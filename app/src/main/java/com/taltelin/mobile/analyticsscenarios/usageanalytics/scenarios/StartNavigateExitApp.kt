package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

/**
 * Start navigate exit analytic item
 *
 * @constructor Create empty sealed class
 */
sealed class StartNavigateExitApp(){

    /**
     * is leaving app
     *
     * @property destination where the user is going when leaving the app
     * @constructor Create Is leaving app
     */
    data class IsLeavingApp(val destination: String): StartNavigateExitApp()

    /**
     * is not leaving app
     */
    object IsNotLeavingApp: StartNavigateExitApp()
}
