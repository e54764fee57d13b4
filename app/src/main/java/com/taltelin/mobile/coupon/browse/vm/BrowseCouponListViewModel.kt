/*
 * Builds the coupon list for one browse category by reading that category from a repository and
 * mapping each state into the coupon list states the base view model consumes. getCoupons drives
 * the flow: it skips leading loading states, publishes each remaining category state through a
 * conflated channel that browseCategoryFlow exposes, then converts it through toCouponListState
 * and toCouponList. refresh finishes the base refresh before asking the repository to refresh.
 * browseCategoryId must be set before getCoupons is called; otherwise an empty list is returned.
 */
package com.taltelin.mobile.coupon.browse.vm

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.coupon.browse.BrowseCategoryRepo
import com.taltelin.mobile.coupon.browse.model.BrowseCategoryState
import com.taltelin.mobile.coupon.browse.model.BrowseCoupons
import com.taltelin.mobile.coupon.common.util.CouponPreferences
import com.taltelin.mobile.coupon.common.util.CouponUpdateObserver
import com.taltelin.mobile.coupon.list.interactor.CouponNavigationInteractor
import com.taltelin.mobile.coupon.list.interactor.CouponQualifyingProductInteractor
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.list.vm.AbstractCouponListViewModel
import com.taltelin.mobile.couponsreformation.database.PendingCoupon
import com.taltelin.mobile.couponsreformation.interactor.CouponUpcInteractor
import com.taltelin.mobile.couponsreformation.repository.CouponRepository
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.toggle.Toggles
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * View Model used to back a list of coupons that match a category
 */
class BrowseCouponListViewModel @Inject constructor(
    private val browseCategoryRepo: BrowseCategoryRepo,
    override val couponRepository: CouponRepository,
    override val userModalityManager: UserModalityManager,
    override val couponUpcInteractor: CouponUpcInteractor,
    override val couponQualifyingProductInteractor: CouponQualifyingProductInteractor,
    override val couponNavigationInteractor: CouponNavigationInteractor,
    override val userManagerComponent: TaltelinUserManagerComponent,
    override val customerProfileRepository: CustomerProfileRepository,
    override val telemeter: Telemeter,
    override val couponUpdateObserver: CouponUpdateObserver,
    override val toggles: Toggles,
    override val applicationContext: Context,
    override val taltelinBanner: TaltelinBanner,
    override val couponPreferences: CouponPreferences,
    override val analyticHolder: AnalyticHolder,
    override val productCarouselInteractor: ProductCarouselInteractor
) : AbstractCouponListViewModel<CouponPage.BrowseCouponList>() {

    /**
     * While null, getCoupons never calls the repository and emits a single empty Content list.
     */
    var browseCategoryId: String? = null

    /**
     * The conflated channel keeps only the latest state and starts at Loading, so a new subscriber
     * first receives Loading or whatever state was sent last.
     */
    private val browseCategoryChannel = ConflatedBroadcastChannel<BrowseCategoryState>(BrowseCategoryState.Loading)
    /**
     * Each read of this property opens a fresh subscription, so every collector gets its own flow
     * starting from the current value.
     */
    val browseCategoryFlow: Flow<BrowseCategoryState> get() = browseCategoryChannel.openSubscription().consumeAsFlow()
    /**
     * Called from getCoupons for each category state that gets past the initial Loading filter.
     */
    internal suspend fun setBrowseCategory(browseCategoryState: BrowseCategoryState) {
        browseCategoryChannel.send(browseCategoryState)
    }

    override fun getCoupons(
        queryText: String?,
        pendingCoupons: Map<String, PendingCoupon>
    ): Flow<CouponList> =
        browseCategoryId
            ?.let {
                // Each dropWhile drops only the leading matching items. Once a non-Loading
                // category state has passed, later Loading states still reach setBrowseCategory
                // and are converted.
                browseCategoryRepo.getBrowseCategory(it, queryText)
                    .dropWhile { loadingState -> loadingState is BrowseCategoryState.Loading }
                    .transform { loadedState ->
                        setBrowseCategory(loadedState)
                        // The state is published before the converted list is emitted, so
                        // browseCategoryFlow subscribers see the category first.
                        emit(toCouponListState(loadedState, queryText, pendingCoupons))
                    }
                    .dropWhile { listState -> listState is CouponList.Loading }
            } ?: flowOf(
            CouponList.Content(
                listOf()
            )
        )

    /**
     * Maps the category state to a list state, delegating loaded categories to toCouponList.
     */
    internal suspend fun toCouponListState(
        browseCouponState: BrowseCategoryState,
        queryText: String?,
        pendingCoupons: Map<String, PendingCoupon>
    ): CouponList =
        when (browseCouponState) {
            is BrowseCategoryState.Loaded -> toCouponList(
                browseCouponState.browseCategory.coupons,
                queryText,
                pendingCoupons
            )
            // getCoupons drops these while they lead the flow.
            BrowseCategoryState.Loading -> CouponList.Loading
            // An error is shown as an empty list, not as a distinct error state.
            BrowseCategoryState.Error -> CouponList.Content(listOf())
        }

    /**
     * NotAuthenticated is matched before the general Error branch because when takes the first
     * matching branch. Every other error, and a load without coupons, becomes an empty Content
     * list.
     */
    internal suspend fun toCouponList(
        browseCoupons: BrowseCoupons,
        queryText: String?,
        pendingCoupons: Map<String, PendingCoupon>
    ): CouponList = when (browseCoupons) {
        is BrowseCoupons.Loaded.LoadedWithCoupons -> {
            // The base class's mapState combines these coupons with the pending coupons and query
            // text.
            browseCoupons.coupons.mapState(pendingCoupons, queryText)
        }
        is BrowseCoupons.Error.NotAuthenticated -> CouponList.Unauthenticated
        is BrowseCoupons.Loaded.LoadedWithoutCoupons,
        is BrowseCoupons.Error -> CouponList.Content(listOf())
    }

    /**
     * join waits for the base refresh job to finish, so the repository refresh always starts after
     * it within the same launched coroutine.
     */
    override fun refresh(position: Int?, forceLoadingState: Boolean) =
        viewModelScope.launch {
            super.refresh(position, forceLoadingState).join()
            browseCategoryRepo.refresh(true, forceLoadingState)
        }
}
