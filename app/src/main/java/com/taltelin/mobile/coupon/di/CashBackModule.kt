/*
 * Bundles CouponModule and SavingsModule bindings into one includable module.
 */
package com.taltelin.mobile.coupon.di

import com.taltelin.mobile.savings.di.SavingsModule
import dagger.Module

@Module(includes = [CouponModule::class, SavingsModule::class])
internal abstract class CashBackModule
