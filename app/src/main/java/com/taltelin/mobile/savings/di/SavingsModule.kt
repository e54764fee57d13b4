package com.taltelin.mobile.savings.di

import com.taltelin.mobile.savings.balance.di.SavingsBalanceModule
import com.taltelin.mobile.savings.cashout.di.CashOutModule
import dagger.Module

/**
 * The savings services: the cash back balance and cash out redemptions.
 */
@Module(includes = [SavingsBalanceModule::class, CashOutModule::class])
abstract class SavingsModule
