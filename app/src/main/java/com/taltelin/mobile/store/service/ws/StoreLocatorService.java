/*
 * Declares the Retrofit HTTP endpoints for the store locator, pharmacy store search and in-store
 * scanning services. Each method returns the app's Call, typed with a success body and an error
 * body. Path segments, query parameters and one header are bound by name through the constants in
 * Extra, so each path name must match its placeholder in the URL template. Locator and pharmacy
 * calls send a fixed No-Authorization header plus an application token header, while the in-store
 * calls send only the token header.
 */
package com.taltelin.mobile.store.service.ws;

import com.taltelin.mobile.http.Call;
import com.taltelin.mobile.store.contract.SimilarLocationsContract;
import com.taltelin.mobile.store.contract.StoreContract;
import com.taltelin.mobile.store.contract.StoreResultsContract;
import com.taltelin.mobile.store.domain.EsbgAudit;
import com.taltelin.mobile.store.domain.EsbgAuditRequest;
import com.taltelin.mobile.store.domain.EsbgScaleWeight;
import com.taltelin.mobile.store.domain.contracts.EsbgConfigurationContract;
import com.taltelin.mobile.util.app.BaseDetailErrorResponse;
import com.taltelin.mobile.util.app.ErrorResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * searchNearLocation binds Extra.BANNER twice: once as the {banner} path segment and once as a
 * banner query parameter carrying pickupBanner. Retrofit leaves out any query parameter whose
 * value is null, so unused search filters can be passed as null. pharmacyStoreLocations returns
 * the raw ResponseBody and sends its banner as a header rather than in the path. esbgScaleWeight
 * is the only call whose error body is BaseDetailErrorResponse.
 */
public interface StoreLocatorService {

    /**
     * Retrieve a store given a division and store id.
     *
     * @return a Store Contract
     */
    @Headers({"Authorization: No-Authorization", "X-ApplicationAuthorizationToken: MobileStoreLocator"})
    @GET("/mobilestorelocator/api/{banner}/store/{division}/{store}")
    Call<StoreContract, ErrorResponse> storeInfo(
            @Path(Extra.BANNER) final String banner,
            @Path(Extra.DIVISION) final String division,
            @Path(Extra.STORE) final String store
    );

    /**
     * Find stores near a given location.
     *
     * @return a Store Results Contract
     */
    @Headers({"Authorization: No-Authorization", "X-ApplicationAuthorizationToken: MobileStoreLocator"})
    @GET("/mobilestorelocator/api/{banner}/store/searchNearLocation/{lat},{lng}/")
    Call<StoreResultsContract, ErrorResponse> searchNearLocation(
            @Path(Extra.BANNER) final String banner,
            @Path(Extra.LATITUDE) final String latitude,
            @Path(Extra.LONGITUDE) final String longitude,
            @Query(Extra.FILTER) final String filter,
            @Query(Extra.BANNER) final String pickupBanner,
            @Query(Extra.MAX_RESULTS) final String maxResults,
            @Query(Extra.STORE_TYPE) final String storeType,
            @Query(Extra.OPEN_24_HOURS) final String open24Hours,
            @Query(Extra.DEPARTMENTS) final String departments,
            @Query(Extra.RADIUS_IN_MILES) final String radiusInMiles,
            @Query(Extra.EXCLUDE_STORE_TYPES) final String excludeStoreTypes
    );
    /**
     * Find similar stores given an address (to search locality)
     *
     * @return a Similar locations Contract
     */
    @Headers({"Authorization: No-Authorization", "X-ApplicationAuthorizationToken: MobileStoreLocator"})
    @GET("/mobilestorelocator/api/{banner}/location/findSimilar")
    Call<SimilarLocationsContract, ErrorResponse> findSimilar(
            @Path(Extra.BANNER) final String banner,
            @Query(Extra.FREE_FORM_ADDRESS) final String freeFormAddress
    );

    /**
     * Retrieves list of pharmacy stores for an address
     */
    @Headers({"Authorization: No-Authorization", "X-ApplicationAuthorizationToken: MobilePharmacy"})
    @GET("/mobilepharmacy/api/v1/stores")
    Call<ResponseBody, ErrorResponse> pharmacyStoreLocations(
            @Header(Extra.APPLICABLE_BANNER) final String banner,
            @Query(Extra.ADDRESS) final String address
    );

    /**
     * Fetch the scale weight for a scale
     *
     * @param scaleId Identifier of the scale
     * @return A Call that emits the scale weight
     */
    @Headers("X-ApplicationAuthorizationToken: MobileStoreLocator")
    @GET("/mobilestorelocator/api/instore/v1/scaleWeight")
    Call<EsbgScaleWeight, BaseDetailErrorResponse> esbgScaleWeight(
            @Query(Extra.SCALE_ID) final String scaleId
    );

    /**
     * Fetch the in-store configuration for a store
     *
     * @return A Call that emits the configuration information
     */
    @Headers("X-ApplicationAuthorizationToken: MobileStoreLocator")
    @GET("/mobilestorelocator/api/instore/v2/config/{division}/{store}")
    Call<EsbgConfigurationContract, ErrorResponse> esbgConfiguration(
            @Path(Extra.DIVISION) final String division,
            @Path(Extra.STORE) final String store
    );

    /**
     * Send an audit request
     *
     * @return A Call that emits the audit response
     */
    @Headers("X-ApplicationAuthorizationToken: MobileStoreLocator")
    @POST("/mobilestorelocator/api/instore/v1/audit")
    Call<EsbgAudit, ErrorResponse> esbgAudit(
            @Body EsbgAuditRequest request,
            @Query(Extra.OV_ID_OVERRIDE) final String overrideOvId
    );

    /**
     * Binding names shared by the annotations above. Changing a value changes the URL placeholder,
     * query key or header name sent to the server, and path names must stay identical to the text
     * inside the braces of the URL templates.
     */
    class Extra {
        public static final String ADDRESS = "address";
        /**
         * Used as an HTTP header name, not as a path or query key.
         */
        public static final String APPLICABLE_BANNER = "TaltelinCo-ApplicableBanner";
        /**
         * Serves both as the {banner} path placeholder and as a query key.
         */
        public static final String BANNER = "banner";
        public static final String DEPARTMENTS = "departments";
        public static final String DIVISION = "division";
        public static final String EXCLUDE_STORE_TYPES = "excludeStoreTypes";
        public static final String FILTER = "filter";
        public static final String FREE_FORM_ADDRESS = "freeFormAddress";
        /**
         * Together with the next constant, must match the {lat} and {lng} placeholders, which the
         * searchNearLocation template puts in one segment separated by a comma.
         */
        public static final String LATITUDE = "lat";
        public static final String LONGITUDE = "lng";
        public static final String MAX_RESULTS = "maxResults";
        public static final String OPEN_24_HOURS = "open24Hours";
        public static final String RADIUS_IN_MILES = "radiusInMiles";
        public static final String SCALE_ID = "scaleId";
        /**
         * Shared by storeInfo and esbgConfiguration as the {store} path placeholder.
         */
        public static final String STORE = "store";
        public static final String STORE_TYPE = "storeType";
        /**
         * Query key that esbgAudit sends alongside the request body.
         */
        public static final String OV_ID_OVERRIDE = "ovIdOverride";
    }
}
