/*
 * Lists the places an item can come from.
 */
package com.taltelin.mobile.commons.domains;

import androidx.annotation.NonNull;

public enum ItemSource {
	Circular,
	Usuals,
	ItemCatalog,
	History,
	Recipes,
	CustomerDefined,
	PopularItems,
	PredictiveText,
	ScannedItem,
	Catalog,
	YellowTag,
	CouponRelatedItem,
	ClickListItemCatalog,
	Sbg;

	/**
	 * Matches the text against each constant's name ignoring case, so "yellowtag" yields
	 * YellowTag; text that matches no name throws IllegalArgumentException.
	 */
	public static ItemSource getValueOf(
			@NonNull String enumValue) {
		for (ItemSource itemSource : ItemSource.values()) {
			if (itemSource.toString().equalsIgnoreCase(enumValue)) {
				return itemSource;
			}
		}
		throw new IllegalArgumentException(
				String.format("Could not find ItemSource of %s",
						enumValue));
	}
}
