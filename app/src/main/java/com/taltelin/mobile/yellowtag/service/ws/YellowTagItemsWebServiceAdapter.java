/*
 * Fetches sale products from the YellowTag service and turns the response into a list of
 * EnrichedProduct for ProductRetriever callers. Each public method builds a call on the injected
 * YellowTagApi and runs it with execute(), which blocks until a Response comes back. That response
 * goes to getProductsFor, which throws YellowTagException when the status is not successful and
 * returns an empty list when the body or its product list is missing. An IOException becomes an
 * ApplicationException that carries the localized http_response_error text. Caller inclusions pass
 * through getAppendedInclusions from BaseInclusionsAdapter before they are sent.
 */
package com.taltelin.mobile.yellowtag.service.ws;

import com.taltelin.mobile.commons.contract.ProductRetriever;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.service.BaseInclusionsAdapter;
import com.taltelin.mobile.commons.service.ProductJsonWrapper;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.enrichedproductcatalog.R;
import com.taltelin.mobile.http.Response;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.app.ErrorResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * This provides an implementation of the YellowTag api
 */
public class YellowTagItemsWebServiceAdapter extends BaseInclusionsAdapter implements ProductRetriever {

	/**
	 * Supplied by the injected constructor; both requests in this class go through it.
	 */
	private final YellowTagApi yellowTagApi;

	@Inject public YellowTagItemsWebServiceAdapter(final YellowTagApi yellowTagApi) {
		this.yellowTagApi = yellowTagApi;
	}

	/**
	 * It executes a request to the server and retrieves a list of EnrichedProducts
	 */
	@NotNull
	@Override
	public List<EnrichedProduct> getProducts(
			@NotNull TaltelinContext context,
			@NotNull String modalityId,
			@NotNull String storeId,
			@NotNull String divisionId,
			@NotNull List<String> upcList,
			@NotNull List<String> inclusions,
			boolean useAnalyticInclusionGroup
	) throws ApplicationException {
		// divisionId, modalityId and storeId are passed in that order. Only IOException is caught,
		// so whatever getProductsFor throws reaches the caller unchanged.
		try {
			return getProductsFor(yellowTagApi.getYellowTagsV3(
					divisionId,
					modalityId,
					storeId,
					getAppendedInclusions(inclusions)
			).execute());
		} catch (IOException e) {
			// The IOException message becomes the first argument, and the second is the
			// http_response_error string resolved through the application context.
			throw new ApplicationException(
					e.getMessage(),
					context.getApplicationContext().getString(R.string.http_response_error)
			);
		}
	}

	@Override
	public List<EnrichedProduct> getProductsWithModalityId(
			TaltelinContext context,
			String modalityId,
			String storeId,
			String divisionId,
			List<String> productIds,
			List<String> inclusions,
			boolean useAnalyticsGroup,
			String overrideModalityId
	) throws ApplicationException {
		try {
			// Single-entry map keyed Override-Modality-Id and passed to the API beside the other
			// values; a null overrideModalityId is stored as a null value, which HashMap permits.
			HashMap<String, String> map = new HashMap<>();

			map.put("Override-Modality-Id", overrideModalityId);

			return getProductsFor(yellowTagApi.getYellowTagsV3WithModlaityId(
					divisionId,
					modalityId,
					storeId,
					getAppendedInclusions(inclusions),
					map
			).execute());
		} catch (IOException e) {
			throw new ApplicationException(
					e.getMessage(),
					context.getApplicationContext().getString(R.string.http_response_error)
			);
		}
	}

	/**
	 * A failure is checked before the body is read. A non-successful response throws with the
	 * parsed error detail (or an empty message when no error body was parsed), the endpoint path
	 * and the status code. For example, a 404 with no error body throws with an empty message and
	 * code 404.
	 */
	@NotNull
	private List<EnrichedProduct> getProductsFor(Response<ProductJsonWrapper, ErrorResponse> response)
			throws ApplicationException {
		if (!response.isSuccessful()) {
			ErrorResponse errorResponse = response.error();
			throw new YellowTagException(
					errorResponse != null ? errorResponse.getDetailMessage() : "",
					response.endpointPath(),
					response.code());
		}

		final ProductJsonWrapper wrapper = response.body();
		// A successful response with no body or no productList yields an immutable empty list, so
		// this method never returns null; otherwise the wrapper's own list is returned as-is, not
		// copied.
		if (wrapper == null || wrapper.productList == null) {
			return Collections.emptyList();
		}

		return wrapper.productList;
	}

}
