/*
 * Retrofit endpoint declarations; each call is asynchronous and delivers its result to the given
 * callback. The version value fills the path segment, notify also sends an int CS-Priority header,
 * and refresh adds a site_csin query parameter.
 */
package com.elvetro.sdk;

import com.elvetro.sdk.model.ETA;

import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

interface LocationRestInterface {

    @POST("/ad/{version}/notify")
    void notify(@Path("version") String version, @Header("CS-Priority") int priority, @Body ADData body,
                Callback<TrackingInfo> cb);

    @POST("/eta/{version}/eta")
    void eta(@Path("version") String version, @Body Map<String, Object> body, Callback<ETA> cb);

    @POST("/ad/{version}/tell")
    void tell(@Path("version") String version, @Body ADData body, Callback<Response> cb);

    @POST("/ad/{version}/refresh")
    void refresh(@Path("version") String version, @Body ADData body,
                 @Query("site_csin") String siteId, Callback<SiteArrivalInformation> cb);
}
