/*
 * Runs the application's required startup sequence in a fixed order inside one telemetry scope,
 * with every call resolved against the application through with. Most steps are wrapped in named
 * scope records, while several init calls run unwrapped. Any exception is recorded as an
 * application failure and followed by a two-second blocking pause before it is rethrown, so a
 * Result returned from here is always a success.
 */
package com.taltelin.mobile

import androidx.lifecycle.ProcessLifecycleOwner

import com.adobe.mobile.Config
import com.akamai.botman.CYFMonitor
import com.google.firebase.FirebaseApp
import com.jakewharton.threetenabp.AndroidThreeTen
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.record
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.dev.DevMode
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.telemetry.metrons.ApplicationFailure
import com.taltelin.mobile.util.log.Log
import com.taltelin.mobile.weeklyads.WeeklyAdPreferences

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class OnCreateRequiredInitBlock(
    private val requiredBlock: OnCreateRequiredBlock,
) : (Telemetry.Scope) -> Result<Unit> {
    override fun invoke(scope: Telemetry.Scope): Result<Unit> {
        return with(requiredBlock.application) {
            // runCatching collects any exception thrown by the steps below so the onFailure
            // handler can record it before it propagates.
            runCatching {
                // Runs first, before super.onCreate and every recorded step.
                initDependencyInjection()
                scope.record("super.onCreate") { superOnCreate() }
                scope.record("init configuration") {
                    configurationClient.initialize(
                        FeatureSet.getFeatureSetConfigurationFeatures(),
                        BootstrapFeatureWrapper.getAllPossibleBootstrapConfigurationFeatures(),
                    )

                    // Logging is switched on from a feature toggle, so this call must follow the
                    // configuration client's initialize call above.
                    Log.setLoggingEnabled(
                        configurationClient.isFeatureToggleEnabled(
                            FeatureSet.FeatureToggle.FEATURE_TOGGLE_ENABLE_LOGGING,
                        ),
                    )

                    // Register the authorizationObserver
                    ProcessLifecycleOwner.get().lifecycle.addObserver(authorizationObserver)
                }

                initFirebase()

                scope.record("init CDFMonitor") {
                    CYFMonitor.initialize(this@with)
                }

                initPicasso()

                initUserInfo()

                scope.record("init weekly ad pref") {
                    WeeklyAdPreferences.setWeeklyAdItemSortPreference(
                        getTaltelinContext(),
                        0,
                    )
                }

                initPreferredStore()

                scope.record("init pharmacy") {
                    PharmacyUserUtil.getPharmacyUserRepo(taltelinContext).signOutOfPharmacy()
                }

                scope.record("analytics context info") {
                    Config.setContext(this@with)
                    getComponent(CrashlyticsConfigComponent::class.java)
                        .addCrashReportingVariables()
                }

                // Push notifications are set up only when a default Firebase app instance exists
                // after initFirebase has run above.
                if (FirebaseApp.getInstance() != null) {
                    initPushNotifications()
                }

                scope.record("init dev drawer") {
                    DevMode.init(this@with)
                }

                initJobManager()

                initAnalyticsHandler()

                scope.record("init ThreeTen") {
                    AndroidThreeTen.init(this@with)
                }

                initCustomerProfileDatabase()

                // The InAuth step runs in a launched coroutine that is not awaited, so its failure
                // is not caught by runCatching and does not fail this block.
                appDefaultScope.launch {
                    // Recorded on the launched coroutine scope
                    record("init InAuth") {
                        inAuthFraudService.initialize()
                    }
                }

                abacus.cleanupExperiments()
            }.onFailure { thrown ->
                scope.record(ApplicationFailure(thrown))

                // Wait briefly after recording the failure, then rethrow
                runBlocking {
                    // Blocks the calling thread for 2000 ms after the failure has been recorded,
                    // before the original exception is rethrown.
                    delay(2000L)
                }

                // Rethrowing means this block never returns a failed Result; the exception
                // propagates to the caller instead.
                throw thrown
            }
        }
    }
}
