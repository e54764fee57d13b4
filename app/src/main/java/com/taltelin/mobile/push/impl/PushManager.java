/*
 * Configures the Marketing Cloud SDK for push and exposes it through the single
 * PushControllerInterface that getControllerInstance returns. init must run first: it builds the
 * SDK config, starts the SDK, passes it the FCM token and sets the static isInitialized flag that
 * register checks. When a notification is built, the launch-intent provider picks what a tap opens
 * from the message's custom keys: a web link stacked over the home screen, an app deep link, or
 * the home screen alone.
 */
package com.taltelin.mobile.push.impl;

import android.app.Application;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.adobe.mobile.Config;
import com.google.firebase.iid.FirebaseInstanceId;
import com.taltelin.mobile.R;
import com.taltelin.mobile.deeplink.moderndeeplink.view.RedirectWebViewActivity;
import com.taltelin.mobile.home.HomeActivity;
import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.registration.Registration;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

/**
 * Manages a push sdk controller.
 */

public class PushManager {

    private static final String LOG_TAG = "PushManager";

    /**
     * A static reference to the sdk controller for easy usage across different
     * screens.
     */
    private static final PushControllerInterface DefaultPushController = new SalesforcePushControllerInterface() {

        // getPushIntentAction returns this action string.
        private static final String ACTION_NOTIFICATION_OPENED = "com.taltelin.mobile.push.DefaultPushController.ACTION_NOTIFICATION_OPENED";
        /**
         * Stored as a String in the bundle.
         */
        static final String EXTRA_NOTIFICATION_ID = "notificationId";
        // Custom keys read from a Marketing Cloud message. The HTTP link key is checked first, so
        // a message carrying both keys opens the web link.
        private static final String DEEP_LINK_KEY = "deepLink";
        private static final String HTTP_LINK_KEY = "httpLink";

        @Override
        public void init(final Application applicationContext) {
            // After a successful init, repeat calls do nothing; after a failed one, init tries
            // again.
            if (isInitialized) {
                return;
            }
            try {
                // The config carries the app id and token from string resources, the coupon icon,
                // the tap handler below, and a channel callback that creates the SDK's default
                // notification channel.
                final MarketingCloudConfig config = MarketingCloudConfig.builder()
                        .setApplicationId(applicationContext.getString(R.string.push_application_id))
                        .setAccessToken(applicationContext.getString(R.string.push_access_token))
                        .setAnalyticsEnabled(true)
                        .setMarketingCloudServerUrl("https://YOUR_TENANT_SUBDOMAIN.device.marketingcloudapis.com/")
                        .setMid("YOUR_MID")
                        .setNotificationCustomizationOptions(
                            NotificationCustomizationOptions.create(
                                R.drawable.ic_vector_push_coupon,
                                getNotificationLaunchIntentProvider(),
                                (context, notificationMessage) -> {
                                    NotificationManager.createDefaultNotificationChannel(context);
                                }
                            ))
                        .build(applicationContext);
                // The status callback only logs, and nothing waits for it, so init can return
                // before the SDK reports its state.
                MarketingCloudSdk.init(applicationContext, config, initializationStatus -> {
                    Log.i(LOG_TAG, "print " +initializationStatus.status());
                });

                // FCM Token
                String pushToken = FirebaseInstanceId.getInstance().
                        getToken(applicationContext.getString(R.string.gcm_sender_id),
                        "FCM");
                // The FCM token fetched just above for gcm_sender_id is handed to the SDK inside
                // requestSdk, whose callback runs once the SDK is ready. The debug lines read the
                // state and token back from that same SDK instance.
                MarketingCloudSdk.requestSdk((sdk) -> {
                            sdk.getPushMessageManager().setPushToken(pushToken);
                            com.taltelin.mobile.util.log.Log.d(LOG_TAG, "sdk state " + sdk.getSdkState().toString());

                            com.taltelin.mobile.util.log.Log.d(LOG_TAG, sdk.getPushMessageManager().getPushDebugInfo().toString());

                            com.taltelin.mobile.util.log.Log.d(LOG_TAG, "push token " + sdk.getPushMessageManager().getPushToken());


                        }
                );
                // The flag is set as soon as these calls are issued, not when the SDK callbacks
                // run.
                isInitialized = true;
            } catch (Exception e) {
                // Any exception from building the config, starting the SDK or fetching the token
                // lands here and leaves the flag false.
                Log.e(LOG_TAG, "Error during PushManager initialization", e);
                isInitialized = false;
            }

        }

        @Override
        public void register(final Application application, final String contactKey, final String email) {
            // Without a prior successful init, the contact key and email are dropped without any
            // error.
            if (!isInitialized) {
                return;
            }
            MarketingCloudSdk.requestSdk(sdk -> {
                // The controller registers itself as the listener, and onRegistrationReceived
                // ignores what it gets. The contact key and the email attribute are saved together
                // in one commit.
                sdk.getRegistrationManager().registerForRegistrationEvents(this);
                sdk.getRegistrationManager().edit()
                        .setContactKey(contactKey)
                        .setAttribute("email", email)
                        .commit();
            });
        }


        @Override
        public void onRegistrationReceived(@NonNull Registration registration) {
        }

        private String getDeepLinkInAppUrl(String oedDeepLink) {
            String[] split = oedDeepLink.split("a.deeplink.id");
            String result = "";
            if (split.length >= 1) {
                boolean hasMarker = split[0].length() < oedDeepLink.length();
                result = split[0].trim();
                result = hasMarker && result.length() >= 1 ? result.substring(0, result.length() - 1) : result;
            }
            return result;
        }

        // The extra under EXTRA_NOTIFICATION_ID holds the whole link string, not a numeric id.
        private  Intent buildAppLinkIntent(String urlString) {
            Uri url = Uri.parse(urlString);
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            intent.putExtra(EXTRA_NOTIFICATION_ID, urlString);
            return intent;
        }

        private NotificationManager.NotificationLaunchIntentProvider getNotificationLaunchIntentProvider() {
            return (context, notificationMessage) -> {
                Intent intent;
                PendingIntent pendingIntent;

                // A random request code for each notification keeps the PendingIntents distinct,
                // so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier
                // notification's intent.
                Random rnd = new Random();
                int arc = rnd.nextInt();
                Map<String, String> customKeys = notificationMessage.customKeys();

                if (com.taltelin.mobile.util.log.Log.isLoggingEnabled()) {
                    for (String  key : customKeys.keySet()) {
                        String value = customKeys.get(key);
                        com.taltelin.mobile.util.log.Log.i(LOG_TAG, "customKeys !==! " + "key : " + key + "  value : " + value );
                    }
                }

                if (customKeys.containsKey(HTTP_LINK_KEY)) {
                    String httpLink = customKeys.get(HTTP_LINK_KEY);
                    pendingIntent = buildPendingIntent(context.getApplicationContext(), httpLink, arc);

                } else if (customKeys.containsKey(DEEP_LINK_KEY)) {
                    // Only deep links are reported to Adobe tracking, and they are reported
                    // untrimmed; the intent itself uses the trimmed link.
                    Config.trackAdobeDeepLink(Uri.parse(customKeys.get(DEEP_LINK_KEY)));
                    pendingIntent = PendingIntent.getActivity(
                            context,
                            arc,
                            buildAppLinkIntent(getDeepLinkInAppUrl(Objects.requireNonNull(customKeys.get(DEEP_LINK_KEY)))),
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
                } else {
                    intent = new Intent(context, HomeActivity.class);
                    pendingIntent = PendingIntent.getActivity(context, arc, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // The PendingIntent from each branch passes through the SDK's analytics redirect
                // before it is returned.
                return NotificationManager.redirectIntentForAnalytics(context, pendingIntent, notificationMessage, true);
            };

        }

        // Builds a back stack of the home screen and then the web view with its declared parents,
        // so pressing back from the page lands on home. The random code keeps this stack's
        // PendingIntent apart from other notifications.
        private PendingIntent buildPendingIntent(Context context, String httpLink, int arc) {
            Intent homeIntent = HomeActivity.Companion.buildHomeActivityIntent(context);
            Intent webViewIntent = RedirectWebViewActivity.buildIntent(context, httpLink, false);

            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            taskStackBuilder.addNextIntent(homeIntent);
            taskStackBuilder.addNextIntentWithParentStack(webViewIntent);
            return taskStackBuilder.getPendingIntent(arc, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Tags are not stored: each call returns a new empty set, and setPushTags discards its
        // argument.
        @Override
        public Set<String> getPushTags() {
            return new HashSet<>(0);
        }

        @Override
        public void setPushTags(final Set<String> pushTags) {
        }

        // The answers are fixed: push reports enabled but unsupported, enablePush and disablePush
        // do nothing, and the push ID is an empty string.
        @Override
        public boolean isPushEnabled() {
            return true;
        }

        @Override
        public boolean isPushSupported() {
            return false;
        }

        @Override
        public void enablePush() {
        }

        @Override
        public void disablePush() {
        }

        @Override
        public String getPushID() {
            return "";
        }

        @Override
        public String getPushIntentAction() {
            return ACTION_NOTIFICATION_OPENED;
        }
    };

    /**
     * Static and shared by the one controller; only init writes it, and init and register read it.
     */
    private static boolean isInitialized;

    /**
     * Retrieves the sdk controller instance.
     * 
     * @return the Default Push Controller
     */
    public static PushControllerInterface getControllerInstance() {
        return DefaultPushController;
    }
}
