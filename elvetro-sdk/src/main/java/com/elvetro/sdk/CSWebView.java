/*
 * A WebView that hosts Elvetro web pages and gives them a JavaScript bridge, registered as
 * "crbsweb", through which page scripts drive session work (registering or unregistering a
 * tracking id, starting and completing trips, notifying store staff), read location and config,
 * manage cookies and stored values, and forward analytics and OAuth requests to host-supplied
 * delegates. Every reply to the page goes through sendJSMessage, which turns a map into JSON with
 * Gson and posts a script that calls the page's cwebLoader with "START", the payload and "STOP".
 * Session operations that finish later subscribe to the session's event bus before starting the
 * work, reply "Started" at once, and send a second reply when the event arrives. The constructors
 * run init, which wires the bridge to this view and installs a WebViewClient that sends tel,
 * mailto, geo, settings and non-Elvetro http(s) links to other activities. Host code is expected
 * to call loadPage before setOauthToken can push a token into the page.
 */
package com.elvetro.sdk;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvetro.sdk.util.ErrorUtils;
import com.elvetro.sdk.util.SdkLogger;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import rx.Subscription;
import rx.functions.Action1;

public class CSWebView extends WebView
{

    /**
     * The same domain decides which http(s) hosts stay inside this view and which cookies
     * storeElvetroCookies copies into the session; a host matches when it equals this value or
     * ends with "." plus this value.
     */
    private static final String ELVETRO_DOMAIN = "elvetro.com";
    private static final String TAG             = "CSWebView";
    /**
     * Set only by loadPage and never reset here; while false, setOauthToken stores the token
     * without telling the page.
     */
    private boolean               mPageLoaded;
    /**
     * Raw map returned to the page by the bridge's getRequestContext; null is sent as an empty
     * object, and the bridge's clearRequestContext sets it back to null.
     */
    private HashMap               mRequestContext;
    /**
     * Created in init; bridge methods and setOauthToken send every reply through it.
     */
    private CSWebJavaScriptInterface mJSInterface;
    private String                mOauthToken;

    public final static int GET_OAUTH_TOKEN_RESULT_CODE = 42;

    /**
     * The delegates may be null; each bridge method that uses one checks it first and only logs
     * when it is missing.
     */
    LoginDelegate loginDelegate;
    CSWebViewAnalyticsDelegate analyticsDelegate;
    CSPermissionDelegate permissionDelegate;

    //RxJava Subscriptions used in the JS interfaces
    Subscription registerTrackingIdSubscription;
    Subscription unRegisterTrackingIdSubscription;
    Subscription notifyAssociateSubscription;
    Subscription completeTripAllSubscription;
    Subscription completeTripSubscription;
    Subscription startTripSubscription;


    /**
     * All three constructors call init, so the bridge, settings and URL handling are set up
     * whether the view is built in code or inflated from a layout.
     */
    public CSWebView(final Context context) {
        super(context);
        init(context);
    }


    public CSWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public CSWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /*
     * Opens the system location settings screen and reloads the page.
     */
    final void handleSettingsIntent(final WebView view) {
        // The reload is posted so that it runs from the view's message queue after startActivity
        // returns, letting the page read the location state again.
        getContext().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        view.post(new Runnable() {
            @Override
            public void run() {
                view.reload();
            }
        });
    }

