/*
 * Callbacks an adapter uses to report item events to its host: quantity actions, coupon analytics,
 * detail requests, the maximum-quantity limit and subcom-limit analytics.
 */
package com.taltelin.mobile.yellowtag.ui.adapter;

import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction;

/**
 * Adapter interface used to pass messages back to the parent
 */
public interface HostAdapter {
	void onActionPressed(CartProduct product, int position, ItemAction action);
	void onCouponAnalyticsAction(CartProduct product, int position, ProductCouponAnalyticAction action);
	/**
	 * YellowTagListAdapter always passes false for addToList and passes true for showOptions only
	 * from the view-options press.
	 */
	void showItemDetails(CartProduct product, int position, boolean addToList, boolean showOptions);
	void onMaxQuantityReached();
	void sendSubcomLimitAnalytic(CartProduct product, ModalityType modalityType);

}
