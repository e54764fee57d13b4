/*
 * Turns a ways-to-save carousel state into a view state that holds the matching button text,
 * publishes it through LiveData, and records a navigation analytics scenario for the tapped
 * section. onViewChanged resolves one string resource per state and hands it to updateView, which
 * posts the combined WaysToSaveViewState that the UI reads from stateLiveData. COUPONS and
 * WEEKLY_ADS map to their own text and component name, while every other state falls back to the
 * shop-all text, the LOADING state and the Home component.
 */
package com.taltelin.mobile.home.carousels.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.carousels.domain.WaysToSaveState
import com.taltelin.mobile.home.carousels.domain.WaysToSaveViewState
import javax.inject.Inject

class WaysToSaveViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val telemeter: Telemeter,
) : ViewModel() {

    private val mutableStateLiveData = MutableLiveData<WaysToSaveViewState>()

    internal val stateLiveData: LiveData<WaysToSaveViewState>
        get() = mutableStateLiveData

    /**
     * Any state other than COUPONS or WEEKLY_ADS is published as LOADING, so the posted state can
     * differ from the one passed in; for example, passing LOADING or any other value yields the
     * shop_all text paired with LOADING.
     */
    fun onViewChanged(state: WaysToSaveState) {
        when (state) {
            WaysToSaveState.COUPONS -> taltelinContext
                .applicationContext.getString(R.string.home_coupons_view_all)
                .also { string ->
                    updateView(string, state)
                }

            WaysToSaveState.WEEKLY_ADS -> taltelinContext
                .applicationContext.getString(R.string.home_circulars_view_all)
                .also { string ->
                    updateView(string, state)
                }

            else -> taltelinContext
                .applicationContext.getString(R.string.shop_all)
                .also { string ->
                    updateView(string, WaysToSaveState.LOADING)
                }
        }
    }

    /**
     * postValue lets this run off the main thread, and observers receive the value on the main
     * thread; if several posts arrive before delivery, observers see only the last one.
     */
    private fun updateView(buttonString: String, state: WaysToSaveState) {
        WaysToSaveViewState(
            waysToSaveState = state,
            titleTextBody = buttonString,
        ).also { viewState ->
            mutableStateLiveData.postValue(viewState)
        }
    }

    /**
     * Records one StartNavigateScenario on the Home page that stays inside the app, with the
     * component chosen from currentState and usageContext passed through as a custom context.
     */
    fun sendStartNavigateScenario(
        currentState: WaysToSaveState,
        usageContext: String,
    ) {
        StartNavigateScenario(
            AnalyticsPageName.HomePages.Home,
            getComponentName(currentState),
            UsageContext.Custom(usageContext),
            StartNavigateExitApp.IsNotLeavingApp
        ).also { startNavigateScenario ->
            telemeter.record(startNavigateScenario)
        }
    }

    private fun getComponentName(
        currentState: WaysToSaveState
    ): ComponentName = when (currentState) {
        WaysToSaveState.COUPONS ->
            ComponentName.DigitalCoupons

        WaysToSaveState.WEEKLY_ADS ->
            ComponentName.WeeklyAd

        else ->
            ComponentName.Home
    }

}
