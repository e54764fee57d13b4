/*
 * Serves reads and writes on the itemCache SQLite table for a content provider. A query can widen
 * each item row with catalog, fulfillment, aisle location, monetization, coupon and shopping-list
 * quantity data for one store and division taken from URI query parameters. It builds the SQL text
 * and a positional argument array side by side, so the two must stay in the same order. Inserts,
 * updates and deletes touch only itemCache. A URI whose last segment is "item" addresses the whole
 * table, and any other last segment is taken as a row id.
 */
package com.taltelin.mobile.itemcache.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.checkout.domain.FulfillmentType;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.provider.BulkContentProviderUriDatabaseDelegate;
import com.taltelin.mobile.shoppinglist.action.CouponActionExecutor;
import com.taltelin.mobile.shoppinglist.dao.ShoppingListDAO;
import com.taltelin.mobile.shoppinglist.dao.ShoppingListItemDAO;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemType;
import com.taltelin.mobile.shoppinglist.provider.ShoppingListItemDelegate;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepositoryImpl;
import com.taltelin.mobile.util.log.Log;

import java.util.Collections;
import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Database delegate for the item cache.
 */
public class ItemCacheUriDelegate extends BulkContentProviderUriDatabaseDelegate {

	public static final String LOG_TAG = "ItemCacheUriDelegate";

	private static final String PRODUCT_CATALOG_ALIAS = "pcc";

	/**
	 * Left join, so items with no fulfillment detail for the given division and store still
	 * appear, with nulls in those columns; its two placeholders take the division and then the
	 * store.
	 */
	private static final String PRODUCT_FULFILLMENT_DETAILS_JOIN_CLAUSE =
			" LEFT JOIN productFulfillmentDetailCache on "
					+ "productFulfillmentDetailCache.upc = itemCache.itemUPC AND "
					+ "productFulfillmentDetailCache.division =? AND productFulfillmentDetailCache.store =? ";

	private static final String ITEM_CACHE_MONETIZATION_ALIAS = "icm";

	/**
	 * Grouping by productUpc leaves one catalog row per UPC, so the inner join cannot repeat an
	 * item row; items with no catalog row at all are dropped by the inner join.
	 */
	private static final String PRODUCT_CATALOG_JOIN_CLAUSE =
			" INNER JOIN ( SELECT DISTINCT * FROM productCatalogCache GROUP BY productUpc) "
					+ "AS pcc on pcc.productUpc = itemCache.itemUPC ";

	/**
	 * Only monetization rows for the START_MY_CART feature are joined; the outer join keeps items
	 * that have none.
	 */
	private static final String ITEM_CACHE_MONETIZATION_JOIN_CLAUSE = " LEFT OUTER JOIN productMonetization AS icm "
			+ "ON icm.productUPC = itemCache.itemUPC "
			+ "AND feature = 'START_MY_CART'";

	/**
	 * With SQLite's bare-column rule, grouping per UPC with min(rank) takes the aisle columns from
	 * the lowest-ranked location row for that UPC in the given division and store.
	 */
	private static final String PRODUCT_LOCATION_JOIN_CLAUSE = " LEFT JOIN "
			+ "(SELECT min(productLocationCache.rank), productLocationCache.upc as plupc, "
			+ "productLocationCache.aisleDesc, productLocationCache.aisleNumber, "
			+ "productLocationCache.side, productLocationCache.bayInAisle, productLocationCache.aisleSortValue "
			+ "FROM productLocationCache "
			+ "WHERE productLocationCache.division =? "
			+ "AND productLocationCache.storeNumber =? "
			+ "GROUP BY productLocationCache.upc) AS pl ON pl.plupc = itemCache.itemUPC ";

	/**
	 * Column expression for the %s slot of SELECT_QUERY: the item's quantity on the given list, or
	 * 0 through IFNULL when the list holds no matching non-deleted product entry.
	 */
	private static final String LIST_QTY_JOIN_CLAUSE =
			" IFNULL((SELECT "
					+ "shoppinglistitem.quantity FROM shoppinglistitem WHERE itemCache.itemUPC = "
					+ "shoppinglistitem.itemReferenceId AND " + ShoppingListItemDelegate.Companion.getNON_DELETED_CRITERIA()
					+ " AND shoppinglistitem.itemType = "
					+ "'" + ShoppingListItemType.PRODUCT.getValue() + "' AND shoppinglistitem.listId = ? ), 0)"
					+ " AS qtyOnList";

	private static final String PRODUCT_FULFILLMENT_ALIAS = "pfa";

