package com.taltelin.mobile.push

import android.content.ComponentName
import android.content.Intent
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.notifications.NotificationManager
import com.salesforce.marketingcloud.notifications.NotificationMessage
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingActivity
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingHelper
import com.taltelin.mobile.push.impl.PushManager
import com.taltelin.mobile.signIn
import com.taltelin.mobile.arrive.ElvetroArriveEventWrapper
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog
import stubs.backend.BackendStandInServer
import java.util.UUID

/** Push jobs: what FCM delivers (a message, a new token) reaches the app's messaging service, which hands it on; a signed-in shopper who opts in is registered with Marketing Cloud under the mapped GUID. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [ShadowFirebaseInstanceId::class])
class PushJobsTest {
    private val server = BackendStandInServer()
    private val url = server.start(0)

    @Before
    fun newPushProcess() {
        // the push controller's started flag is one a process, as the app's other statics (newProcess)
        Class.forName("com.taltelin.mobile.push.impl.PushManager").getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(null, false)
        ShadowFirebaseInstanceId.token = "fcm-token-1"
    }

    @After
    fun stopServer() = server.stop()

    /** What the Marketing Cloud stand-in holds of the registration and the token. */
    private fun marketingCloud(): String {
        var held = ""
        MarketingCloudSdk.requestSdk { held = it.registrationManager.toString() + ", token=" + it.pushMessageManager.pushToken }
        return held
    }

    /** Opens the push opt-in, as the app starts it, and taps [button]; waits until it closes. */
    private fun optIn(loaded: LoadedApp, button: Int) {
        val onboarding = loaded.open(PushNotificationsOnboardingActivity.create(loaded.app))
        onboarding.findViewById<android.view.View>(button).performClick()
        assertNotNull(loaded.launch.runFor(loaded.app, 30_000) { onboarding.takeIf { it.isFinishing } })
    }

    /** Opting in registers the shopper's mapped GUID and e-mail with the token that push's start fetched; a registered shopper's start starts push again. */
    @Test
    fun optingInRegistersTheMappedGuidAsContactKeyWithTheToken() {
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        loaded.launch.signIn(app)
        optIn(loaded, R.id.onboarding_primary_button)
        val guid = UUID.nameUUIDFromBytes(("guid:" + server.data.users.getValue("shopper@example.com").profileId).toByteArray()).toString()
        val held = loaded.launch.runFor(app, 30_000) { marketingCloud().takeIf { guid in it } }
        assertEquals("contactKey=$guid, attributes={email=shopper@example.com}, token=fcm-token-1", held)
        assertEquals(guid, PushNotificationsOnboardingHelper.getMappedGuid((app as TaltelinContextProvider).taltelinContext))
        // the registered shopper's next start (a new process) starts push again, with that start's token
        newPushProcess()
        ShadowFirebaseInstanceId.token = "fcm-token-2"
        app.javaClass.getMethod("initPushNotifications\$core_release").invoke(app)
        assertNotNull(loaded.launch.runFor(app, 30_000) { marketingCloud().takeIf { it.endsWith("token=fcm-token-2") } })
    }

    /** Signed out, the mapped GUID call is refused: nothing is registered, the opt-in closes and comes back later. */
    @Test
    fun aRefusedMappedGuidRegistersNothing() {
        val loaded = LoadedApp(server, url)
        val before = marketingCloud()
        optIn(loaded, R.id.onboarding_primary_button)
        val context = (loaded.app as TaltelinContextProvider).taltelinContext
        assertNotNull(loaded.launch.runFor(loaded.app, 30_000) {
            context.preferencesManager.getInteger(PushNotificationsOnboardingHelper.PUSH_ONBOARD_COUNT, 0).takeIf { it == 1 }
        })
        assertFalse(PushNotificationsOnboardingHelper.isRegisteredForPush(context))
        assertEquals(before, marketingCloud())
    }

    @Test
    fun aMessageGoesToTheArrivalSessionAndANewTokenToMarketingCloud() {
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        val context = (app as TaltelinContextProvider).taltelinContext
        // a placed pickup order has started the arrival session, as its order complete screen does
        ElvetroArriveEventWrapper(app, context.banner, context.getComponent(ApplicationEnvironmentComponent::class.java))
        ShadowLog.clear()
        // a high priority message, which Play services' broadcast hands on through a service start
        FcmBroadcastProcessor(app).process(Intent("com.google.android.c2dm.intent.RECEIVE")
            .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("cscmd", "99").putExtra("google.message_id", "m-1"))
        assertNotNull(loaded.launch.runFor(app, 30_000) {
            ShadowLog.getLogsForTag("CSUserSession").firstOrNull { it.msg == "FCM Test Successful" }
        })
        // a new token, which FCM hands on to the service bound as the system binds it
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val service = app.packageManager.resolveService(event, 0)!!.serviceInfo
        val bound = Robolectric.buildService(Class.forName(service.name).asSubclass(android.app.Service::class.java), event).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(event, ComponentName(app, service.name), bound.onBind(event))
        FcmBroadcastProcessor(app).process(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-2"))
        val token = loaded.launch.runFor(app, 30_000) {
            var token: String? = null
            MarketingCloudSdk.requestSdk { token = it.pushMessageManager.pushToken }
            token
        }
        assertEquals("fcm-token-2", token)
    }

    /** A tapped notification whose deep link has no Adobe id (a plain app link, as the weekly ad's) opens that link whole. */
    @Test
    fun aTappedNotificationOpensItsPlainAppLinkWhole() {
        val app = LoadedApp(server, url).app
        // what push's start hands Marketing Cloud to open a tapped notification (its stand-in keeps no options), asked as the SDK asks it
        val controller = PushManager.getControllerInstance()
        val launches = controller.javaClass.getDeclaredMethod("getNotificationLaunchIntentProvider").apply { isAccessible = true }
            .invoke(controller) as NotificationManager.NotificationLaunchIntentProvider
        shadowOf(app).clearNextStartedActivities()
        launches.getNotificationPendingIntent(app, NotificationMessage(mapOf("deepLink" to "https://www.owensmarket.com/weeklyad"))).send()
        assertEquals("https://www.owensmarket.com/weeklyad", shadowOf(app).nextStartedActivity?.dataString)
    }
}
