/*
 * Contract for fetching EnrichedProduct lists for a store and division, filtered by included and
 * excluded product ids, with a switch for monetized products.
 */
package com.taltelin.mobile.commons.contract;

import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.util.app.ApplicationException;

import java.util.List;

public interface ProductRetriever {

	List<EnrichedProduct> getProducts(TaltelinContext taltelinContext, String storeId,
			String divisionId, String feature, List<String> productIds,
			List<String> excludedProductIds, boolean getMonetizedProducts) throws ApplicationException;

	/**
	 * Takes the same arguments as getProducts plus a modality id; both methods can throw
	 * ApplicationException, which callers must handle.
	 */
	List<EnrichedProduct> getProductsWithModalityId(TaltelinContext taltelinContext, String storeId,
													String divisionId, String feature,
													List<String> productIds,
													List<String> excludedProductIds,
													boolean getMonetizedProducts,
													String modalityId) throws ApplicationException;
}
