package com.taltelin.mobile.home.favorites;

import androidx.annotation.NonNull;

import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction;
import com.taltelin.mobile.espot.AbstractEspotAdapter;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction;

/**
 * Callbacks from the favorites adapter to the hosting view.
 */
public interface FavoritesAdapterHost extends AbstractEspotAdapter.EspotActionListener {

	/**
	 * Called by item row when a user action is taken;
	 * the hosting view can decide what to do based on the
	 * {@link ItemAction} passed.
	 *
	 * @param item cannot be null
	 * @param rowPosition The row position of the item
	 * @param actionType specific action being requested
	 */
	void actionButtonClicked(
			@NonNull CartProduct item,
			int rowPosition,
			@NonNull ItemAction actionType
	);

	/**
	 * Called by item row to request showing the item details.
	 *
	 * @param item cannot be null
	 * @param rowPosition The row position of the item
	 * @param anchorImage whether the item image is used as anchor
	 */
	void showItemDetails(@NonNull CartProduct item, int rowPosition, boolean anchorImage);

	/**
	 * Called by adapter item to report a coupon analytics action.
	 *
	 * @param item cannot be null
	 * @param rowPosition The row position of the item
	 * @param analyticsAction The Analytics Event
	 */
	void onCouponAnalyticsAction(
			@NonNull CartProduct item,
			final int rowPosition,
			@NonNull ProductCouponAnalyticAction analyticsAction
	);

	/**
	 * Called when the maximum authorized quantity for item has been met
	 */
	void onMaxQuantityReached();

	/**
	 * Called by item adapter to send the substitution/commodity limit analytic for an item.
	 *
	 * @param item product we are reporting the Analytics for
	 * @param modality which the user is shopping
	 * @param position the position of this element in the collection of elements
	 */
	void sendSubcomLimitAnalytic(
		@NonNull CartProduct item,
		@NonNull ModalityType modality,
		int position
	);
}
