/*
 * Supplies the coupon list for a single product. setProductUpc looks up the product for the active
 * store and publishes the ids of its associated coupons through the ids property. getCoupons turns
 * each published id list into a CouponList. Collectors see Loading while ids is null; each later
 * id list triggers a repository fetch and mapState. The list therefore stays in Loading until
 * setProductUpc runs or ids is assigned directly.
 */
package com.taltelin.mobile.coupon.product.vm

import android.content.Context

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder
import com.taltelin.mobile.commons.service.EnrichedProductWebServiceAdapter
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.coupon.common.util.CouponPreferences
import com.taltelin.mobile.coupon.common.util.CouponUpdateObserver
import com.taltelin.mobile.coupon.list.interactor.CouponNavigationInteractor
import com.taltelin.mobile.coupon.list.interactor.CouponQualifyingProductInteractor
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithCoupons
import com.taltelin.mobile.coupon.list.model.QualifyingProductSupport
import com.taltelin.mobile.coupon.list.vm.AbstractCouponListViewModel
import com.taltelin.mobile.couponsreformation.database.PendingCoupon
import com.taltelin.mobile.couponsreformation.interactor.CouponUpcInteractor
import com.taltelin.mobile.couponsreformation.repository.CouponRepository
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.toggle.Toggles
import com.taltelin.mobile.user.TaltelinUserManagerComponent

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * View model that lists the coupons associated with a product.
 */
class ProductCouponsListViewModel @Inject constructor(
    private val couponRepo: CouponRepo,
    private val productRetriever: EnrichedProductWebServiceAdapter,
    private val taltelinContext: TaltelinContext,
    private val banner: TaltelinBanner,
    override val couponRepository: CouponRepository,
    override val couponUpcInteractor: CouponUpcInteractor,
    override val userModalityManager: UserModalityManager,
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
) : AbstractCouponListViewModel<AnalyticsScopeWithCoupons>() {

    override val qualifyingProductSupport: QualifyingProductSupport.NotSupported = QualifyingProductSupport.NotSupported

    // null until the product's coupons have been loaded
    private val associatedCouponIdsChannel = ConflatedBroadcastChannel<List<String>?>(null)

    /**
     * Each read opens a fresh subscription, so every collector of getCoupons gets its own stream.
     * That stream starts with the channel's current value and then receives only the latest of any
     * values sent in quick succession.
     */
    private val associatedCouponIdsFlow
        get() = associatedCouponIdsChannel.openSubscription().consumeAsFlow()

    var ids: List<String>?
        get() = associatedCouponIdsChannel.valueOrNull
        set(value) {
            // offer on a conflated channel replaces the held value instead of waiting, so this
            // setter never suspends. Assigning null sends collectors back to Loading.
            associatedCouponIdsChannel.offer(value)
        }

    /**
     * queryText and pendingCoupons are fixed for the returned flow; applying different ones needs
     * a new call.
     */
    override fun getCoupons(queryText: String?, pendingCoupons: Map<String, PendingCoupon>): Flow<CouponList> {
        return associatedCouponIdsFlow
            .map { ids ->
                if (ids == null) {
                    CouponList.Loading
                } else {
                    // An empty id list, such as one published after a failed lookup, still goes
                    // through the repository and mapState rather than staying in Loading.
                    val couponList = couponRepo.getCoupons(ids)
                    mapState(
                        couponList,
                        pendingCoupons,
                        queryText
                    )
                }
            }
    }

    /**
     * Loads the product for the given UPC and publishes the ids of its associated coupons,
     * the most relevant coupon first. Publishes an empty list if no product could be loaded.
     */
    suspend fun setProductUpc(upc: String) {
        // The product request runs on the IO dispatcher, so callers on the main dispatcher are not
        // blocked.
        withContext(Dispatchers.IO) {
            // With no active modality, no request is made, so product stays null and the published
            // id list is empty.
            val store = userModalityManager.activeModality

            val product = store?.let {
                try {
                    productRetriever.getProducts(
                        taltelinContext = taltelinContext,
                        division = it.divisionNumber,
                        store = it.storeNumber,
                        banner = banner.bannerKey,
                        upcs = listOf(upc),
                        inclusions = listOf("coupons"),
                        includeUnverifiedItems = false
                    ).firstOrNull()
                } catch (exception: Throwable) {
                    // A failed lookup is handled like a missing product: the error is not
                    // propagated, and an empty id list is published.
                    null
                }
            }

            val primaryCouponId = product?.couponDetails?.mostRelevantCoupon?.id
            // sortedByDescending on a Boolean key puts the primary coupon first, and the stable
            // sort keeps the other ids in their original order. For example, ids [a, b, c] with
            // primary b become [b, a, c]. If the primary is null or not in the list, the order is
            // unchanged.
            ids =
                product?.couponDetails?.associatedCoupons ?.map { it.id } ?.sortedByDescending { it == primaryCouponId }
                    ?: emptyList()
        }
    }
}
