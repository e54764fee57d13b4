/*
 * Runs the cash-back savings center page, which adds a cash-back balance to the coupon list
 * handled by the base class. getCoupons loads, filters and caps cash-back coupons. cashBackBalance
 * exposes the balance ready for display, and balanceActionClicked sends a tap on the balance to
 * navigation or to a balance refresh. isUserAuthenticated is shared by the balance collector and
 * the click handler. Only refreshAuthentication sets it, and until then it is null, so both of
 * them act on the balance state alone.
 */
package com.taltelin.mobile.coupon.cashback.savings.vm

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.coupon.cashback.savings.model.CashBackDisplayBalance
import com.taltelin.mobile.coupon.cashback.savings.util.CashBackBalanceStringBuilder
import com.taltelin.mobile.coupon.common.util.CouponPreferences
import com.taltelin.mobile.coupon.common.util.CouponUpdateObserver
import com.taltelin.mobile.coupon.list.interactor.CouponNavigationInteractor
import com.taltelin.mobile.coupon.list.interactor.CouponQualifyingProductInteractor
import com.taltelin.mobile.coupon.list.model.CouponNavigationDestination
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.list.model.QualifyingProductSupport
import com.taltelin.mobile.coupon.list.vm.AbstractCouponListViewModel
import com.taltelin.mobile.couponsreformation.database.PendingCoupon
import com.taltelin.mobile.couponsreformation.interactor.CouponUpcInteractor
import com.taltelin.mobile.couponsreformation.repository.CouponRepository
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.savings.balance.SavingsBalanceRepo
import com.taltelin.mobile.savings.balance.model.SavingsBalance
import com.taltelin.mobile.toggle.Toggle
import com.taltelin.mobile.toggle.Toggles
import com.taltelin.mobile.user.TaltelinUserManagerComponent

import javax.inject.Inject

import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * cashBackBalanceStringBuilder, applicationContext and taltelinBanner are public because
 * CashBackBalanceCollector reads them through this instance.
 */