    final void handleTelIntent(final WebView view, final String url) {
        // ACTION_DIAL only opens the dialer with the number from the tel: URL filled in; the user
        // still has to place the call.
        final Intent shareIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse(url));
        getContext().startActivity(shareIntent);
        view.reload();
    }

    final void handleUrlIntent(final WebView view, final String url) {
        final MailTo mailTo = MailTo.parse(url);
        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailTo.getBody());
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailTo.getSubject());
        shareIntent.putExtra(android.content.Intent.EXTRA_CC, mailTo.getCc());
        // The message/rfc822 type makes the system offer apps that handle email for this send
        // intent.
        shareIntent.setType("message/rfc822");
        getContext().startActivity(shareIntent);
        view.reload();
    }

    private void init(final Context context) {
        // The bridge must know its enclosing view before any page script runs, because
        // sendJSMessage and clearRequestContext go through mWebView.
        mJSInterface = new CSWebJavaScriptInterface(context);
        mJSInterface.setEnclosingWebView(this);

        // Page scripts reach each public @JavascriptInterface method of the bridge as
        // window.crbsweb.<methodName>.
        addJavascriptInterface(mJSInterface, "crbsweb");

        // JavaScript must be on both for page scripts to call the bridge and for the reply scripts
        // built in sendJSMessage to run.
        getSettings().setJavaScriptEnabled(true);
        // A wide viewport with overview mode and an initial scale of 1 makes the page fit the
        // view's width before the user zooms.
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        setInitialScale(1);
        //Added to allow zoom on the view
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);

        // Installs a process-wide cookie handler that accepts all cookies, but only when none is
        // set; logOut and the cookie bridge methods cast the default handler to CookieManager and
        // work on its store.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // The special schemes are checked first; returning true tells the WebView not to
                // load the URL itself.
                if(url.startsWith("tel:")){
                    handleTelIntent(view, url);
                    return true;
                }
                if(url.startsWith("mailto:")){
                    handleUrlIntent(view,url);
                    return true;
                }
                if(url.startsWith("geo:")){
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    view.reload();
                    return true;
                }
                // A page link starting with this prefix opens the system location settings instead
                // of loading.
                if(url.startsWith("cvs.csopenlocationsettings")){
                    handleSettingsIntent(view);
                    return true;
                }
                // Web pages outside the Elvetro domain open outside this view, away from its native bridge.
                final Uri uri = Uri.parse(url);
                final String host = uri.getHost();
                if(("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                        && (host == null || !(host.equals(ELVETRO_DOMAIN) || host.endsWith("." + ELVETRO_DOMAIN)))){
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                }
                // Any other scheme, or an Elvetro host, is loaded by the WebView itself.
                return false;
            }
        });
    }

    public String getOauthToken()
    {
        return mOauthToken;
    }

    public HashMap getRequestContext() {
        return mRequestContext;
    }

    public String getSDKVersion() {
        CSUserSession.getImpl();
        return CSSession.getSDKVersion();
    }

    public void loadPage()
    {
        // Does not load a URL; it marks the page as loaded so later setOauthToken calls reach it,
        // and asks the session to restore the cookies it stored.
        mPageLoaded = true;
        CSUserSession.getImpl().loadElvetroSDKCookies();
    }

    public void logOut() {
        // Casts the default handler to CookieManager without a null check, unlike
        // clearElvetroCookies; removes every cookie in the store, not only Elvetro ones, then
        // clears the session's stored copy.
        final CookieManager cookieManager = (CookieManager)CookieHandler.getDefault();
        final CookieStore cookieStore = cookieManager.getCookieStore();
        cookieStore.removeAll();
        CSUserSession.getImpl().clearElvetroSDKCookies();
        Log.d(TAG, "*** logOut");
    }

    public void registerAnalyticsCallBack(CSWebViewAnalyticsDelegate analyticsDelegate) {
        this.analyticsDelegate = analyticsDelegate;
    }

    public void registerCallBack(final LoginDelegate loginDelegate) {
        this.loginDelegate = loginDelegate;
    }

    public void registerPermissionCallBack(final CSPermissionDelegate permissionDelegate) {
        this.permissionDelegate = permissionDelegate;
    }

    /**
     * After loadPage, the page gets an "oauthLogin" message whose success flag is whether the
     * token is non-null; for example setOauthToken(null) sends success "false" with "oauth-token"
     * set to "".
     */
    public void setOauthToken(String pOauthToken)
    {
        mOauthToken = pOauthToken;
        if(mPageLoaded){
            HashMap<String, Object> responseDict = new HashMap<String, Object>();
            responseDict.put("oauth-token", mOauthToken == null ? "" : mOauthToken);
            mJSInterface.sendJSMessage("oauthLogin", mOauthToken != null, null, null, null, responseDict);
        }
    }

    public void setRequestContext(HashMap pRequestContext)
    {
        mRequestContext = pRequestContext;
    }

    class CSWebJavaScriptInterface {
        private static final String TAG = "CSWebJSInterface";
        private Context context;
        CSWebView mWebView;

        public CSWebJavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Returns false after sending a failure reply named after the calling method; invalid API
         * keys are checked first, so code "1002" is sent even when no tracking id exists as well,
         * and "1001" is sent only when the keys are valid and requiresTid is true.
         */
        private boolean validateSessionState(final boolean requiresTid, final String functionName)
        {
            final CSUserSession session = CSUserSession.getInstance();
            if(session.getState() == CSSessionState.InvalidAuth)
            {
                final String errorMsg = "Invalid API Keys";
                final String errorCode = "1002";
                sendJSMessage(functionName, false, null, errorMsg, errorCode, null);
                return false;
            }
            else if(requiresTid && session.getTrackingIdentifier() == null)
            {
                final String errorMsg = "No User logged in";
                final String errorCode = "1001";
                sendJSMessage(functionName, false, null, errorMsg, errorCode, null);
                return false;
            }
            return true;
        }

        @JavascriptInterface
        public void clearElvetroCookies() {
            // Unlike logOut, this returns quietly when no handler or store exists, and it sends no
            // reply to the page.
            final CookieManager cookieManager = (CookieManager)CookieHandler.getDefault();
            if (cookieManager == null)
                return;
            final CookieStore cookieStore = cookieManager.getCookieStore();
            if (cookieStore == null)
                return;
            cookieStore.removeAll();
            CSUserSession.getImpl().clearElvetroSDKCookies();
            Log.d(TAG, "*** clearElvetroCookies called");
        }

        @JavascriptInterface
        public void clearRequestContext(){
            // After this, the bridge's getRequestContext sends the page an empty map.
            mWebView.setRequestContext(null);
            Log.d(TAG, "clearRequestContext - Cleared request Context");
        }

        @JavascriptInterface
        public void disableCVSLogging() {
            // The reply uses method_name "disableLogging", not the bridge method's own name;
            // enableCVSLogging does the same with "enableLogging".
            SdkLogger.disableLogging();

            HashMap<String, Object> responseDict = new HashMap<String, Object>();
            responseDict.put("status","success");
            sendJSMessage("disableLogging", true, null, null, null, responseDict);
        }

        @JavascriptInterface
        public void disableDebug() {
            // setWebContentsDebuggingEnabled needs API 19 and applies to every WebView in the
            // process; these calls send no reply.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(false);
            }
        }

        @JavascriptInterface
        public void enableCVSLogging() {
            SdkLogger.enableLogging();

            HashMap<String, Object> responseDict = new HashMap<String, Object>();
            responseDict.put("status","success");
            sendJSMessage("enableLogging", true, null, null, null, responseDict);
        }

        @JavascriptInterface
        public void enableDebug() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        /**
         * Always sends exactly one "getConfig" reply with success true: at once when a location is
         * known, otherwise from the location callback with either lat_lng or location_error added
         * to the same map.
         */
        @JavascriptInterface
        public void getConfig() {
            final HashMap<String, Object> responseDict = new HashMap<String, Object>();

            final ADData adData = LocationWatcher.getInstance().buildAdData();
            final int size = adData!=null?adData.locations.size():0;
            String latLng = null;

            //Recent location from location watcher
            if(size>0) {
                // The last entry of the watcher's location list is taken as the most recent one.
                final LocationReport.Location location = adData.locations.get(size-1);
                // Formats with %s in the default locale, while the callback path below uses
                // Locale.US and %f, which gives six decimals with a dot, such as
                // "40.712800,-74.006000".
                latLng =  String.format("%s,%s",location.lat,location.lng);
                responseDict.put("lat_lng", latLng);
            }
            else {
                //Use the last known location from the location provider
                final Location location = LocationProvider.getLastKnownLocation();
                if(location!=null){
                    latLng =  String.format("%s,%s",location.getLatitude(),location.getLongitude());
                    responseDict.put("lat_lng", latLng);
                }
            }

            //add the SDK version
            final CSUserSession session = CSUserSession.getInstance();
            responseDict.put("sdk_version", CSSession.getSDKVersion());

            //is the user tracking ?
            responseDict.put("is_tracking", session.isTracking()?"1":"0");

            //location status
            final LocationStatus status = ErrorUtils.isLocationEnabled() ? LocationStatus.LOCATION_ENABLED : LocationStatus.LOCATION_DISABLED;
            responseDict.put("location_status", status.status);

            //tid registered or null
            final String trackingId = session.getTrackingIdentifier();
            if(trackingId!=null) {
                responseDict.put("tid", trackingId);
            }

            // responseDict is final so the callback can add to it and send it after this method
            // has returned.
            if (responseDict.get("lat_lng") == null) {
                final LocationProvider provider = new LocationProvider(CSWebView.this.getContext());
                provider.requestCurrentLocation(new LocationCallback() {
                            @Override
                            public void onCurrentLocation(final Location location) {
                                responseDict.put("lat_lng", String.format(Locale.US, "%f,%f", location.getLatitude(), location
                                        .getLongitude()));
                                sendJSMessage("getConfig", true, null, null, null, responseDict);
                            }

                            @Override
                            public void onError(final String errorMsg) {
                                responseDict.put("location_error",errorMsg==null?"Error retrieving location.":errorMsg);
                                sendJSMessage("getConfig", true, null, null, null, responseDict);
                            }
                        }
                );
            }
            else
            {
                sendJSMessage("getConfig", true, null, null, null, responseDict);
            }
        }

        @JavascriptInterface
        public void getCurrentLocation(){
            final LocationProvider provider = new LocationProvider(CSWebView.this.getContext());
            provider.requestCurrentLocation(
                    new LocationCallback() {
                        @Override
                        public void onCurrentLocation(final Location location) {
                            final HashMap<String, Object> responseDict = new HashMap<String, Object>();
                            responseDict.put("lat_lng", String.format(Locale.US, "%f,%f", location.getLatitude(), location
                                    .getLongitude()));
                            // Success carries lat_lng and an info message; failure sends success
                            // false with the provider's message, or a default text when it is
                            // null, under "error".
                            sendJSMessage("getCurrentLocation", true, "Received Location", null, null, responseDict);
                        }

                        @Override
                        public void onError(final String errorMsg) {
                            final HashMap<String, Object> responseDict = new HashMap<String, Object>();
                            responseDict.put("error",errorMsg==null?"Error retrieving location.":errorMsg);
                            sendJSMessage("getCurrentLocation", false, null, "Error retrieving location", null,
                                    responseDict);
                        }
                    }
            );
        }

        @JavascriptInterface
        public void getLocationPermission(){
            final HashMap<String, Object> responseDict = new HashMap<String, Object>();
            if (permissionDelegate != null) {
                permissionDelegate.getLocationPermission();
            }
            // Replies at once with success true and an empty map whether or not a delegate exists;
            // the permission result is not reported through this reply.
            sendJSMessage("getLocationPermission", true, null, null, null, responseDict);
        }

        @JavascriptInterface
        public void getRequestContext() {
            HashMap requestContext = mWebView.getRequestContext();
            // A null context becomes an empty map, so the page always receives a response_dict.
            sendJSMessage("getRequestContext", true, null, null, null, (requestContext == null) ? new HashMap<String, Object>() : requestContext);
        }

        @JavascriptInterface
        public void getStoreOpsToNotify(){
            final HashMap<String, Object> responseDict = new HashMap<String, Object>();
            final CSUserSession session = CSUserSession.getInstance();
            String trackingId = session.getTrackingIdentifier();

            // The tid is added only when present, and store ids only while the session is tracking
            // and the set is not empty.
            if(trackingId!=null){
                responseDict.put("tid", trackingId);
                if(session.isTracking()){
                    Set<String> sites = session.getSitesToNotifyMonitoringSessionUserOfArrival();
                    if(sites.size()>0){
                        // Sent as the set's toString text, such as "[12, 34]" for a standard Java
                        // set, not as a JSON array.
                        responseDict.put("store_ids_to_notify", sites.toString());
                    }
                }
            }

            sendJSMessage("getStoreOpsToNotify", true, null, null, null, responseDict);
        }

        @JavascriptInterface
        public void login(final String trackingId) {
            // A tracking id is not required here because this call is what registers one.
            if(!validateSessionState(false, "login"))
            {
                return;
            }
            HashMap<String, Object> responseDict = new HashMap<String, Object>();
            // A null or empty id leaves out the tid key, yet it is still passed to
            // registerTrackingIdentifier below.
            if(trackingId != null && !trackingId.isEmpty()) {
                responseDict.put("tid", trackingId);
            }

            // The listener is subscribed before registration starts, so a result that the bus
            // delivers during the call below still reaches it.
            registerTrackingIdSubscription = CSUserSession.getImpl().getEventBus().
                    getObservable(Path.USER,Type.REGISTER_TRACKING_ID).subscribe(new Action1<Event>() {
                        @Override
                        public void call(Event event) {
                            if(event.status == Status.SUCCESS) {
                                responseDict.put("status","Success");
                                sendJSMessage("login", true, "tid successfully registered",null,null,responseDict);
                            }
                            else {
                                // A failed event carries a CSErrorCode in event.object, and its
                                // toString becomes the status; success is still sent as true, so
                                // the page reads the outcome from status.
                                CSErrorCode errorCode = (CSErrorCode) event.object;
                                responseDict.put("status",errorCode.toString());
                                sendJSMessage("login", true,"cannot register tid",null,null,responseDict);

                            }
                            // Unsubscribing after the first event means each listener answers only
                            // one registration result.
                            if(registerTrackingIdSubscription != null) {
                                registerTrackingIdSubscription.unsubscribe();
                            }
                        }
                    });

            Log.d(TAG,"RADLOG : login " + trackingId);
            CSUserSession.getImpl().registerTrackingIdentifier(trackingId);
            // The immediate reply and the later result share responseDict, so the final reply
            // replaces "Started" under status.
            responseDict.put("status", "Started");
            sendJSMessage("login ",true, "started registering tid",null,null,responseDict);
        }

        @JavascriptInterface
        public void logout() {
            // Requires a logged-in tracking id; otherwise validateSessionState replies with code
            // "1001" and nothing is unregistered.
            if(!validateSessionState(true, "logout"))
            {
                return;
            }
            HashMap<String, Object> responseDict = new HashMap<String, Object>();
            unRegisterTrackingIdSubscription = CSUserSession.getImpl().getEventBus().
                    getObservable(Path.USER,Type.UNREGISTER_TRACKING_ID).subscribe(new Action1<Event>() {
                        @Override
                        public void call(Event event) {
                            if(event.status == Status.SUCCESS) {
                                responseDict.put("status","Success");
                                sendJSMessage("logout", true, "tid successfully unregistered",null,null,responseDict);
                            }
                            else {
                                CSErrorCode errorCode = (CSErrorCode) event.object;
                                responseDict.put("status",errorCode.toString());
                                sendJSMessage("logout", true,"cannot unregister tid",null,null,responseDict);

                            }
                            if(unRegisterTrackingIdSubscription != null) {
                                unRegisterTrackingIdSubscription.unsubscribe();
                            }
                        }
                    });

            Log.d(TAG,"RADLOG : logout");
            CSUserSession.getImpl().unregisterTrackingIdentifier();
            responseDict.put("status","Started");
            sendJSMessage("logout ",true,"started unregistering tid",null,null,responseDict);
        }

        @JavascriptInterface
        public void notifyAssociate(final String storeId){
            CSUserSession session = CSUserSession.getImpl();
            // Returns without any reply when there is no tracking id or storeId is null, and does
            // not check API key state the way validateSessionState does.
            if(session.getTrackingIdentifier()==null || storeId==null ){
                return;
            }

            HashMap<String, Object> responseDict =  new HashMap<String, Object>();
            responseDict.put("storeops_notified_at_store",storeId);
            notifyAssociateSubscription = CSUserSession.getImpl().getEventBus().
                    getObservable(Path.USER,Type.NOTIFY_MONITORING_SESSION_USER).subscribe(new Action1<Event>() {
                        @Override
                        public void call(Event event) {
                            if(event.status == Status.SUCCESS) {
                                responseDict.put("status","Success");
                                sendJSMessage("notifyAssociate", true, "store ops notified",null,null,responseDict);
                            }
                            else {
                                CSErrorCode errorCode = (CSErrorCode) event.object;
                                responseDict.put("status",errorCode.toString());
                                sendJSMessage("notifyAssociate", true,"cannot notify store ops",null,null,responseDict);

                            }
                            if(notifyAssociateSubscription != null) {
                                notifyAssociateSubscription.unsubscribe();
                            }
                        }
                    });

            // The store id is wrapped as a CSSite; the bus listener above reports the result with
            // the store id kept under "storeops_notified_at_store".
            CSUserSession.getImpl().notifyMonitoringSessionUserOfArrivalAtSite(new CSSite(storeId));

            responseDict.put("status","Started");
            sendJSMessage("notifyAssociate",true,"started to notify store ops",null,null,responseDict);

        }

        @JavascriptInterface
        public void oauthLogin() {
            // No reply is sent here; the page hears back when the host later calls setOauthToken,
            // which sends the "oauthLogin" message.
            String outputMsg = "unable invoke method csWebViewRequiresOAuthToken from a null object";
            if (loginDelegate != null) {
                loginDelegate.csWebViewRequiresOAuthToken();
                outputMsg = "*** oauthLogin called";
            }

            Log.d(TAG, outputMsg);
        }

        @JavascriptInterface
        public void oauthValidationError(final String errorCode) {

            String outputMsg = "unable invoke method csWebViewTokenValidationFailedWithErrorCode from a null object";

            if (loginDelegate != null) {
                // Integer.valueOf parses the string as a decimal int, so a null or non-numeric
                // code throws NumberFormatException before the delegate is called.
                final int errorCodeInt = Integer.valueOf(errorCode).intValue();
                loginDelegate.csWebViewTokenValidationFailedWithErrorCode(errorCodeInt);
                outputMsg = "*** oauthValidationError called";
            }

            Log.d(TAG, outputMsg);
        }

        /**
         * Reads a persisted string value for the WebView.
         *
         * @param key
         *            -> The key where the value is stored
         * @return -> The persisted value for the key
         */
        @JavascriptInterface
        public String readFromDefaults(final String key) {
            // The bridge passes the returned string back to the page script directly, unlike most
            // bridge methods, which answer through sendJSMessage.
            return CSUserSession.getImpl().getPersistedValueForKey(key);
        }

        public void sendJSMessage(final String functionName, final boolean success, final String infoMsg, final String errorMsg,
                           final String errorCode,
                           final HashMap<String,Object> response)
        {
            // Builds the reply envelope; for example getRequestContext with no context gives JSON
            // such as {"method_name":"getRequestContext","success":"true","response_dict":{}},
            // with info_msg, error_msg and error_code present only when non-null.
            final Map m = new HashMap();
            m.put("method_name", functionName);
            m.put("success", success?"true":"false");
            if (infoMsg != null) {
                m.put("info_msg", infoMsg);
            }
            if (errorMsg != null) {
                m.put("error_msg", errorMsg);
            }
            if (errorCode != null) {
                m.put("error_code", errorCode);
            }
            Gson gson = new Gson();
            if(response!=null) {
                m.put("response_dict", response);
            }
            final String responseOutput = gson.toJson(m);

            // Posted to the view because bridge methods run on a background thread and WebView
            // script calls must happen on the UI thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // The JSON goes inside a single-quoted JS string, so backslashes are doubled
                    // before quotes are escaped; in the other order the backslashes added for
                    // quotes would be doubled too. For example {"a":"it's"} becomes
                    // '{"a":"it\'s"}'.
                    final String script = String.format("cwebLoader(\"%s\"); cwebLoader('%s');cwebLoader(\"%s\");", "START", responseOutput.replace("\\", "\\\\").replace("'", "\\'"), "STOP");
                    // evaluateJavascript exists from API 19; older versions run the same script as
                    // a javascript: URL.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mWebView.evaluateJavascript(script, null);
                    } else {
                        mWebView.loadUrl("javascript:" + script);
                    }
                }
            });
        }

        public void setEnclosingWebView(final CSWebView webView) {
            mWebView = webView;
        }

        @JavascriptInterface
        public void showSettings() {
            // Shares the settings path with the "cvs.csopenlocationsettings" links caught in
            // shouldOverrideUrlLoading, reload included.
            CSWebView.this.handleSettingsIntent(mWebView);
        }

        @JavascriptInterface
        public void stopAllTracking(){
            // Needs a tracking id; the flow matches login, with COMPLETE_ALL_TRIPS events giving
            // the final status.
            if(!validateSessionState(true, "stopAllTracking"))
            {
                return;
            }
            HashMap<String, Object> responseDict =  new HashMap<String, Object>();
            completeTripAllSubscription = CSUserSession.getImpl().getEventBus().
                    getObservable(Path.USER,Type.COMPLETE_ALL_TRIPS).subscribe(new Action1<Event>() {
                        @Override
                        public void call(Event event) {
                            if(event.status == Status.SUCCESS) {
                                responseDict.put("status","Success");
                                sendJSMessage("stopAllTracking", true, "stopped all tracking",null,null,responseDict);
                            }
                            else {
                                CSErrorCode errorCode = (CSErrorCode) event.object;
                                responseDict.put("status",errorCode.toString());
                                sendJSMessage("stopAllTracking", true,"cannot stop all tracking",null,null,responseDict);

                            }
                            if(completeTripAllSubscription != null) {
                                completeTripAllSubscription.unsubscribe();
                            }
                        }
                    });

            Log.d(TAG,"RADLOG : completeAllTrips ");
            CSUserSession.getImpl().completeAllTrips();
            responseDict.put("status","Started");
            sendJSMessage("stopAllTracking ",true,"started stopping all tracking",null,null,responseDict);
        }

        @JavascriptInterface
        public void stopTracking(final String storeId) {
            if(!validateSessionState(true, "stopTracking"))
            {
                return;
            }
            HashMap<String, Object> responseDict =  new HashMap<String, Object>();
            // storeId is put in the reply even when null; the trip is completed with a null second
            // argument.
            responseDict.put("storeId",storeId);
            completeTripSubscription = CSUserSession.getImpl().getEventBus().
                    getObservable(Path.USER,Type.COMPLETE_TRIP).subscribe(new Action1<Event>() {
                        @Override
                        public void call(Event event) {
                            if(event.status == Status.SUCCESS) {
                                responseDict.put("status","Success");
                                sendJSMessage("stopTracking", true, "stopped tracking store",null,null,responseDict);
                            }
                            else {
                                CSErrorCode errorCode = (CSErrorCode) event.object;
                                responseDict.put("status",errorCode.toString());
                                sendJSMessage("stopTracking", true,"cannot stop tracking store",null,null,responseDict);

                            }
                            if(completeTripSubscription != null) {
                                completeTripSubscription.unsubscribe();
                            }
                        }
                    });

            Log.d(TAG,"RADLOG : stopTracking " + storeId);
            CSUserSession.getImpl().completeTripToSiteWithIdentifier(storeId, null);
            responseDict.put("status","Started");
            sendJSMessage("stopTracking",true,"started stop tracking store",null,null,responseDict);
        }

        @JavascriptInterface
        public void storeElvetroCookies() {
            // Copies name-to-value pairs of cookies whose domain attribute domain-matches
            // elvetro.com into the session; when two cookies share a name, the later one in the
            // store replaces the earlier one. No reply is sent.
            final HashMap<String,String> cookies = new HashMap<String, String>();
            final CookieManager cookieManager = (CookieManager)CookieHandler.getDefault();
            if (cookieManager != null) {
                final CookieStore cookieStore = cookieManager.getCookieStore();
                List<HttpCookie> storedCookies = cookieStore.getCookies();
                for (HttpCookie cookie : storedCookies) {
                    if (HttpCookie.domainMatches(cookie.getDomain(), ELVETRO_DOMAIN)) {
                        cookies.put(cookie.getName(), cookie.getValue());
                    }
                }
                CSUserSession.getImpl().storeElvetroSDKCookies(cookies);
            }
        }

        @JavascriptInterface
        public void tagEvent(final String pEventName, final String pProperties) {
            String outputMsg = "unable invoke method tagEvent on a null object";
            if (analyticsDelegate != null) {
                Map properties = null;
                // A null properties string reaches the delegate as null; text that is not valid
                // JSON makes Gson throw before the delegate is called.
                if(pProperties!=null) {
                    final Gson gson = new Gson();
                    properties = gson.fromJson(pProperties, new TypeToken<Map<String, Object>>() {
                    }.getType());
                }

                analyticsDelegate.csWebViewTaggedEvent(pEventName, properties);
                outputMsg = "*** tagEvent called : " + pEventName + " properties : " + properties;
            }

            Log.d(TAG, outputMsg);
        }

        @JavascriptInterface
        public void tagScreen(final String pScreenName) {

            String outputMsg = "unable invoke method taggedScreen on a null object";

            if (analyticsDelegate != null) {
                analyticsDelegate.csWebViewTaggedScreen(pScreenName);
                outputMsg = "*** taggedScreen called : " + pScreenName;
            }

            Log.d(TAG, outputMsg);
        }

        @JavascriptInterface
        public void trackStore(final String store){
            // Needs a tracking id; unlike the other trip calls, there is no "Started" reply, only
            // the final one from the bus listener.
            if(!validateSessionState(true, "trackStore"))
            {
                return;
            }
            Gson gson = new Gson();
            String storeId=null;
            String orderId=null;
            // Expects a JSON object mapping a store id to an order id, such as {"123":"A7"}, which
            // gives storeId "123" and orderId "A7"; Gson returns null for empty input, which
            // becomes an empty map and leaves both ids null.
            final HashMap parsedMap = gson.fromJson(store, new TypeToken<HashMap<String, String>>() {
            }.getType());
            final HashMap storeMap = parsedMap != null ? parsedMap : new HashMap();
            Iterator iterator = storeMap.keySet().iterator();
            // Only the first key in HashMap iteration order is used, and that order is unspecified
            // when the object has more than one key.
            if(iterator.hasNext()){
                storeId =  (String)iterator.next();
                if(storeId!=null && storeMap.get(storeId)!=null){
                    orderId=storeMap.get(storeId).toString();
                }
            }

            startTripSubscription = CSUserSession.getImpl().getEventBus().
                    getObservable(Path.USER,Type.START_TRIP).subscribe(new Action1<Event>() {
                        @Override
                        public void call(Event event) {
                            if(event.status == Status.SUCCESS) {
                                // The reply reuses storeMap, so response_dict holds the
                                // store-to-order entry plus status.
                                storeMap.put("status","Success");
                                sendJSMessage("trackStore", true, "successfully started tracking site",null,null,storeMap);
                            }
                            else {
                                CSErrorCode errorCode = (CSErrorCode) event.object;
                                storeMap.put("status",errorCode.toString());
                                sendJSMessage("trackStore", true,"cannot track site",null,null,storeMap);

                            }
                            if(startTripSubscription != null) {
                                startTripSubscription.unsubscribe();
                            }
                        }
                    });
            Log.d(TAG,"RADLOG : trackStore " + storeId + " orders " + orderId);
            CSUserSession.getImpl().startTripToSiteWithIdentifier(storeId,orderId);
        }

        /**
         * Persists a string value for the WebView under the given key.
         *
         * @param object
         *            -> The string which has to be stored
         * @param key
         *            -> The key where the value would be stored
         */
        @JavascriptInterface
        public void writeToDefaults(final String object, final String key) {
            // The page passes the value first and the key second; the session method takes them in
            // the other order.
            CSUserSession.getImpl().persistDefaultValueForKey(key, object);
        }
    }
}
