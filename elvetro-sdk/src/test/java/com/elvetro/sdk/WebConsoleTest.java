/*
 * Checks the SDK's web view: its JavaScript bridge registers a user and returns the session's
 * config to the page, and its client keeps console pages inside the view while handing pages of
 * other sites to another activity.
 */
package com.elvetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebConsoleTest extends ElvetroTestSupport {

    @Test
    public void webConsoleSignsUserInAndReadsConfigThroughItsBridge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSWebView view = new CSWebView(activity);
        activity.setContentView(view);
        // The bridge is registered on the view under the name crbsweb.
        CSWebView.CSWebJavaScriptInterface bridge = (CSWebView.CSWebJavaScriptInterface) shadowOf(view).getJavascriptInterface("crbsweb");
        bridge.login("user-13");
        await("registration", () -> server.knows("user-13"));
        deliverLocation(STORE_LAT, STORE_LNG, System.currentTimeMillis());

        bridge.getConfig();
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(view).getLastEvaluatedJavascript();
        // getConfig answers by evaluating script on the view, which the looper idle lets run; it
        // carries the tracking identifier and the last location, with the coordinates printed
        // without trailing zeros.
        assertTrue(script, script.contains("\"tid\":\"user-13\"") && script.contains("\"lat_lng\":\"39.1,-84.51\""));
    }

    @Test
    public void webConsoleOpensPagesOfOtherSitesOutsideTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSWebView view = new CSWebView(activity);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // False keeps the console page in the view; true means the client handled the other site
        // itself, by starting an activity for its URL.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://console.elvetro.com/stores"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://other.example/page"));
        assertEquals("https://other.example/page", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
