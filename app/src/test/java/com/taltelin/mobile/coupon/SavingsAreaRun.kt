package com.taltelin.mobile.coupon

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.coupon.cashback.tab.view.CashBackCardView
import com.taltelin.mobile.coupon.list.view.CouponCardView
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.contract.ModalityResult
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandInServer

/**
 * Runs the jobs of coupons, savings, weekly ads and sale items as the app joins them: the stand-in
 * server (one per test class), the launcher loaded, then the job's screen with the app's intents.
 */
class SavingsAreaRun(server: BackendStandInServer, url: String) {
    val launch = AppStart.Launch()
    val app: Application
    val taltelin get() = (app as TaltelinContextProvider).taltelinContext

    init {
        launch.selectEnvironment(server, url)
        app = RuntimeEnvironment.getApplication()
        val loading = launch.start(app, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        launch.runFor(app, AppStart.ROUTE_TIMEOUT_MS) { shadowOf(app).nextStartedActivity }
        // routed on, loading has finished: the system pauses it, so that its timer and its service events route
        // no more (left resumed, a late load event started another welcome screen in the middle of a job)
        loading.pause().stop()
    }

    /** The intent of the first [screen] started within [millis]; screens started meanwhile are passed over. */
    fun started(screen: Class<out Activity>, millis: Long = 30_000): Intent? = launch.runFor(app, millis) {
        generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }
    }

    /** Chooses the first pickup store near [zip], as the modality picker does. */
    fun pickStore(zip: String = "45202") {
        val manager = taltelin.getComponent(UserModalityManager::class.java)
        runBlocking {
            val stores = manager.getModalityOptionsByZipCode(zip, ModalityType.PICKUP) as ModalityResult.Modalities
            manager.setActiveModality(stores.modalities.first())
        }
    }

    fun open(intent: Intent): Activity = launch.start(app, intent).get()

    /** The texts on [activity]'s screen, once they show all of [wanted]. */
    fun await(activity: Activity, vararg wanted: String): List<String> {
        var seen = emptyList<String>()
        launch.runFor(app, 30_000) {
            seen = launch.texts(activity.window.decorView)
            seen.takeIf { wanted.all { w -> seen.any { w in it } } }
        } ?: fail("${wanted.toList()} not shown on ${activity.javaClass.simpleName}: $seen")
        return seen
    }

    /** The coupon or cash back card titled [title] on [activity]'s list. */
    fun couponCard(activity: Activity, title: String): View {
        fun find(view: View): View? = when {
            (view is CouponCardView || view is CashBackCardView) && title in view.findViewById<TextView>(R.id.coupon_title).text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return checkNotNull(find(activity.window.decorView)) { "no coupon card \"$title\": ${launch.texts(activity.window.decorView)}" }
    }

    /** Taps the clip/unclip button of the coupon card titled [title] on [activity]'s list. */
    fun tapCouponAction(activity: Activity, title: String) =
        couponCard(activity, title).findViewById<View>(R.id.coupon_action_button).findViewById<View>(R.id.kds_button_root_view).performClick()

    /** The shown view of the text [text] on [activity]'s screen, if any. */
    fun find(activity: Activity, text: String): TextView? {
        fun find(view: View): TextView? = when {
            !view.isShown -> null
            view is TextView && view.text.toString().trim() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)
    }

    /** Taps the shown text [text] (its first clickable view, itself or a parent). */
    fun tapText(activity: Activity, text: String) {
        val view = checkNotNull(find(activity, text)) { "\"$text\" not shown: ${launch.texts(activity.window.decorView)}" }
        checkNotNull(generateSequence<View>(view) { it.parent as? View }.firstOrNull { it.isClickable }) { "\"$text\" is not clickable" }.performClick()
    }

    /**
     * Signs the shopper in through the sign-in delegate that [intent] starts: the delegate asks the
     * welcome screen for its result, whose Sign In hands the result on to the sign-in screen, and the
     * delegate gets it back. Returns the delegate.
     */
    fun signInThroughDelegate(intent: Intent): Activity {
        val delegate = open(intent)
        // Robolectric logs every start as a request (code -1): the delegate's own one has a request code
        val forResult = checkNotNull(generateSequence { shadowOf(delegate).nextStartedActivityForResult }.firstOrNull { it.requestCode >= 0 }) {
            "${delegate.javaClass.simpleName} asked for no sign-in"
        }
        val welcome = open(forResult.intent)
        shadowOf(app).clearNextStartedActivities()
        welcome.findViewById<View>(R.id.signInButton).performClick()
        val forwarded = checkNotNull(launch.runFor(app, 30_000) {
            // the one that hands the result on: another sign-in screen may have been started meanwhile
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull {
                it.component?.className == LoginToApplicationActivity::class.java.name && it.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0
            }
        }) { "welcome's Sign In opened no sign-in screen that hands the result on" }
        val login = open(forwarded)
        checkNotNull(launch.runFor(app, 30_000) { login.findViewById<KdsEmailInput>(R.id.login_email_field) }).text = "shopper@example.com"
        login.findViewById<KdsPasswordInput>(R.id.login_password_field).setText("Groceries1!")
        login.findViewById<View>(R.id.login_sign_in_button).performClick()
        checkNotNull(launch.runFor(app, 30_000) { login.takeIf { it.isFinishing } }) { "sign-in did not finish: ${launch.texts(login.window.decorView)}" }
        // the sign-in screen's result goes back, under the delegate's request code, to the delegate
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java).apply { isAccessible = true }
            .invoke(delegate, forResult.requestCode, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        return delegate
    }
}
