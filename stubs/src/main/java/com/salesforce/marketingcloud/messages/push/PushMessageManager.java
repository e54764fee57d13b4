/*
 * Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
 * serves. It does no Marketing Cloud work and sends nothing: it keeps the push token, contact key
 * and attributes it is given in memory, and no push message is ever a Marketing Cloud one.
 */
package com.salesforce.marketingcloud.messages.push;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.Map;

public final class PushMessageManager {
    private String pushToken;

    public PushMessageManager() {
    }

    /** Without the service no message comes from Marketing Cloud, so this is always false. */
    public static boolean isMarketingCloudPush(RemoteMessage message) {
        return false;
    }

    /** Shows nothing and reports the message as not handled. */
    public boolean handleMessage(RemoteMessage message) {
        return false;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }

    public Map<String, Object> getPushDebugInfo() {
        return Collections.singletonMap("pushToken", pushToken);
    }
}
