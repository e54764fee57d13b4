package com.taltelin.mobile

import android.app.Application
import android.view.View
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.ui.LoginToApplicationActivity

/** Signs a seeded shopper in on the app's sign-in screen, as a user does, and waits for the token. */
fun AppStart.Launch.signIn(app: Application, email: String = "shopper@example.com", password: String = "Groceries1!") {
    val taltelin = (app as TaltelinContextProvider).taltelinContext
    val login = start(app, LoginToApplicationActivity.IntentBuilder.forLogin(taltelin).create()).get()
    runFor(app, 5_000) { login.findViewById<KdsEmailInput>(R.id.login_email_field) }!!.text = email
    login.findViewById<KdsPasswordInput>(R.id.login_password_field).setText(password)
    login.findViewById<View>(R.id.login_sign_in_button).performClick()
    checkNotNull(runFor(app, 30_000) {
        taltelin.getComponent(TaltelinUserManagerComponent::class.java).user?.getCredentials("OAUTH_TYPE")
    }) { "sign-in did not finish" }
}

/**
 * Robolectric runs each test's application in the same JVM: the app's count of its analytics
 * manager, its Firebase apps (one a process), its job manager, its loading's done flag, its bootstrap cache, AppCompat's list of live activities (a night-mode
 * change recreates them) and its Room databases (and the profile repository over one) start again, as in a new process (an earlier test's
 * screens would otherwise still observe the database that this test writes).
 */
fun newProcess() {
    com.google.firebase.FirebaseApp.clearInstancesForTest()
    com.squareup.picasso.Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    com.taltelin.mobile.loading.LoadingActivity::class.java.getDeclaredField("mLoadingDone").apply { isAccessible = true }.setBoolean(null, false)
    com.taltelin.mobile.cache.BootstrapFeatureCache.getInstance().let { cache ->
        cache.javaClass.getDeclaredField("response").apply { isAccessible = true }.set(cache, null)
    }
    // android-job's reschedule work pauses with SystemClock.sleep, which here moves the main looper's clock on at once:
    // loading's 3 s timer then fires before 3 s have passed on the clock it checks, and routes nowhere
    com.evernote.android.job.JobConfig.setJobReschedulePause(0, java.util.concurrent.TimeUnit.MILLISECONDS)
    // android-job keeps one job manager a process, with the job creators of the application that made it
    com.evernote.android.job.JobManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    // the legacy feature launcher, kept a process with the navigation of the application that made it
    com.taltelin.mobile.fragments.common.FeatureLauncher::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    com.taltelin.mobile.analyticsmanager.AnalyticsManager::class.java.getDeclaredField("instances").apply { isAccessible = true }.setInt(null, 0)
    AppStart.EnqueuedWork.queue.clear()
    // the fraud service's log list, agreed once a process
    com.taltelin.mobile.util.fraudcheck.InAuthFraudService.isLogListUpdated = false
    // a process starts in the background, until an activity starts (ProcessLifecycleOwner)
    com.taltelin.mobile.util.syncmanager.SyncTimerManager.appInBackground = true
    (androidx.appcompat.app.AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
    listOf(
        com.taltelin.mobile.customer.profile.room.CustomerProfileDatabase::class.java, com.taltelin.mobile.room.TaltelinAppDatabase::class.java,
        com.taltelin.mobile.room.AppDatabase::class.java, com.taltelin.mobile.modality.room.ModalityDatabase::class.java,
        com.taltelin.mobile.weeklyads.repo.WeeklyAdsDatabase::class.java, com.taltelin.mobile.coupon.db.CouponDatabase::class.java,
        com.taltelin.mobile.polygon_geofences.room.PolygonDatabase::class.java, com.taltelin.mobile.esbg.room.EsbgDatabase::class.java,
        // the profile repository of the database above, kept by the legacy getInstance
        com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository::class.java
    ).forEach { db -> db.declaredFields.filter { it.type == db }.forEach { it.isAccessible = true; it.set(null, null) } }
}
