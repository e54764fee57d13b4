package com.taltelin.mobile.checkout.service.api

/**
 * The mobile fulfillment API that FulfillmentModule provides. No job of the app calls an
 * endpoint of it yet, so it declares none.
 */
interface MobileFulfillmentApi