	/**
	 * group_concat folds every fulfillment value of a UPC into one comma-separated fulfillmentJoin
	 * string, so each item gets one row however many fulfillment types it has.
	 */
	private static final String PRODUCT_FULFILLMENT_JOIN_CLAUSE =
			" LEFT JOIN (SELECT *, group_concat(productFulfillment.fulfillment) AS fulfillmentJoin "
			+ "FROM productFulfillment WHERE productFulfillment.division =? AND productFulfillment.store =? "
			+ "GROUP BY upc) AS pfa on pfa.upc = itemCache.itemUPC ";
	private static final String HOME_DELIVERY_OR_ELVETRO_FULFILLMENT_WHERE_CLAUSE =
			"(SELECT DISTINCT upc FROM productFulfillment WHERE "
					+ "fulfillmentIN ('"
					+ FulfillmentType.HOME_DELIVERY.toString()
					+ "', '"
					+ FulfillmentType.ELVETRO.toString()
					+ "') "
					+ ")";

	/**
	 * Prefix for the in-store filter; the caller appends the subquery from
	 * getFulfillmentWhereClause.
	 */
	private static final String FILTER_AIS_ONLY = "itemCache.itemUPC IN ";

	// Fallback query used when no store and division are given.
	private static final String DEFAULT_QUERY = "SELECT * FROM itemCache";

	/**
	 * Creates a new item cache URI delegate.
	 */
	public ItemCacheUriDelegate() {

	}

