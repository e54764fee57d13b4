package com.taltelin.mobile.cart.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import androidx.annotation.VisibleForTesting
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.facets.HasName
import com.taltelin.bedrock.telemetry.record
import com.taltelin.bedrock.telemetry.recordCoroutine
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.R
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.service.endpoint.CartRetrofitEndPoint
import com.taltelin.mobile.cart.sql.CartItemSQLSchema
import com.taltelin.mobile.cart.sql.CartSQLSchema
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.newcart.ui.ErrorClasses
import com.taltelin.mobile.service.ServiceResult
import com.taltelin.mobile.store.StoreManagerComponent
import dagger.android.DaggerIntentService
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * This service allows the Cart to attempt to update itself when activities get launched and
 * information gets refreshed.
 */
class CartActionIntentService : DaggerIntentService("CartActionIntentService"), TaltelinContextProvider {

    /**
     * The application must implement TaltelinContextProvider, or this cast throws
     * ClassCastException.
     */
    override fun getTaltelinContext(): TaltelinContext =
        (application as TaltelinContextProvider).taltelinContext

    @Inject
    lateinit var cartRetrofitEndPoint: CartRetrofitEndPoint

    @Inject
    lateinit var productFetcher: EnrichedProductFetcher

    @Inject
    lateinit var userModalityManager: UserModalityManager

    /**
     * Result codes sent to the [ResultReceiver] passed in with a request.
     */
    enum class ResultCodes {

        /**
         * Basket update was successful
         */
        BASKET_UPDATE_SUCCESS
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public override fun onHandleIntent(intent: Intent?) {
        Telemetry.record("CartActionIntentService onHandleIntent") {
            if (intent != null) {
                // An absent extra yields null. Each branch then records NullBasketType instead of
                // syncing.
                val basketType = intent.getSerializableExtra(ARG_BASKET_TYPE)
                    as BasketType?

                when (intent.getIntExtra(ARG_ACTION, 0)) {
                    ACTION_SYNC_UPDATES -> {
                        // cartHasUpdates always checks the FULFILLABLE basket, whatever basketType
                        // the intent carries.
                        val shouldSyncUpdates = cartHasUpdates()

                        if (shouldSyncUpdates) {
                            runCatching {
                                if (basketType != null) {
                                    // The sync is forced here because pending updates were just
                                    // confirmed.
                                    syncCart(true, basketType)
                                } else {
                                    throw ErrorClasses.ServiceFail.NullBasketType()
                                }
                            }.onFailure {
                                Telemetry.record(it)
                            }
                        }
                    }
                    ACTION_SYNC -> {
                        val force = intent.getBooleanExtra(ARG_FORCE, false)

                        runCatching {
                            if (basketType != null) {
                                syncCart(force, basketType)
                            } else {
                                throw ErrorClasses.ServiceFail.NullBasketType()
                            }
                        }.onFailure {
                            Telemetry.record(it)
                        }
                    }
                    ACTION_REFRESH_CART_PRODUCT_DETAILS -> {
                        runCatching {
                            if (basketType != null) {
                                val divisionID = intent.getStringExtra(ARG_DIVISION_NUMBER)
                                val storeID = intent.getStringExtra(ARG_STORE_NUMBER)

                                refreshCartProductDetails(basketType, divisionID, storeID)

                                val receiver: ResultReceiver? =
                                    intent.getParcelableExtra(ARG_RESULT_RECEIVER)
                                // Sent only after the refresh returns without throwing. The code
                                // is the enum ordinal (0), so reordering ResultCodes changes the
                                // value receivers see. A null receiver gets no callback.
                                receiver?.send(
                                    ResultCodes.BASKET_UPDATE_SUCCESS.ordinal,
                                    Bundle.EMPTY
                                )
                            } else {
                                throw ErrorClasses.ServiceFail.NullBasketType()
                            }
                        }.onFailure {
                            Telemetry.record(it)
                        }
                    }
                    else -> {
                        // An absent action extra reads as 0, which matches no action. This throw
                        // sits outside the runCatching blocks, so it is not recorded as the
                        // branches' failures are.
                        throw UnsupportedOperationException("CartActionIntentService doesn't support this operation.")
                    }
                }
            }
        }
    }

    private fun refreshCartProductDetails(
        basketType: BasketType,
        divisionID: String?,
        storeID: String?
    ) {
        contentResolver.query(
            CartItemSQLSchema.buildBasketItemsUriByType(basketType),
            arrayOf("upcNumber"),
            null,
            null,
            null
        )?.let { cursor ->

            val upcs = mutableListOf<String>()
            // Only the upcNumber column is projected, and each row contributes its UPC.
            while (cursor.moveToNext()) {
                val item = CartItem.READER.readFromCursor(cursor)
                upcs += item.upc
            }
            cursor.close()

            var storeNumber = storeID.orEmpty()
            var divisionNumber = divisionID.orEmpty()

            // If either value is blank, both are replaced from the current store. When there is no
            // current store, the supplied values are kept.
            if (divisionID.isNullOrBlank() || storeID.isNullOrBlank()) {
                taltelinContext.getComponent(StoreManagerComponent::class.java).currentStore?.let {
                    divisionNumber = it.divisionNumber
                    storeNumber = it.storeNumber
                }
            }

            // The cache refresh is skipped when either number is still empty after the fallback.
            if (divisionNumber.isNotEmpty() && storeNumber.isNotEmpty()) {
                // distinct() removes the duplicate UPCs collected from the basket rows.
                productFetcher.refreshProductsCache(
                    taltelinContext = taltelinContext,
                    divisionNumber = divisionNumber,
                    banner = taltelinContext.banner.bannerKey,
                    storeNumber = storeNumber,
                    upcs = upcs.distinct()
                )
            }
        }
    }

