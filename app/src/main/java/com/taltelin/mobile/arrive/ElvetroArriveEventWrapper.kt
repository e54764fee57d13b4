package com.taltelin.mobile.arrive

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.content.ContextCompat

import com.elvetro.sdk.CSUserSession
import com.elvetro.sdk.credentialprovider.BearerTokenCredentialProvider as TokenElvetroCredentialProvider
import com.elvetro.sdk.model.CSUserInfo
import com.google.firebase.messaging.RemoteMessage
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent
import com.taltelin.mobile.util.log.Log

import java.util.Date
import java.util.Locale

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.Minutes

/**
 *  Wrapper class for Elvetro
 */
class ElvetroArriveEventWrapper @Inject constructor(
    private val appContext: Context,
    private val banner: TaltelinBanner,
    applicationEnvironmentComponent: ApplicationEnvironmentComponent
) {

    companion object {

        private const val LOG_TAG = "ElvetroArriveEventWrapper"
        private const val ELVETRO_TOKEN = "elvetroSdk"
        private const val CHANNEL_ID = "TALTELIN_ELVETRO_ARRIVE_CHANNEL_ID"
        /**
         * Minutes passed with the foreground-service notification in setNotification.
         */
        private const val TIME_OFFSET_FOR_NOTIFICATION = 75

        /**
         * Takes the remoteMessage object and determines if it is handled by SDK.
         *
         * @param remoteMessage Remote message from FCM
         */
        @JvmStatic fun handleRemoteNotification(remoteMessage: RemoteMessage) {

            // Only logs the result. Messages the SDK does not handle are not passed on from here.
            if (CSUserSession.getInstance().handlePushNotification(remoteMessage)) {
                Log.d(LOG_TAG, "Elvetro SDK can handle FCM")
            } else {
                Log.d(LOG_TAG, "Elvetro SDK cannot handle FCM")
            }
        }

        /**
         * Unregisters the current user.
         */
        @JvmStatic fun unregisterUser() {

            // Unregisters only when getInstance returns a session.
            if (CSUserSession.getInstance() != null) {
                CSUserSession.getInstance().unregisterTrackingIdentifier()
            }
        }
    }
    /**
     * The SDK session is created when this wrapper is built, so later getInstance calls have a
     * session to act on.
     */
    init {
        CSUserSession.init(appContext,
            TokenElvetroCredentialProvider(applicationEnvironmentComponent.getOption(ELVETRO_TOKEN))
        )
    }

    /**
     * Sends the formatted id of the current user to Elvetro SDK as its tracking identifier.
     *
     * @param userId id of the current user
     */
    private fun registerUser(userId: String) {
        CSUserSession.getInstance().registerTrackingIdentifier(
            ElvetroUtils.formatUserId(userId)
        )
    }

    /**
     * performs all the calls to the Elvetro SDK to start
     * the users trip status to the store.
     *
     */
    fun startTrip(
        userId: String,
        firstName: String,
        lastName: String,
        storeId: String,
        trackToken: String,
        startDateTime: String,
        endDateTime: String
    ) {

        // Both dates are parsed before any SDK call. A malformed value throws ParseException
        // before the user is registered or a trip starts.
        val sDate = ElvetroUtils.convertDateTime(startDateTime)
        val eDate = ElvetroUtils.convertDateTime(endDateTime)

        // The user, user info and notification are all set before the trip starts.
        registerUser(userId)

        setUserInfo(
            firstName,
            lastName
        )

        // Below API 26 no notification is returned, and the trip still starts without one.
        getDefaultNotification(trackToken)?.also {
            setNotification(it)
        }

        startTrip(
            storeId,
            trackToken,
            sDate,
            eDate
        )
    }

    private fun setUserInfo(
        firstName: String,
        lastName: String
    ) {

        val userInfo = CSUserInfo(
            ElvetroUtils.formatUserName(
                firstName,
                lastName
            ), null, null
        )

        CSUserSession.getInstance().setUserInfo(userInfo)
    }

    /**
     * Creates the notification used by the SDK's foreground service.
     *
     * @return a Notification to be used on foreground service, or null below API 26
     */
    private fun getDefaultNotification(orderId: String): Notification? {
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // keeps that channel and only updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val notificationChannel =
                NotificationChannel(
                    CHANNEL_ID,
                    banner.bannerKey, NotificationManager.IMPORTANCE_LOW
                )
            val notificationManager =
                appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)

            return Notification.Builder(
                appContext,
                CHANNEL_ID
            )
                .setContentTitle(banner.displayText)
                .setContentText(
                    String.format(
                        Locale.US,
                        appContext.resources.getString(R.string.notification_content),
                        orderId
                    )
                )
                .setColor(ContextCompat.getColor(appContext, R.color.notification))
                .setSmallIcon(R.drawable.ic_vector_push_coupon)
                .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                .setOngoing(true)
                .build()
        }
        return null
    }

    /**
     * Sets the notification that is passed in to Elvetro SDK.
     *
     * @param notification the Notification that will be used to create the Elvetro Notification.
     */
    private fun setNotification(notification: Notification) {
        CSUserSession.getInstance().setNotificationForForegroundService(
            notification,
            Minutes.minutes(TIME_OFFSET_FOR_NOTIFICATION)
        )
    }

    /**
     * Starts the trip for the users pickup status to the store.
     *
     * @param storeId the store whose site id is used for this trip
     * @param trackToken the token identifying this trip
     * @param startDate - a date when the tracking starts
     * @param endDate - a date when the tracking ends
     */
    private fun startTrip(
        storeId: String,
        trackToken: String,
        startDate: Date,
        endDate: Date
    ) {
        CSUserSession.getInstance().startTripToSiteWithIdentifierAndETA(
            ElvetroUtils.formatStoreId(
                appContext,
                storeId
            ),
            trackToken,
            DateTime(startDate),
            DateTime(endDate),
            "elvetro"
        )
    }
}
