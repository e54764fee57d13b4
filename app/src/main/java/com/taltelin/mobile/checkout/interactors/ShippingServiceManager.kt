/*
 * Requests shipping choices for cart items going to a checkout address, using two calls of the
 * shipping service. One fetches fee options and returns the shipOptions nested in the reply; the
 * other fetches vendor quotes and returns the list of quotes. Each public suspend function
 * switches to Dispatchers.IO and delegates to a private blocking call that builds the request from
 * the cart items, executes it and unwraps the reply. Both give null for a non-success status, an
 * IOException, or a reply missing any nested level.
 */
package com.taltelin.mobile.checkout.interactors

import com.taltelin.mobile.addressdomain.AddressContract
import com.taltelin.mobile.addressdomain.Location
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.checkout.domain.AddressWrapper
import com.taltelin.mobile.checkout.domain.LocaleWrapper
import com.taltelin.mobile.checkout.domain.QuoteWrapper
import com.taltelin.mobile.checkout.domain.ShippingItemsWrapper
import com.taltelin.mobile.checkout.domain.ShippingOptions
import com.taltelin.mobile.checkout.domain.ShippingOptionsRequest
import com.taltelin.mobile.checkout.domain.ShippingProductInCart
import com.taltelin.mobile.checkout.domain.ShippingProductWrapper
import com.taltelin.mobile.checkout.domain.ShippingQuoteItem
import com.taltelin.mobile.checkout.domain.ShippingQuoteRequest
import com.taltelin.mobile.checkout.service.api.ShippingService
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShippingServiceManager @Inject constructor(
    private val shippingService: ShippingService
) {
    suspend fun getShippingOptions(
        checkoutAddress: AddressContract,
        shippingCartItems: List<CartItem>
    ): ShippingOptions? {
        return withContext(Dispatchers.IO) {
            shippingOptionsServiceCall(
                checkoutAddress = checkoutAddress,
                shippingCartItems = shippingCartItems
            )
        }
    }

    private fun shippingOptionsServiceCall(
        checkoutAddress: AddressContract,
        shippingCartItems: List<CartItem>
    ): ShippingOptions? {
        // The items part holds only each item's UPC and cart quantity, built by
        // buildShippingItemsRequest.
        val shippingOptionsRequest = ShippingOptionsRequest(
            address = AddressWrapper(checkoutAddress),
            items = buildShippingItemsRequest(shippingCartItems)
        )
        // Each safe call stops at the first missing level, so a successful reply without data,
        // promises or shipOptions gives null, just like a failed call.
        return try {
            shippingService.getFeeOptions(shippingOptionsRequest).execute()
                .takeIf { it.isSuccessful }
                ?.body()
                ?.data?.promises?.shipOptions

        } catch (e: IOException) {
            null
        }
    }

    suspend fun getVendorShippingOptions(
        location: Location,
        checkoutAddress: AddressContract,
        shippingCartItems: List<CartItem>
    ): List<QuoteWrapper>? {
        return withContext(Dispatchers.IO) {
            vendorShippingOptionsServiceCall(
                location = location,
                checkoutAddress = checkoutAddress,
                shippingCartItems = shippingCartItems
            )
        }
    }

    private fun vendorShippingOptionsServiceCall(
        location: Location,
        checkoutAddress: AddressContract,
        shippingCartItems: List<CartItem>
    ): List<QuoteWrapper>? {
        // Both lists are filled in one loop, one entry per cart item in input order. For example,
        // two cart items give two order items carrying product attributes and two cart entries
        // carrying quantities, paired by UPC.
        val itemsListRequest: ArrayList<ShippingQuoteItem> = arrayListOf()
        val productListRequest: ArrayList<ShippingProductInCart> = arrayListOf()

        // isHeatSensitive must be non-null for every item. A null value throws
        // NullPointerException here, outside the try below, so it reaches the caller of
        // getVendorShippingOptions.
        shippingCartItems.forEach { item ->
            itemsListRequest.add(
                ShippingQuoteItem(
                    upc = item.upc,
                    shippingProduct = ShippingProductWrapper(
                        alcohol = item.isAlcohol,
                        hazardous = item.hazardous,
                        heatSensitive = item.isHeatSensitive!!,
                        packageHeight = item.packageHeight,
                        packageWidth = item.packageWidth,
                        packageLength = item.packageLength,
                        prop65WarningNotice = item.isProp65,
                        averageWeightPerUnit = item.averageWeightPerUnit
                    )
                )
            )
            productListRequest.add(
                ShippingProductInCart(
                    upc = item.upc,
                    quantity = item.cartQuantity,
                )
            )
        }

        // The locale pairs the delivery address with the given location.
        val shippingQuoterequest = ShippingQuoteRequest(
            locale = LocaleWrapper(checkoutAddress, location),
            orderItems = itemsListRequest,
            cart = productListRequest
        )

        // Null comes back for a non-success status, an IOException, or a reply lacking data or
        // quotes.
        return try {
            shippingService.getShippingOptions(shippingQuoterequest).execute()
                .takeIf { it.isSuccessful }
                ?.body()
                ?.data?.quotes

        } catch (e: IOException) {
            null
        }
    }

    /**
     * An empty cart gives an empty list, and the fee request is still sent with it.
     */
    private fun buildShippingItemsRequest(
        shippingCartItems: List<CartItem>
    ): List<ShippingItemsWrapper> {
        val shippingItemsRequest = arrayListOf<ShippingItemsWrapper>()
        shippingCartItems.forEach { item ->
            shippingItemsRequest.add(
                ShippingItemsWrapper(
                    upc = item.upc,
                    quantity = item.cartQuantity,
                )
            )
        }
        return shippingItemsRequest
    }
}
