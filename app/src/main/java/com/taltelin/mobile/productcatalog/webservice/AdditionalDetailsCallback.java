/*
 * Connects a LoaderManager to a ResultProcessor. It hands the LoaderManager an already built
 * AdditionalDetailsFetcher, then unpacks the fetcher's AsyncResult and routes it either to
 * onSuccess with the product or to onFailure with the exception.
 */
package com.taltelin.mobile.productcatalog.webservice;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.taltelin.mobile.common.util.response.AsyncResult;
import com.taltelin.mobile.common.util.response.FailureResponse;
import com.taltelin.mobile.common.util.response.ResultProcessor;
import com.taltelin.mobile.commons.domains.EnrichedProduct;

/**
 * Handles calls to fetch additional product details
 *
 */
public class AdditionalDetailsCallback 
        implements LoaderManager.LoaderCallbacks<AsyncResult<EnrichedProduct>> {

    private AdditionalDetailsFetcher loader;
    private ResultProcessor<EnrichedProduct> resultProcessor;

    public AdditionalDetailsCallback(AdditionalDetailsFetcher loader, 
            ResultProcessor<EnrichedProduct> resultProcessor) {
        this.loader = loader;
        this.resultProcessor = resultProcessor;
    }

    /**
     * Ignores id and bundle and returns the fetcher given to the constructor, so every create
     * through this callback yields that same instance.
     */
    @Override
    public Loader<AsyncResult<EnrichedProduct>> onCreateLoader(int id, Bundle bundle) {
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<AsyncResult<EnrichedProduct>> loader,
            AsyncResult<EnrichedProduct> result) {

        // On success the Optional is read with get() directly. On failure the response is cast to
        // FailureResponse, whose exception is null when the fetcher had no UPC.
        if (result.isSuccess()) {
            resultProcessor.onSuccess(result.getResult().get());
        } else {
            FailureResponse<EnrichedProduct> failureResponse = (FailureResponse<EnrichedProduct>) result.getResponse();
            resultProcessor.onFailure(failureResponse.getException());
        }

    }

    @Override
    public void onLoaderReset(Loader<AsyncResult<EnrichedProduct>> loader) {
        loader.cancelLoad();
    }
}
