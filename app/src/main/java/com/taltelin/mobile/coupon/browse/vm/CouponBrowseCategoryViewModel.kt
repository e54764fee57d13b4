/*
 * View model for a browse-category screen that exposes the category repository's state flow and
 * keeps it current. It triggers a refresh on every emission of the coupon update observer, and
 * callers can also trigger one directly. Each refresh reloads coupons and categories in parallel
 * and swallows any failure. The remaining methods record navigation and category-selection
 * telemetry and report network connectivity.
 */
package com.taltelin.mobile.coupon.browse.vm

import androidx.lifecycle.viewModelScope
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.components.network_notification.NetworkMonitor
import com.taltelin.mobile.coupon.analytics.model.AnalyticsAction
import com.taltelin.mobile.coupon.analytics.scenario.SelectCategoryDomainScenario
import com.taltelin.mobile.coupon.analytics.scenario.StartNavigateDomainScenario
import com.taltelin.mobile.coupon.analytics.util.toZeroBasedPosition
import com.taltelin.mobile.coupon.browse.BrowseCategoryRepo
import com.taltelin.mobile.coupon.browse.model.BrowseCategoriesState
import com.taltelin.mobile.coupon.browse.model.BrowseCategory
import com.taltelin.mobile.coupon.common.util.CouponUpdateObserver
import com.taltelin.mobile.coupon.common.vm.AbstractCouponViewModel
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.couponsreformation.repository.CouponRepository
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class CouponBrowseCategoryViewModel @Inject constructor(
    private val browseCategoryRepo: BrowseCategoryRepo,
    override val userManagerComponent: TaltelinUserManagerComponent,
    private val couponUpdateObserver: CouponUpdateObserver,
    override val telemeter: Telemeter,
    private val couponRepository: CouponRepository,
    private val networkMonitor: NetworkMonitor
) :
    AbstractCouponViewModel<CouponPage.BrowseCategoryList>() {

    /**
     * The repository's flow is exposed as is, so results of any refresh reach collectors through
     * it rather than through a return value.
     */
    val browseCategoriesState: Flow<BrowseCategoriesState> = browseCategoryRepo.browseCategoriesState

    init {
        // Refresh whenever a coupon update is emitted
        viewModelScope.launch {
            // Collection lasts as long as viewModelScope, and each emission uses the default flags
            // (no force), starting a new refresh job without waiting for an earlier one to finish.
            couponUpdateObserver.updateFlow.collect {
                refreshBrowseCategories()
            }
        }
    }

    /**
     * Refreshes Browse Categories
     */
    fun refreshBrowseCategories(force: Boolean = false, forceLoadingState: Boolean = false): Job {
        // The launched Job is returned so a caller can join or cancel this refresh.
        return viewModelScope.launch {
            runCatching {
                // coroutineScope makes a failure in either child cancel its sibling and rethrow,
                // and runCatching then absorbs it, so the returned Job completes without an
                // exception.
                coroutineScope {
                    listOf(
                        launch { couponRepository.refreshCoupons(force) },
                        launch { browseCategoryRepo.refresh(force, forceLoadingState) }
                    ).joinAll()
                }
            }
        }
    }

    fun browseNavigationStarted(
        fromPage: AnalyticsPageScope,
        action: AnalyticsAction,
        position: Int,
    ) {
        // The caller's position is passed through toZeroBasedPosition before being recorded.
        telemeter.record(
            StartNavigateDomainScenario(
                fromPage,
                action,
                position.toZeroBasedPosition()
            )
        )
    }

    fun categorySelected(
        category: BrowseCategory,
        position: Int,
    ) {
        telemeter.record(
            SelectCategoryDomainScenario(
                scope,
                category,
                position.toZeroBasedPosition()
            )
        )
    }

    fun isNetworkAvailable(): Boolean {
        // Delegates directly to NetworkMonitor; nothing is cached here.
        return networkMonitor.isConnected()
    }
}
