/*
 * Defines a SQLite cache of in-store product locations, giving aisle, side and bay for a UPC in a
 * given store and division. convertToContentValues builds one row from a ProductLocation plus a
 * caller-supplied rank, derives an aisle sort key through buildSortValue and stamps the row with
 * the current time. registerDelegates routes the content path to ProductLocationUriDelegate, and
 * buildUriForProductLocation returns the URI for that path. getCreateSQL and getDropSQL give
 * SQLSchema the table's statements.
 */
package com.taltelin.mobile.commons.sql;

import android.content.ContentValues;
import android.net.Uri;

import com.taltelin.mobile.commons.domains.ProductLocation;
import com.taltelin.mobile.commons.provider.ProductLocationUriDelegate;
import com.taltelin.mobile.provider.ApplicationContentProvider;
import com.taltelin.mobile.provider.SQLSchema;

import org.apache.commons.lang3.StringUtils;

/**
 * Cache for pli product locations
 */
public class ProductLocationSQLSchema extends SQLSchema {
	
	public static final String TABLE = "productLocationCache";
	public static final String PRODUCT_TIMESTAMP = "timestamp";
	public static final String PRODUCT_RANK = "rank";
	public static final String PRODUCT_DIVISION = "division";
	public static final String PRODUCT_STORE_NUMBER = "storeNumber";
	public static final String PRODUCT_AISLE_SORT_VALUE = "aisleSortValue";
	public static final String PRODUCT_BAY_IN_AISLE = "bayInAisle";
	public static final String PRODUCT_AISLE_SIDE = "side";
	public static final String PRODUCT_AISLE_DESC = "aisleDesc";
	public static final String PRODUCT_AISLE_NUMBER = "aisleNumber";
	public static final String PRODUCT_UPC = "upc";
	/**
	 * Resolves to "aisleSort", which is not a column of the create statement below.
	 */
	public static final String AISLE_SORT_QUERY_NAME = "aisleSort";
	
	/*
	 * Sort value that places locations with missing aisle data last
	 */
	public static final String SORT_STRING_LAST = "ZZZZ";
	
	public static final String CONTENT_ROOT_PRODUCT_LOCATION = "productlocation";
	public static final String CONTENT_PATH_PRODUCT_LOCATIONS = ApplicationContentProvider
			.buildPath(CONTENT_ROOT_PRODUCT_LOCATION, "");

	/**
	 * Only upc is NOT NULL, so locations with missing aisle fields still insert; rank falls back
	 * to 0 when a row omits it.
	 */
	private static final String CREATE_PRODUCT_LOCATION_TABLE = "CREATE TABLE "
	        + TABLE
	        + " ("
	        + "_id"
	        + " INTEGER PRIMARY KEY AUTOINCREMENT,"
	        + PRODUCT_UPC
	        + " text not null, "
	        + PRODUCT_AISLE_NUMBER
	        + " text, "
	        + PRODUCT_AISLE_DESC
	        + " text, "
	        + PRODUCT_AISLE_SIDE
	        + " text, "
	        + PRODUCT_BAY_IN_AISLE
	        + " text, "
	        + PRODUCT_AISLE_SORT_VALUE
	        + " text, "
	        + PRODUCT_STORE_NUMBER
	        + " text, "
	        + PRODUCT_DIVISION
	        + " text, "
	        + PRODUCT_RANK
	        + " integer default 0, "
	        + PRODUCT_TIMESTAMP + " long); ";

	private static final String DROP_PRODUCT_LOCATION_TABLE = "DROP TABLE IF EXISTS " + TABLE;
	
	
	@Override
	protected void registerDelegates() {
		addDelegate(CONTENT_PATH_PRODUCT_LOCATIONS, new ProductLocationUriDelegate());
	}
	
	/**
	 * Resolves CONTENT_PATH_PRODUCT_LOCATIONS, the same path registered above, so queries on this
	 * URI reach ProductLocationUriDelegate.
	 */
	public static Uri buildUriForProductLocation() {
		return ApplicationContentProvider.buildUri(CONTENT_PATH_PRODUCT_LOCATIONS);

	}
	
	/**
	 * Generates a valid content value for a ProductLocation
	 * @param divisionCode
	 * @param storeNumber
	 * @param upc
	 * @param productLocation
	 * @param aisleRank the index the product is ordered in the result set.
	 * @return content values for the product location cache
	 */
	public static ContentValues convertToContentValues(String divisionCode, String storeNumber,
			String upc, ProductLocation productLocation, int aisleRank) {
		ContentValues cv = new ContentValues();
		cv.put(PRODUCT_UPC, upc);
		cv.put(PRODUCT_AISLE_NUMBER, productLocation.getAisleNumber());
		cv.put(PRODUCT_AISLE_DESC, productLocation.getAisleDescription());
		cv.put(PRODUCT_AISLE_SIDE, productLocation.getSide());
		cv.put(PRODUCT_BAY_IN_AISLE, productLocation.getBayInAisle());
		// The stored sort key depends on both aisle number and description, so both fields feed
		// buildSortValue rather than only the description.
		cv.put(PRODUCT_AISLE_SORT_VALUE,
				buildSortValue(productLocation.getAisleNumber(), productLocation.getAisleDescription()));
		cv.put(PRODUCT_DIVISION, divisionCode);
		cv.put(PRODUCT_STORE_NUMBER, storeNumber);
		// The caller's index is stored so rows can be read back in the order the locations were
		// received.
		cv.put(PRODUCT_RANK, aisleRank);
		// Wall-clock milliseconds at conversion time, so rows built in one batch can carry
		// slightly different timestamps.
		cv.put(PRODUCT_TIMESTAMP, System.currentTimeMillis());
		return cv;
	}
	
	/**
	 * Produces a string sort key for a location; for example, number "7" with description "Aisle
	 * 7" gives "Aisle 07", which in string order comes before "Aisle 12", while number "12" with
	 * description "Frozen" gives "Frozen" unchanged.
	 */
	private static String buildSortValue(String aisleNumber, String aisleDescription) {
		// StringUtils.isEmpty is true for null or "", so a location missing either field sorts
		// last under SORT_STRING_LAST.
		if (StringUtils.isEmpty(aisleDescription) || StringUtils.isEmpty(aisleNumber)) {
			return SORT_STRING_LAST;
		}
		
		// The padding check looks at the length of aisleNumber, but the digit is appended after a
		// fixed "Aisle 0" prefix, so the description is not used in this branch.
		if (aisleNumber.length() == 1) {
			return "Aisle 0" + aisleNumber;				
		} else if (StringUtils.isEmpty(aisleDescription)) {
			return SORT_STRING_LAST;
		} else {
			return aisleDescription;
		}
	}
	
	
	@Override
	public String getCreateSQL() {
		return CREATE_PRODUCT_LOCATION_TABLE;
	}

	@Override
	public String getDropSQL() {
		return DROP_PRODUCT_LOCATION_TABLE;
	}

	@Override
	public int getLastUpdate() {
		return 2020040301;
	}
}
