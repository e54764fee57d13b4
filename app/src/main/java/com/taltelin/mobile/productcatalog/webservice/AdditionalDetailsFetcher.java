/*
 * Runs one enriched-product lookup on a background thread and reports the outcome as an
 * AsyncResult instead of throwing. The constructor fixes every request parameter, so an instance
 * only ever fetches the product for the UPC it was built with. loadInBackground passes those
 * values to the web service adapter. It pairs a present Optional with a SuccessResponse, or an
 * empty Optional with a FailureResponse.
 */
package com.taltelin.mobile.productcatalog.webservice;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.taltelin.mobile.common.util.response.AsyncResult;
import com.taltelin.mobile.common.util.response.FailureResponse;
import com.taltelin.mobile.common.util.response.SuccessResponse;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.service.EnrichedProductWebServiceAdapter;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.app.Optional;

import java.util.List;

/**
 * Fetches additional details for an Enriched product
 *
 */
public class AdditionalDetailsFetcher extends AsyncTaskLoader<AsyncResult<EnrichedProduct>> {

    private TaltelinContext taltelinContext;
    private final EnrichedProductWebServiceAdapter enrichedProductWebServiceAdapter;
    private String division;
    private String store;
    private String banner;
    private String upc;
    private List<String> inclusions;

    public AdditionalDetailsFetcher(Context context,
                                    TaltelinContext taltelinContext,
                                    EnrichedProductWebServiceAdapter enrichedProductWebServiceAdapter,
                                    String division,
                                    String store,
                                    String banner,
                                    String upc,
                                    List<String> inclusions) {
        super(context);
        this.taltelinContext = taltelinContext;
        this.enrichedProductWebServiceAdapter = enrichedProductWebServiceAdapter;
        this.division = division;
        this.store = store;
        this.banner = banner;
        this.upc = upc;
        this.inclusions = inclusions;
    }

    @Override
    public AsyncResult<EnrichedProduct> loadInBackground() {

        try {
            // A null UPC skips the adapter call entirely and yields a failure whose exception is
            // null, so consumers cannot count on a non-null cause.
            if(upc != null) {
                // The trailing false is passed as a fixed flag on every call, alongside the
                // constructor's division, store, banner and inclusions.
                EnrichedProduct enrichedProductDetails = enrichedProductWebServiceAdapter.getEnrichedProduct(taltelinContext, division, store, banner, upc, inclusions, false);
                return new AsyncResult<>(Optional.of(enrichedProductDetails), new SuccessResponse<EnrichedProduct>());
            } else {
                return new AsyncResult<>(Optional.<EnrichedProduct>empty(),
                        new FailureResponse<EnrichedProduct>(null));
            }
        } catch (ApplicationException exception) {
            // Only ApplicationException is turned into a failure result; any other exception from
            // the adapter propagates out of loadInBackground.
            return new AsyncResult<>(Optional.<EnrichedProduct>empty(), new FailureResponse<EnrichedProduct>(
                    exception));
        }
    }
}
