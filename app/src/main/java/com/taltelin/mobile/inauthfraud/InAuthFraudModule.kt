package com.taltelin.mobile.inauthfraud

import com.taltelin.mobile.util.fraudcheck.InAuthFraudLogging
import dagger.Binds
import dagger.Module

/**
 * Provides the fraud check's logging: its exceptions go to [InAuthFraudLoggingAction].
 */
@Module
abstract class InAuthFraudModule {
    @Binds
    abstract fun bindInAuthLoggingAction(action: InAuthFraudLoggingAction): InAuthFraudLogging.InAuthLoggingAction
}
