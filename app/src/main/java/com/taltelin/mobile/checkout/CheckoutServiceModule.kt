package com.taltelin.mobile.checkout

import dagger.Module

/**
 * Checkout services the app graph and the modality screens share. The Retrofit services of
 * checkout (CheckoutService, FulfillmentService, ...) are bound in the checkout screens' own
 * modules, so none is bound here twice; what the modality screens need of them is created by
 * ModalityManager from the graph's Retrofit.
 */
@Module
object CheckoutServiceModule