    @Throws(InterruptedException::class)
    private fun syncCart(forceSync: Boolean, basketType: BasketType) = runBlocking {
        syncJob?.join()
        syncJob = launch { asyncCart(forceSync, basketType) }
    }

    /**
     * Syncs the cart.
     *
     * @param forceSync - force a sync, even if there is no need.
     * @param basketType - the type of basket to be synced.
     */
    suspend fun asyncCart(forceSync: Boolean, basketType: BasketType) {
        // Proceeds when forced, when the last sync is older than 90 seconds, or when items are
        // pending. Otherwise no request is made and no broadcast is sent.
        Telemetry.recordCoroutine("asyncCart") {
            // only sync when forced or when a cart sync actually needs to be done.
            if (forceSync || shouldSyncRun() || cartHasUpdates()) {

                val helper = CartIntentServiceHelper(
                    taltelinContext = taltelinContext,
                    basketType = basketType
                )

                val syncRequest = helper.getCartSyncRequest(LOG_TAG)
                record(syncRequest, HasName.Facet("sync"))

                // Used to communicate whether the sync was successful or not
                val intent =
                    Intent("com.taltelin.mobile.shoppinglist.SYNC_COMPLETE")

                // The message is resolved before the call, so the HTTP failure path and the
                // IOException path send the same text.
                val fail = getString(R.string.http_response_error)

                try {
                    val syncResponse = cartRetrofitEndPoint.syncBasket(syncRequest).execute()

                    if (syncResponse.isSuccessful) {
                        val upcs = helper.updateCartCache(
                            syncResponse.body()
                        )

                        // updateCartCache may yield null UPCs. In that case no product data is
                        // collected.
                        upcs?.let {
                            collectProductData(it)
                        }

                        intent.putExtra("com.taltelin.mobile.service.SERVICE_RESULT", ServiceResult.SUCCESS)
                    } else {
                        val error = syncResponse.error()
                        val httpStatus = error?.httpStatus
                        // extract this into an exception class
                        record(
                            "[$httpStatus] $syncResponse",
                            HasName.Facet("syncCart fail")
                        )
                        // A missing parsed error body, or any status other than 404, reports FAIL
                        // with the error text. Only a 404 reports NOT_FOUND, and it carries no
                        // ERROR extra.
                        if (httpStatus == null || httpStatus != 404) {
                            intent.putExtra("com.taltelin.mobile.service.SERVICE_RESULT", ServiceResult.FAIL)
                            intent.putExtra("ERROR", fail)
                        } else {
                            intent.putExtra("com.taltelin.mobile.service.SERVICE_RESULT", ServiceResult.NOT_FOUND)
                        }
                    }

                    // Observers of the basket items are notified after any HTTP response, success
                    // or failure. They are not notified when the call throws IOException.
                    contentResolver.notifyChange(
                        CartItemSQLSchema.buildBasketItemsUriByType(basketType), null
                    )
                } catch (exception: IOException) {
                    record(exception)
                    intent.putExtra("com.taltelin.mobile.service.SERVICE_RESULT", ServiceResult.FAIL)
                    intent.putExtra("ERROR", fail)
                }

                // notify listeners
                LocalBroadcastManager.getInstance(this@CartActionIntentService)
                    .sendBroadcast(intent)
            }
        }
    }

    /**
     * Checks if it's necessary to sync with the cart service, i.e. whether the last cart sync
     * happened more than 1.5 minutes ago.
     */
    private fun shouldSyncRun(): Boolean {
        val uri = CartSQLSchema.buildBasketUriByType(BasketType.FULFILLABLE)

        // SYNC_DURATION is 90,000 ms (1.5 minutes). At a clock of 1,000,000 the cutoff is "910000",
        // so a basket row stamped 900000 counts as due for a sync.
        val ts = (System.currentTimeMillis() - CartSQLSchema.SYNC_DURATION).toString()

        contentResolver.query(uri, null, "cartSyncStamp<?", arrayOf(ts), null, null)?.let {
            // No matching rows, or a null cursor, means no sync is due.
            val doSync = it.count > 0
            it.close()
            return doSync
        }
        return false
    }

