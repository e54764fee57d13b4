/*
 * Builds and caches one Retrofit client for LocationRestInterface, plus the Gson it uses for JSON.
 * getClient and getGson build both on first use, and init rebuilds them from the current
 * ElvetroConfig. Authorization headers, time zone and user agent are read when init runs and
 * handed to the request interceptor. Later changes to them therefore reach requests only after
 * init is called again.
 */
package com.elvetro.sdk;

import com.elvetro.sdk.config.ElvetroConfig;
import com.elvetro.sdk.credentialprovider.ElvetroBasicCredentialProvider;
import com.elvetro.sdk.credentialprovider.SessionIDCredentialProvider;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.Map;
import java.util.TimeZone;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

class LocationApi {

    private static final String TAG = "LocationApi";
    private static LocationRestInterface sInterface;
    private static Gson sGson;

    public static LocationRestInterface getClient(){
        if (sInterface == null){
            init();
        }

        return sInterface;
    }

    /**
     * Checks sInterface rather than sGson; init always sets both together.
     */
    public static Gson getGson(){
        if (sInterface == null){
            init();
        }

        return sGson;

    }

    public static void init(){

        ElvetroBasicCredentialProvider cp = ElvetroConfig.getInstance().getCredentialProvider();
        Map<String, String> headerData = null;


                if (cp != null) {
                    headerData = cp.getAuthorizationHeaders();
                }

        // The underscore policy maps Java fields such as receivedAt to JSON keys such as
        // received_at, unless a field carries SerializedName.
        sGson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        ElvetroConfig config = ElvetroConfig.getInstance();
        // Session-ID credentials use the dashboard endpoint. Every other provider, including a
        // null one, uses the platform endpoint, and a server override replaces either.
        String endPoint = cp instanceof SessionIDCredentialProvider?  config.getEnvironment().dashboardApiEndpoint: config.getEnvironment().platformApiEndpoint;
        if (ElvetroConfig.getServerOverride() != null) endPoint = ElvetroConfig.getServerOverride();
        String deviceTimeZone = TimeZone.getDefault().getID();
        String userAgent = config.getUserAgent();
        String stringUserAgent = userAgent==null?"-":userAgent;
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.interceptors().add(new RequestLoggingInterceptor());

        sInterface = new RestAdapter.Builder()
                .setEndpoint(endPoint)
                .setConverter(new GsonConverter(sGson))
                .setClient(new OkClient(httpClient))
                .setRequestInterceptor(new LocationRequestInterceptor(deviceTimeZone,
                        stringUserAgent, config, headerData))
                .build()
                .create(LocationRestInterface.class );
    }
}
