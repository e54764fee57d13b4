package com.taltelin.mobile.productcatalog.productdetails.components

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.domain.CartItemsForSingleProduct
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.service.PostExecutionThread
import java.io.IOException
import java.util.concurrent.Executor
import javax.inject.Inject

/** Determines if a product is already in a basket. */
class ProductModalityInteractor @Inject constructor(
    private val executor: Executor,
    private val cartHelper: CartHelper,
    private val mainThread: PostExecutionThread
) {

    /** Listener for finding a product in the cart */
    interface ProductModalityListener {
        /** The cart lookup for the product finished */
        fun onCartResultSuccess(
            cartItemsForSingleProduct: CartItemsForSingleProduct,
            fulfillmentType: String,
            specialInstructionsFromView: String?
        )

        /** There was an error looking up the product */
        fun onCartResultFailure()
    }

    /** Finds the product and quantity in the user's cart and returns the result in the listener. */
    fun getCartQuantityWithFulfillment(
        upc: String,
        fulfillmentType: String,
        specialInstructionsFromView: String?,
        productModalityListener: ProductModalityListener
    ) {
        // fulfillmentType and specialInstructionsFromView take no part in the lookup. They are
        // handed back unchanged so the listener knows which request the result belongs to.
        try {
            // The cart load is synchronous, so it runs on the executor instead of the calling
            // thread.
            executor.execute {
                val cartItems: List<CartItem> = try {
                    cartHelper.loadNonDeletedItemByUpcSynchronous(
                        upc,
                        BasketType.FULFILLABLE,
                        null
                    )
                } catch (e: IOException) {
                    mainThread.post { productModalityListener.onCartResultFailure() }
                    return@execute
                }
                // Results are posted to the main thread so listeners can update views directly. An
                // empty cart still reports success, with an empty item list.
                mainThread.post {
                    productModalityListener.onCartResultSuccess(
                        CartItemsForSingleProduct(cartItems),
                        fulfillmentType,
                        specialInstructionsFromView
                    )
                }
            }
        } catch (e: IOException) {
            // Failure is also posted through mainThread, matching the success path.
            mainThread.post { productModalityListener.onCartResultFailure() }
        }
    }
}