    /**
     * Checks if any items in the cart have been updated in some way.
     *
     * @return - a boolean indicating whether the cart has any updates.
     */
    private fun cartHasUpdates(): Boolean {
        val uri = CartItemSQLSchema.buildBasketItemsUriByType(BasketType.FULFILLABLE)

        val sel = "itemSyncStatus <> 0"

        // The check is true when any FULFILLABLE item row has a nonzero itemSyncStatus. A null
        // cursor counts as no updates.
        contentResolver.query(uri, null, sel, null, null, null)?.use {
            return it.count > 0
        }

        return false
    }

    /**
     * Collects product data for user's enabled modalities.
     *
     * @param upcs a [List] of upcs.
     */
    suspend fun collectProductData(upcs: List<String>) {
        val activeModality = userModalityManager.getActiveModality()
        val enabledModalities = mutableListOf(activeModality)

        // The active modality comes first. Pickup and delivery are added only when they are not
        // already active. A null active modality adds both, since its type compares unequal to
        // each.
        if (activeModality?.modalityType != ModalityType.PICKUP) {
            enabledModalities += userModalityManager.getModalityByType(ModalityType.PICKUP)
        }
        if (activeModality?.modalityType != ModalityType.DELIVERY) {
            enabledModalities += userModalityManager.getModalityByType(ModalityType.DELIVERY)
        }

        for (modality in enabledModalities) {
            // Null entries are skipped, for example when no active modality exists or a type has
            // no modality.
            modality?.let {
                updateProductCache(
                    upcs = upcs,
                    division = modality.divisionNumber,
                    store = modality.storeNumber,
                    banner = taltelinContext.banner.bannerKey,
                    modalityId = modality.id
                )
            }
        }
    }

    /**
     * Update product cache based on upcs and store information. Delegates to the
     * [EnrichedProductFetcher] to perform the call.
     */
    private fun updateProductCache(
        upcs: List<String>,
        division: String,
        store: String,
        banner: String,
        modalityId: String? = null
    ) {
        var result: Any? = null
        if (modalityId != null) {
            result = productFetcher.getProductsForUpcsWithModalityId(
                taltelinContext,
                division,
                store,
                banner,
                upcs,
                modalityId = modalityId
            )
        }
        // Falls back to the fetch without a modality when no modalityId is given or the
        // modality-aware fetch returns null.
        if (result == null) {
            productFetcher.getProductsForUpcs(taltelinContext, division, store, banner, upcs)
        }
    }

    companion object {
        /**
         * Logging tag
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        val LOG_TAG: String? = CartActionIntentService::class.simpleName

        /**
         * The current Job that handles the synchronous portion of a call to [asyncCart].  If a Job
         * is running, any future Job is suspended until this Job completes.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        internal var syncJob: Job? = null

        /**
         * These keys must match between the build*Intent helpers and onHandleIntent.
         */
        private const val ARG_ACTION = "action"

        private const val ARG_FORCE = "force"

        private const val ARG_BASKET_TYPE = "basketType"

        private const val ARG_DIVISION_NUMBER = "divisionNumber"

        private const val ARG_STORE_NUMBER = "storeNumber"

        private const val ARG_RESULT_RECEIVER = "receiver"

        /**
         * Regular sync request.
         */
        const val ACTION_SYNC = 5

        /**
         * Request to sync updates.
         */
        const val ACTION_SYNC_UPDATES = 11

        /**
         * Request to refresh cart product details
         */
        const val ACTION_REFRESH_CART_PRODUCT_DETAILS = 8

        /**
         * Builds a sync service Intent.
         *
         * @param context
         * Context in which the Intent is built
         * @param forceRefresh
         * `true` if the Intent will force a refresh by skipping cache timeout checks;
         * `false` if not.
         * @return Cart Sync Service Intent
         */
        @JvmStatic
        fun buildSyncIntent(context: Context, forceRefresh: Boolean, basketType: BasketType): Intent =
            Intent(context, CartActionIntentService::class.java)
                .putExtra(ARG_ACTION, ACTION_SYNC)
                .putExtra(ARG_FORCE, forceRefresh)
                .putExtra(ARG_BASKET_TYPE, basketType)

        /**
         * creates an [Intent] if there are updates to be sent to the cart endpoint.
         *
         * @param context
         *          - the context object to use when constructing the intent.
         */
        @JvmStatic
        fun buildSyncIntentIfUpdatesExist(context: Context, basketType: BasketType): Intent =
            Intent(context, CartActionIntentService::class.java)
                .putExtra(ARG_ACTION, ACTION_SYNC_UPDATES)
                .putExtra(ARG_BASKET_TYPE, basketType)

        /**
         * Builds intent to refresh cart product details
         */
        @JvmStatic
        fun buildRefreshCartProductDetailsIntent(
            context: Context,
            basketType: BasketType,
            resultReceiver: ResultReceiver?
        ): Intent =
            Intent(context, CartActionIntentService::class.java)
                .putExtra(ARG_ACTION, ACTION_REFRESH_CART_PRODUCT_DETAILS)
                .putExtra(ARG_BASKET_TYPE, basketType)
                .putExtra(ARG_RESULT_RECEIVER, resultReceiver)
    }
}
