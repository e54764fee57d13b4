/*
 * Turns a DiscoverOurProductState into a view state of that state plus a button label, and
 * publishes it through LiveData. It also records navigation analytics and reads an A/B variant.
 * onViewChanged launches work in viewModelScope. For REGULARS it switches to the IO dispatcher to
 * count non-deleted regulars rows and picks the label from that count. Every other state uses the
 * shop-all label. Publishing goes through postValue, so it can be called from the IO thread.
 */
package com.taltelin.mobile.home.carousels.viewmodels

import android.annotation.SuppressLint

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.R
import com.taltelin.mobile.abacus.configuration.VariantName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.carousels.domain.DiscoverOurProductState
import com.taltelin.mobile.home.carousels.domain.DiscoverOurProductViewState
import com.taltelin.mobile.krogerabacus.AbacusClient
import com.taltelin.mobile.krogerabacus.AbacusExperiment
import com.taltelin.mobile.regulars.data.dao.RegularsItemSyncDao

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model for Discover Carousel Layout
 */
class DiscoverOurProductsViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val regularsDb: RegularsItemSyncDao,
    private val telemeter: Telemeter,
    private val abacusClient: AbacusClient
) : ViewModel() {

    /**
     * This backing field is written only through updateView.
     */
    private val mutableStateLiveData: MutableLiveData<DiscoverOurProductViewState> =
        MutableLiveData()

    /**
     * The current view state
     */
    internal val stateLiveData: LiveData<DiscoverOurProductViewState>
        /**
         * The mutable holder is exposed under the read-only LiveData type, so callers cannot post
         * states themselves.
         */
        @VisibleForTesting get() = mutableStateLiveData

    /**
     * Updates the view state for the given carousel state
     */
    @SuppressLint("CheckResult")
    fun onViewChanged(state: DiscoverOurProductState): Job {
        // The returned Job lets callers wait for or cancel the update. viewModelScope cancels it
        // when the ViewModel is cleared.
        return viewModelScope.launch {
            val application = taltelinContext.applicationContext
            when (state) {
                DiscoverOurProductState.REGULARS -> {
                    configureRegulars()
                }

                DiscoverOurProductState.SALES_ITEM -> {
                    val buttonString = application.getString(R.string.shop_all)
                    updateView(buttonString, DiscoverOurProductState.SALES_ITEM)
                }

                DiscoverOurProductState.START_MY_CART -> {
                    val buttonString = application.getString(R.string.shop_all)
                    updateView(buttonString, DiscoverOurProductState.START_MY_CART)
                }
                else -> {
                    val buttonString = application.getString(R.string.shop_all)
                    updateView(buttonString, DiscoverOurProductState.LOADING)
                }
            }
        }
    }

    private suspend fun configureRegulars() {
        // The DAO count runs on the IO dispatcher, and its result is published from that thread.
        withContext(Dispatchers.IO) {
            val application = taltelinContext.applicationContext
            // For example, 3 non-deleted rows give the "view your regulars" label, while 0 rows
            // give the "start your regulars" label.
            val buttonString = if (regularsDb.getNonDeletedRowCount() > 0) {
                application.getString(R.string.view_your_regulars)
            } else {
                application.getString(R.string.start_your_regulars)
            }
            updateView(buttonString, DiscoverOurProductState.REGULARS)
        }
    }

    private fun updateView(buttonString: String, state: DiscoverOurProductState) {
        // postValue hands the value to the main thread. If two posts arrive before it runs,
        // observers receive only the later value.
        mutableStateLiveData.postValue(DiscoverOurProductViewState(state, buttonString))
    }

    /**
     * Send the StartNavigateScenario analytics
     * @param discoverOutProductState the state, needed for [getComponentName]
     * @param usageContext the string for the usage context custom
     */
    fun sendStartNavigateScenario(
        discoverOutProductState: DiscoverOurProductState,
        usageContext: String
    ) {
        // The event always uses the Home page and a custom usage context and marks the navigation
        // as staying in the app. Only the component name varies with the state.
        telemeter.record(
            StartNavigateScenario(
                AnalyticsPageName.HomePages.Home,
                getComponentName(discoverOutProductState),
                UsageContext.Custom(usageContext),
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Maps the [discoverOutProductState] to the appropriate [ComponentName].
     * @param discoverOutProductState the state
     * @return the analytics ComponentName
     */
    private fun getComponentName(discoverOutProductState: DiscoverOurProductState) =
        when (discoverOutProductState) {
            // Each of the three carousel states maps to its own component. LOADING and any other
            // state fall through to ComponentName.Home.
            DiscoverOurProductState.REGULARS -> ComponentName.Regulars
            DiscoverOurProductState.SALES_ITEM -> ComponentName.SaleItems
            DiscoverOurProductState.START_MY_CART -> ComponentName.StartMyCart
            else -> ComponentName.Home
        }

    /**
     * Whether the regulars home screen experiment is on variant A
     */
    val regularsTabVisibility: Boolean
        get() = abacusClient.getVariant(
            AbacusExperiment.REGULARS_HOME_SCREEN,
            BootstrapFeatureWrapper.BootstrapFeature.ABTest_Regulars_Home_Screen
        ) == VariantName.A
}
