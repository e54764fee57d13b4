/*
 * Backs a screen that links out to a debit rewards card and a banner credit card. Link URLs come
 * from bootstrap feature values, and a link counts as available only when its URL is not blank.
 * Logos and banner text are delegated to the injected providers. init sets fromWallet, which
 * chooses the analytics page and component and decides whether the init scenario is sent, so it
 * should run before the analytics methods.
 */
package com.taltelin.mobile.wallet.viewmodel

import android.graphics.drawable.Drawable
import androidx.lifecycle.ViewModel
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.wallet.util.CardLogoProvider
import javax.inject.Inject

class PaymentCardLinksViewModel @Inject constructor(
    private val analyticsManager: AnalyticsManager,
    private val configComponent: ConfigurationComponent,
    private val cardLogo: CardLogoProvider,
    taltelinBanner: TaltelinBanner
) : ViewModel() {

    /**
     * Stays false until init runs, and a null argument also maps to false.
     */
    private var fromWallet: Boolean = false
    /**
     * Read once at construction, so later banner changes are not reflected.
     */
    private val bannerizedCreditCardText = taltelinBanner.rewardsMastercard

    fun init(fromWallet: Boolean?) {
        this.fromWallet = fromWallet ?: false
    }

    /**
     * A missing feature value becomes an empty string, which the availability check treats as no
     * link.
     */
    fun getTaltelinDebitCardUrl(): String {
        return configComponent.getBootstrapFeatureValue(BootstrapFeatureWrapper.BootstrapFeature.TALTELIN_DEBIT_REWARDS_CARD)
            ?: ""
    }

    /**
     * isNotBlank also rejects a whitespace-only URL, not just an empty one.
     */
    fun isTaltelinDebitCardLinkAvailable(): Boolean {
        return getTaltelinDebitCardUrl().isNotBlank()
    }

    fun getCreditCardBannerUrl(): String {
        return configComponent.getBootstrapFeatureValue(BootstrapFeatureWrapper.BootstrapFeature.BANNER_CREDIT_CARD_LINK)
            ?: ""
    }

    fun isCreditCardLinkAvailable(): Boolean {
        return getCreditCardBannerUrl().isNotBlank()
    }

    /**
     * Item positions reported with navigation. The credit card is item 2 when a debit link is
     * configured and item 1 when it is not. For example, with no debit URL, both a debit tap and a
     * credit tap would report 1.
     */
    companion object {
        private const val ANALYTICS_INDEX_DEBIT_CARD = 1
        private const val ANALYTICS_INDEX_CREDIT_CARD_WITH_DEBIT = 2
        private const val ANALYTICS_INDEX_CREDIT_CARD_NO_DEBIT = 1
    }

    fun getBannerizedCreditCardText(): String {
        return bannerizedCreditCardText
    }

    fun getCardLogo(cardType: CardLogoProvider.CardType): Drawable? {
        return cardLogo.getCardLogoByBanner(cardType)
    }

    /**
     * Skipped when opened from the wallet.
     */
    fun startAnalyticsInitAppScenario() {
        if (!fromWallet) {
            analyticsManager.sendScenarioAnalytics(
                InitAppScenario(
                    AnalyticsPageName.FinancialServices.PaymentRewardsCard
                )
            )
        }
    }

    fun startAnalyticsNavigationScenario(
        cardType: BankCardType,
        usageContextStr: String,
        url: String
    ) {
        val pageName = when (fromWallet) {
            true -> AnalyticsPageName.Account.MyWallet
            else -> AnalyticsPageName.FinancialServices.PaymentRewardsCard
        }
        val componentName = if (fromWallet) ComponentName.Wallet else ComponentName.PaymentRewardsCards

        // This reads the debit URL again from configuration at tap time rather than caching it.
        val analyticsIndex = when (cardType) {
            BankCardType.CREDIT -> when (isTaltelinDebitCardLinkAvailable()) {
                true -> ANALYTICS_INDEX_CREDIT_CARD_WITH_DEBIT
                false -> ANALYTICS_INDEX_CREDIT_CARD_NO_DEBIT
            }

            BankCardType.DEBIT -> ANALYTICS_INDEX_DEBIT_CARD
        }

        // IsLeavingApp carries the target url, marking this as navigation out of the app.
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = pageName,
                componentName = componentName,
                usageContext = UsageContext.Custom(usageContextStr),
                exitAppType = StartNavigateExitApp.IsLeavingApp(url),
                itemIndex = analyticsIndex
            )
        )
    }
}
