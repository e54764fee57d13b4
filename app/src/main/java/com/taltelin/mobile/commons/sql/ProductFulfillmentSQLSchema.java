/*
 * Defines a SQLite cache table holding one row per fulfillment option of a product, keyed by UPC,
 * division and store. convertToContentValues turns an EnrichedProduct into those rows, one
 * ContentValues per option. registerDelegates binds the table's content path to
 * ProductFulfillmentUriDelegate, so URIs from buildUriForProductFulfillment reach that delegate
 * through ApplicationContentProvider. getCreateSQL and getDropSQL hand the base SQLSchema the
 * statements that build and remove the table.
 */
package com.taltelin.mobile.commons.sql;

import android.content.ContentValues;
import android.net.Uri;

import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.provider.ProductFulfillmentUriDelegate;
import com.taltelin.mobile.provider.ApplicationContentProvider;
import com.taltelin.mobile.provider.SQLSchema;

/**
 * Cache for fulfillment options
 */
public class ProductFulfillmentSQLSchema extends SQLSchema {

	public static final String TABLE = "productFulfillment";
	public static final String COLUMN_UPC = "upc";
	public static final String COLUMN_DIVISION = "division";
	public static final String COLUMN_STORE = "store";
	public static final String COLUMN_FULFILLMENT = "fulfillment";
	/**
	 * Resolves to "fulfillmentJoin", which is not one of the columns the create statement below
	 * declares.
	 */
	public static final String FULFILLMENT_JOIN_COLUMN = COLUMN_FULFILLMENT + "Join";
	
	private static final String CONTENT_ROOT_PRODUCT_FULFILLMENT = "productFulfillment";
	/**
	 * Built from the content root with an empty suffix; buildUriForProductFulfillment and
	 * registerDelegates both use this path, so changing it moves the URI and its delegate
	 * together.
	 */
	private static final String CONTENT_PATH_PRODUCT_FULFILLMENT = ApplicationContentProvider
	        .buildPath(CONTENT_ROOT_PRODUCT_FULFILLMENT, "");

	/**
	 * Every data column is NOT NULL, so an insert whose upc, division, store or fulfillment value
	 * is null is rejected by SQLite.
	 */
	private static final String CREATE_PRODUCT_FULFILLMENT_CACHE_TABLE = "CREATE TABLE "
	        + TABLE
	        + " ("
	        + "_id"
	        + " INTEGER PRIMARY KEY AUTOINCREMENT,"
	        + COLUMN_UPC
	        + " text not null, "
	        + COLUMN_DIVISION
	        + " text not null, "
	        + COLUMN_STORE
	        + " text not null, "
	        + COLUMN_FULFILLMENT
	        + " text not null);";

	/**
	 * IF EXISTS lets the drop succeed on a database where the table was never created.
	 */
	private static final String DROP_PRODUCT_FULFILLMENT_CACHE_TABLE = "DROP TABLE IF EXISTS "
	        + TABLE;

	
	public static Uri buildUriForProductFulfillment() {
		return ApplicationContentProvider.buildUri(CONTENT_PATH_PRODUCT_FULFILLMENT);

	}
	

	@Override
	protected void registerDelegates() {
		addDelegate(CONTENT_PATH_PRODUCT_FULFILLMENT, new ProductFulfillmentUriDelegate());
	}
	
	
	/**
	 * Converts an enriched product item to fulfillment content values.
	 * 
	 * @param enrichedProduct The enriched product object.
	 * @param divisionCode The customers selected division code.
	 * @param storeNumber The customers selected store number.
	 * @return Fulfillment content values objects
	 */
	public static ContentValues[] convertToContentValues(EnrichedProduct enrichedProduct,
			String divisionCode, String storeNumber) {
		// A null or empty option list yields null rather than an empty array, so callers must test
		// for null before using the result.
		if (enrichedProduct.getFulfillmentOptions() != null
				&& !enrichedProduct.getFulfillmentOptions().isEmpty()) {
			ContentValues[] contentValues = new ContentValues[enrichedProduct
					.getFulfillmentOptions().size()];
			// Option i becomes row i; for example, a product with two options gives two rows
			// sharing upc, division and store and differing only in fulfillment.
			for (int i = 0; i < enrichedProduct.getFulfillmentOptions().size(); i++) {
				contentValues[i] = new ContentValues();
				contentValues[i].put(COLUMN_UPC, enrichedProduct.getUpc());
				contentValues[i].put(COLUMN_UPC, enrichedProduct.getUpc());
				contentValues[i].put(COLUMN_DIVISION, divisionCode);
				contentValues[i].put(COLUMN_STORE, storeNumber);
				contentValues[i].put(COLUMN_FULFILLMENT, enrichedProduct.getFulfillmentOptions().get(i));
			}
			return contentValues;
		} else {
			return null;
		}
	}

	@Override
	public String getCreateSQL() {
		return CREATE_PRODUCT_FULFILLMENT_CACHE_TABLE;
	}

	@Override
	public String getDropSQL() {
		return DROP_PRODUCT_FULFILLMENT_CACHE_TABLE;
	}

	@Override
	protected int getLastUpdate() {
		return 2017092100;
	}
}
