/*
 * Holds the state shared by the savings education screens of one activity. It tracks the page
 * being shown, exposed to observers as read-only LiveData. It also passes through banner, login
 * and loyalty-card data. Fragments call switchScreen to change pages and sendStartNavigateScenario
 * to wrap their analytics arguments into a StartNavigateScenario for the telemeter.
 */
package com.taltelin.mobile.savings.education.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.savings.education.model.SavingsEducationPage
import com.taltelin.mobile.toggle.Toggles
import com.taltelin.mobile.user.TaltelinUserManagerComponent

import javax.inject.Inject

class SavingsCenterEducationViewModel @Inject constructor(
    val taltelinBanner: TaltelinBanner,
    val toggles: Toggles,
    val taltelinUserManagerComponent: TaltelinUserManagerComponent,
    val telemeter: Telemeter,
    val customerProfileRepo: CustomerProfileRepository
) : ViewModel() {
    private val currentEducationPage = MutableLiveData<SavingsEducationPage>()
    /**
     * Same object as currentEducationPage, typed as LiveData so observers cannot set values on it.
     */
    var currentEducationPageLiveData = currentEducationPage as LiveData<SavingsEducationPage>

    fun getShoppersCard() = taltelinBanner.loyaltyCardProgramNameShort

    fun getBanner() = taltelinBanner.displayText

    fun switchScreen(educationPage: SavingsEducationPage) {
        // postValue can be called off the main thread; observers get the value later on the main
        // thread, and if several posts arrive before then, only the last is delivered.
        currentEducationPage.postValue(educationPage)
    }

    fun sendStartNavigateScenario(
        pageName: AnalyticsPageName,
        componentName: ComponentName,
        usageContext: UsageContext,
        exitAppType: StartNavigateExitApp,
        itemIndex: Int? = null
    ) {
        telemeter.record(
            StartNavigateScenario(
            pageName,
            componentName,
            usageContext,
            exitAppType,
            itemIndex
        )
        )
    }

    fun isAuthenticated(): Boolean = taltelinUserManagerComponent.isAuthenticated()

    /**
     * If no active profile is returned, the Elvis makes the answer false rather than null.
     */
    fun hasLoyaltyCard(): Boolean = customerProfileRepo.getActiveProfileBlocking()?.authenticatedWithShopperCard ?: false
}
