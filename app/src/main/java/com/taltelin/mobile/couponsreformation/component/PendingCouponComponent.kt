/*
 * Registers the coupons reformation module as an application component that depends on no other
 * component and does nothing on create or load; its only member is an injected pending coupon
 * persistor.
 */
package com.taltelin.mobile.couponsreformation.component

import com.taltelin.mobile.context.TaltelinComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.core.application.ApplicationComponent
import com.taltelin.mobile.digitalcoupons.helper.PendingCouponPersistor

import javax.inject.Inject

/**
 * Component used to initialize the dependencies for the coupons reformation module.
 */
class PendingCouponComponent : ApplicationComponent {

    @Inject
    lateinit var pendingCouponPersistor: PendingCouponPersistor

    /**
     * A new empty list on each call, so no other component has to be set up first.
     */
    override fun getComponentDependencies(): MutableList<Class<out TaltelinComponent>> {
        return ArrayList()
    }

    override fun onCreate(taltelinContext: TaltelinContext?) { }

    override fun onLoad(taltelinContext: TaltelinContext) { }
}