internal class SavingsCenterCashBackViewModel @Inject constructor(
    private val savingsBalanceRepo: SavingsBalanceRepo,
    val cashBackBalanceStringBuilder: CashBackBalanceStringBuilder,
    private val couponRepo: CouponRepo,
    override val couponRepository: CouponRepository,
    override val couponUpcInteractor: CouponUpcInteractor,
    override val userModalityManager: UserModalityManager,
    override val couponQualifyingProductInteractor: CouponQualifyingProductInteractor,
    override val couponNavigationInteractor: CouponNavigationInteractor,
    override val customerProfileRepository: CustomerProfileRepository,
    override val couponUpdateObserver: CouponUpdateObserver,
    override val toggles: Toggles,
    override val applicationContext: Context,
    override val taltelinBanner: TaltelinBanner,
    override val couponPreferences: CouponPreferences,
    override val userManagerComponent: TaltelinUserManagerComponent,
    override val telemeter: Telemeter,
    override val analyticHolder: AnalyticHolder,
    override val productCarouselInteractor: ProductCarouselInteractor
) : AbstractCouponListViewModel<CouponPage.SavingsCenterCashBack>() {

    companion object {
        // The maximum number of coupons displayed on the savings center cash back page.
        private const val SAVINGS_CENTER_COUPON_LIMIT = 30
    }

    override val qualifyingProductSupport = QualifyingProductSupport.NotSupported

    /**
     * Reads the toggle value once, on first access, and keeps it for the life of the view model. A
     * null or blank value such as "  " becomes null.
     */
    private val cashOutUrl: String? by lazy {
        val url = toggles.get(Toggle.CouponsCashBack).value
        when {
            url.isNullOrBlank() -> null
            else -> url
        }
    }

    /**
     * Support to communicate if the User is Authenticated
     */
    @VisibleForTesting
    var isUserAuthenticated = MutableLiveData<Boolean>()

    /**
     * Cash back balance mapped for display.
     */
    val cashBackBalance: Flow<CashBackDisplayBalance> =
        CashBackBalanceFlow(savingsBalanceRepo.cashBackBalance, this)

    /**
     * The flow is cold: each collection queries the repository again and emits exactly one
     * CouponList.
     */
    override fun getCoupons(queryText: String?, pendingCoupons: Map<String, PendingCoupon>) =
        flow<CouponList> {
            // A null queryText is passed as an empty string. The query is limited to cash-back
            // types, and the expired-coupon toggle's state is read on every call.
            val allCoupons = couponRepo.getAllCoupons(
                listOf(), 0, queryText.orEmpty(), true, null, false,
                false,
                CouponRepo.TYPES_CASH_BACK_ONLY,
                toggles.get(Toggle.CouponsExpiredFilter).isEnabled // Expired coupon filter Toggle.
            )
            // Only coupons that are neither redeemed nor already added to the card
            val availableCoupons = allCoupons.filterNot { it.lastRedemptionDate != null || it.isAddedToCard }
            // The cap of 30 applies after filtering. The last flag is true only when coupons exist
            // but none are left. For example, 5 coupons that are all added gives true, and 0
            // coupons gives false.
            availableCoupons
                .take(SAVINGS_CENTER_COUPON_LIMIT)
                .let { mapState(it, pendingCoupons, queryText, allCoupons.isNotEmpty() && availableCoupons.isEmpty()) }
                .let { emit(it) }
        }

    /**
     * Returns the launched Job. Each branch joins its navigation or refresh job, so the returned
     * Job finishes only after that work does.
     */
    fun balanceActionClicked(balance: SavingsBalance) = viewModelScope.launch {
        // Matches the collector's first branch, so tapping the login prompt goes to sign-in
        // whatever the balance is. A null value continues to the state-based handling below.
        if (isUserAuthenticated.value == false) {
            requestNavigation(CouponNavigationDestination.SignIn).join() // Action will be Login (Sign In)
            return@launch
        }
        when (balance) {
            is SavingsBalance.Content -> if (toggles.get(Toggle.CashBackCashOut).isEnabled) {
                // The native/web choice reads the toggle at click time, while the URL below is
                // cached by cashOutUrl.
                requestNavigation(CouponNavigationDestination.CashOut).join() // Native experience
            } else {
                // cashOutUrl may be null when the toggle value is missing or blank, and it is
                // passed on unchanged.
                requestNavigation(
                    CouponNavigationDestination.CashOutUrl(cashOutUrl)
                ).join() // Web cash out experience
            }
            is SavingsBalance.Error.NoLoyaltyCard -> {
                requestNavigation(CouponNavigationDestination.RegisterCard).join()
            }
            is SavingsBalance.Error.Unauthenticated -> {
                requestNavigation(CouponNavigationDestination.SignIn).join()
            }
            is SavingsBalance.Error.GenericError -> {
                // Uses a non-forced refresh, and the click's job waits for it.
                refreshBalance().join()
            }
            // A tap while loading does nothing.
            SavingsBalance.Loading -> Unit
        }
    }

    fun refreshAuthentication() {
        // postValue updates the value later on the main thread. The collector reads it only when a
        // new balance arrives, so a change here does not by itself produce a new display balance.
        isUserAuthenticated.postValue(userManagerComponent.isAuthenticated())
    }

    fun refreshBalance(force: Boolean = false) = viewModelScope.launch {
        savingsBalanceRepo.refresh(force)
    }

    /**
     * Both jobs are started before joinAll, so the list refresh and the forced balance refresh run
     * at the same time. The returned Job completes once both finish.
     */
    override fun refresh(position: Int?, forceLoadingState: Boolean) = viewModelScope.launch {
        listOf(
            super.refresh(position, forceLoadingState),
            refreshBalance(force = true)
        ).joinAll()
    }
}