	@Override
    public int bulkInsert(final TaltelinContext context, final ContentProvider provider, final SQLiteDatabase db, final Uri uri,
            final ContentValues[] values) {
        // The base class performs the inserts; only the change notification below is added here.
        int result = super.bulkInsert(context, provider, db, uri, values);

        // Observers registered on this URI are told to reload once the whole batch is written, not
        // once per row.
        provider.getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

	@Override
	public Uri insert(final TaltelinContext context, final ContentProvider provider, final SQLiteDatabase db,
			final Uri uri, final ContentValues initialValues) {
		long newId = db.insert(insertTable(), null, initialValues);
		// SQLiteDatabase.insert returns -1 when the row could not be inserted, so null is then
		// returned.
		if (newId == -1) {
			return null;
		}
		// The new row id becomes the last path segment, for example id 42 under .../item gives
		// .../item/42, which update and delete then treat as a single-row URI.
		Uri itemUri = Uri.withAppendedPath(uri, String.valueOf(newId));
		return itemUri;
	}

	/**
	 * Spells out the same joins as the clause constants above. Placeholder order is list id (in
	 * the %s column expression, ahead of the joins), then division and store for fulfillment
	 * detail, location and fulfillment in that order. pc and c add the most relevant coupon and
	 * whether it was added to the card.
	 */
	private static final String SELECT_QUERY =
			"SELECT itemCache._id, pcc.productUpc, itemCache.itemSource, " +
					"itemCache.itemDivisionNumber, itemCache.itemRank, " +
					"pcc.title, pcc.sizeDisplay, pcc.sizeAmount, " +
					"pcc.sizeUnit, " +
					"pcc.imageUrl, pcc.thumbnailUrl, pcc.categoryId, pcc.categoryName, " +
					"pcc.sellOnClickList, pcc.countryOfOrigin, pcc.soldBy, " +
					"pcc.requiresUnitSizing, " +
					"pcc.belowMinAdvPrice, pcc.ageRestricted, pcc.alcoholFlag, " +
					"pcc.ebtFlag, pcc.prop65, pcc.taxGroupCode, " +
					"pcc.averageWeightPerUnit, pcc.hazardous, pcc.heatSensitive, " +
					"pcc.packageHeight, pcc.packageWidth, pcc.packageLength, " +
					"productFulfillmentDetailCache.isAvailableOnClickList, " +
					"productFulfillmentDetailCache.soldInStore, productFulfillmentDetailCache.storeFulfillment, " +
					"productFulfillmentDetailCache.pickUpFulfillment, productFulfillmentDetailCache" +
					".deliveryFulfillment, " +
					"productFulfillmentDetailCache.shipFulfillment, " +
					"productFulfillmentDetailCache.electronicArticleSurveillanceFlag, " +
					"productFulfillmentDetailCache.womenInfantChildFlag, " +
					"productFulfillmentDetailCache.restrictedSaleItemCd, " +
					"productFulfillmentDetailCache.quantityRequiredFlg, " +
					"productFulfillmentDetailCache.healthSavingAccountFlag, " +
					"productFulfillmentDetailCache.availabilityMessages, " +
					"aisleDesc, aisleNumber, side, bayInAisle, icm.impressionId, icm.monetizationPayload," +
					" pfa.fulfillmentJoin, %s ," +
					" pc.mostRelevantCouponDescription, pc.mostRelevantCouponId," +
					" pc.mostRelevantCouponIsSpecialCoupon," +
					" pc.mostRelevantCouponFilterTagDescription, pc.mostRelevantCouponTitle," +
					" pc.mostRelevantCouponRequirementDescription," +
					" pc.mostRelevantCouponExpirationDateWithoutTimestamp, pc.couponsCount," +
					" pc.mostRelevantCouponBrandName," +
					" pc.mostRelevantCouponCategory, pc.couponsSavings," +
					" pc.mostRelevantCouponRequirementQuantity, pc.mostRelevantRedemptionAllowed," +
					" c.addedToCard FROM itemCache " +
					"INNER JOIN ( SELECT DISTINCT * FROM productCatalogCache GROUP BY productUpc) AS pcc " +
					"on pcc.productUpc = itemCache.itemUPC " +
					" LEFT JOIN productFulfillmentDetailCache on productFulfillmentDetailCache.upc = " +
					"itemCache.itemUPC AND productFulfillmentDetailCache.division =? " +
					"AND productFulfillmentDetailCache.store =? " +
					" LEFT OUTER JOIN productMonetization AS icm ON icm.productUPC = itemCache.itemUPC " +
					"AND feature = 'START_MY_CART'" +
					" LEFT JOIN " +
					"(SELECT min(productLocationCache.rank), productLocationCache.upc as plupc," +
					" productLocationCache.aisleDesc," +
					" productLocationCache.aisleNumber, productLocationCache.side," +
					" productLocationCache.bayInAisle," +
					" productLocationCache.aisleSortValue " +
					"FROM productLocationCache " +
					"WHERE productLocationCache.division =? " +
					"AND productLocationCache.storeNumber =? " +
					"GROUP BY productLocationCache.upc) AS pl" +
					" ON pl.plupc = itemCache.itemUPC " +
					" LEFT JOIN (SELECT *, group_concat(productFulfillment.fulfillment)" +
					" AS fulfillmentJoin FROM productFulfillment" +
					" WHERE productFulfillment.division =?" +
					" AND productFulfillment.store =?" +
					" GROUP BY upc) AS pfa on pfa.upc = itemCache.itemUPC " +
					" LEFT OUTER JOIN productCoupon AS pc" +
					" ON pcc.productUpc = pc.upc LEFT OUTER JOIN coupon AS c" +
					" ON pc.mostRelevantCouponId = c.couponId";

	/**
	 * Queries the item cache, joined with store specific data when store and division are given.
	 *
	 * @param uri
	 *            - URI to query
	 * @param projection
	 *            - column list to be acquired
	 * @param selection
	 *            - where clause
	 * @param selectionArgs
	 *            - where clause parameter values
	 * @param sortOrder
	 *            - sort order for resulting rows
	 * @return cursor over the matching rows
	 */
	@Override
	public Cursor query(final TaltelinContext context, final ContentProvider provider, final SQLiteDatabase db,
			final Uri uri, final String[] projection, final String selection,
			final String[] selectionArgs, final String sortOrder) {
		// All four parameters are optional and come back null when absent from the URI.
		String storeNumber = uri.getQueryParameter("store_param");
		String divisionNumber = uri.getQueryParameter("division_param");
		String shoppingListId = uri.getQueryParameter("shopping_list_param");
		String fulfillmentTypeToFilter = uri.getQueryParameter("fulfillment_types_to_filter");
		String query;
		// Despite its name, the flag records whether a WHERE keyword has already been appended, so
		// the in-store filter knows whether to start with WHERE or AND.
		boolean isJoin = false;

		boolean isInStoreRequest = uri.getBooleanQueryParameter("in_store_param", false);

		// Without an explicit list, the qtyOnList column is computed against the active shopping
		// list's row id, which is read through the repository on every such query.
		if (shoppingListId == null) {
			shoppingListId = String.valueOf(
					new ShoppingListRepositoryImpl(context, new ShoppingListDAO(context),
							new ShoppingListItemDAO(context), new CouponActionExecutor()).getActiveList().getRowId());
		}

		String[] longQueryParams = new String[0];

		// The joined query needs both store and division; with either missing, the plain table
		// query runs and the list id is not bound.
		if (storeNumber != null && divisionNumber != null) {
			// Seven arguments in placeholder order, for example list 5, division 014, store 00352
			// gives {5, 014, 00352, 014, 00352, 014, 00352}.
			longQueryParams = ArrayUtils.addAll(longQueryParams,
					new String[]{shoppingListId, divisionNumber, storeNumber,
							divisionNumber, storeNumber, divisionNumber,
							storeNumber});
			query = String.format(Locale.getDefault(), SELECT_QUERY, LIST_QTY_JOIN_CLAUSE);
		}else {
		    query = DEFAULT_QUERY;
		    isJoin = false;
        }

		if (selection != null) {
			query += " WHERE " + selection;
			// The selection's own placeholders follow the join placeholders, so its arguments are
			// appended after them; Commons Lang returns a copy of the first array when
			// selectionArgs is null.
			longQueryParams = ArrayUtils.addAll(longQueryParams, selectionArgs);
			isJoin = true;
        } else {
			// When no selection is given, a last segment other than "item" selects one row by _id.
			String item = uri.getLastPathSegment();
			if (!"item".equals(item)) {
				query += " WHERE itemCache._id = ?";
				longQueryParams = ArrayUtils.addAll(longQueryParams, new String[]{item});
				isJoin = true;
			}
		}
		if (isInStoreRequest) {
			// StoreUtil joins the fulfillment types with "','": each is bound to its own placeholder
			final String[] fulfillmentTypes = String.valueOf(fulfillmentTypeToFilter).split("','");
		    if(isJoin) {
		        query += " AND " + FILTER_AIS_ONLY + getFulfillmentWhereClause(fulfillmentTypes.length);
            } else {
                query += " WHERE " + FILTER_AIS_ONLY + getFulfillmentWhereClause(fulfillmentTypes.length);
            }
			// Appended after the selection arguments to match the IN placeholders that close the
			// WHERE text.
			longQueryParams = ArrayUtils.addAll(longQueryParams, fulfillmentTypes);
		}

		// The sort order is appended as raw SQL text, after all filters.
		if (sortOrder != null) {
			query += " ORDER BY " + sortOrder;
		}

		Cursor cursor;
		cursor = db.rawQuery(query, longQueryParams);

		return cursor;
	}

	/**
	 * Returns a subquery with one '?' placeholder a fulfillment type, which the caller's argument
	 * list fills.
	 */
	private String getFulfillmentWhereClause(final int fulfillmentTypeCount) {
		// For a count of 3 this produces IN (?, ?, ?), which the fulfillment types appended by the
		// caller then fill in order.
		return "(SELECT DISTINCT upc FROM productFulfillment WHERE "
				+ "fulfillment IN (" + String.join(", ", Collections.nCopies(fulfillmentTypeCount, "?")) + ") "
				+ ")";
	}

	/**
	 * Deletes the rows indicated by the URI and the supplied <code>where clause and parameters</code>
	 * 
	 * @param uri
	 *            - URI of row(s) to delete
	 * @param where
	 *            - where clause
	 * @param whereParams
	 *            - where clause parameters
	 */
	@Override
	public int delete(final TaltelinContext context, final ContentProvider provider, final SQLiteDatabase db,
			final Uri uri, final String where, final String[] whereParams) {
		String id = uri.getLastPathSegment();
		String whereClause = where;
		String[] whereClauseParams = whereParams;
		// A row id in the URI replaces any caller-supplied where clause and arguments; .../item/7
		// deletes only _id 7.
		if (!"item".equals(id)) {
			whereClause = "_id = ?";
			whereClauseParams = new String[] { id };
		}

		int deletedCount = db.delete("itemCache", whereClause, whereClauseParams);
		// The count is also returned to the caller; it is 0 when nothing matched.
		Log.v(LOG_TAG, "deleted count: " + deletedCount);

		return deletedCount;
	}

	/**
	 * Updates the rows indicated by the URI and the supplied <code>where clause and parameters</code>
	 * 
	 * @param uri
	 *            - URI to update
	 * @param values
	 *            - set of columns and values controlling the UPDATE operation
	 * @param where
	 *            - where clause
	 * @param whereParams
	 *            - where clause parameters
	 */
	@Override
	public int update(final TaltelinContext context, final ContentProvider provider, final SQLiteDatabase db,
			final Uri uri, final ContentValues values, final String where, final String[] whereParams) {
		String id = uri.getLastPathSegment();
		String whereClause = where;
		String[] whereClauseParams = whereParams;
		// As in delete, a row id segment overrides the caller's where clause, so only that row is
		// updated.
		if (!"item".equals(id)) {
			whereClause = "_id = ?";
			whereClauseParams = new String[] { id };
		}

		// CONFLICT_NONE applies the statement's default conflict handling rather than replacing or
		// ignoring conflicting rows.
		int updateCount = db.updateWithOnConflict("itemCache", values, whereClause, whereClauseParams,
				SQLiteDatabase.CONFLICT_NONE);
		Log.v(LOG_TAG, "update count: " + updateCount);

		return updateCount;
	}

	/**
	 * Gets the item cache table
	 * 
	 * @return item cache table
	 */
	@Override
	protected String insertTable() {
		// The base class's bulk insert and this class's insert both write to this table name.
		return "itemCache";
	}
}
