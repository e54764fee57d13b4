package com.taltelin.mobile.push

import android.content.ComponentName
import android.content.Intent
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.arrive.ElvetroArriveEventWrapper
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog
import stubs.backend.BackendStandInServer

/** Push jobs: what FCM delivers (a message, a new token) reaches the app's messaging service, which hands it on. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushJobsTest {
    private val server = BackendStandInServer()
    private val url = server.start(0)

    @After
    fun stopServer() = server.stop()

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
}
