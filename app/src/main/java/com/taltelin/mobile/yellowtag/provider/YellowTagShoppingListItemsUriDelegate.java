package com.taltelin.mobile.yellowtag.provider;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.modality.domain.UserModalityComponent;
import com.taltelin.mobile.provider.ApplicationContentProvider;
import com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate;
import com.taltelin.mobile.shoppinglist.action.CouponActionExecutor;
import com.taltelin.mobile.shoppinglist.dao.ShoppingListDAO;
import com.taltelin.mobile.shoppinglist.dao.ShoppingListItemDAO;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemType;
import com.taltelin.mobile.shoppinglist.provider.ShoppingListItemDelegate;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepositoryImpl;
import com.taltelin.mobile.util.app.StoreUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * This uri delegate handles querying for the yellow tag items on shopping
 * list.
 */
public class YellowTagShoppingListItemsUriDelegate extends
        BaseContentProviderUriDatabaseDelegate {

    /**
     * Constant for the QueryParameter keyName for in store Yellow Tag.
     */
    public static final String QUERY_YELLOWTAG_INSTORE = "yellow tag in store";

    /**
     * Query parameter uri key for the fulfillments to be filtered.
     */
    public static final String QUERY_ITEM_FULFILLMENT_TYPES_TO_FILTER = "fulfillment_types_to_filter";

    /**
     * Bound by the last division/store pair in the argument array. It comes after every join in
     * SQL, so its placeholders follow theirs.
     */
    private static final String DEFAULT_WHERE = "WHERE yt.division=? AND yt.store_number=? ";

    public static final String YELLOWTAG_SHOPPINGLIST_MATCH_PATH = "yellowtag/shoppinglist/items";
    
    public static final String YELLOWTAG_SHOPPINGLIST_DIV_STORE_MATCH_PATH = "yellowtag/shoppinglist/items/*/*";
    
    public static final String YELLOWTAG_SHOPPINGLIST_DIV_STORE_ITEM_MATCH_PATH = "yellowtag/shoppinglist/items/*/*/*";

    private static final String YELLOWTAGALIAS = "yt";

    private static final String PRODUCT_FULFILLMENT_DETAIL_ALIAS = "pfd";

    private static final String PRODUCT_FULFILLMENT_ALIAS = "pfa";

    private static final String PRODUCT_MONETIZATION_ALIAS = "pm";

    /**
     * Constant for the base URI of the yellow tag shopping list items.
     */

    public static final Uri YELLOW_TAG_SHOPPING_LIST_ITEMS_URI = ApplicationContentProvider
            .buildUri(YELLOWTAG_SHOPPINGLIST_MATCH_PATH);

    /**
     * Indexes count from the "yellowtag" segment of YELLOWTAG_SHOPPINGLIST_MATCH_PATH:
     * yellowtag(0), shoppinglist(1), items(2), division(3), store(4), upc(5).
     */
    private static final int PATH_SEGMENT_DIVISION = 3;

    private static final int PATH_SEGMENT_STORE = 4;

    private static final int PATH_SEGMENT_UPC = 5;

    private static final String DEFAULT_ORDER = "ORDER BY " +
            YELLOWTAGALIAS + ".rank_order ";

    /**
     * The caller's selection is wrapped in parentheses so that an OR inside it cannot escape the
     * division/store filter.
     */
    private static final String SELECTION_FROM_USER = "AND (%s) ";

    private static final String SELECTION_FOR_ITEM = "AND pcc.productUpc=? ";

    private static final String ORDER_FROM_USER = "ORDER BY %s ";

    /**
     * Correlated subquery giving this UPC's quantity on the active list. It yields 0 when the UPC
     * is absent or only deleted rows match. It is appended to the projection, so its listId
     * placeholder is the first one in the statement.
     */
    private static final String LIST_QTY_JOIN_CLAUSE =
            " IFNULL((SELECT shoppinglistitem.quantity"
                    + " FROM shoppinglistitem"
                    + " WHERE "
                    + YELLOWTAGALIAS + ".upc"
                    + " = shoppinglistitem.itemReferenceId"
                    + " AND " + ShoppingListItemDelegate.Companion.getNON_DELETED_CRITERIA()
                    + " AND shoppinglistitem.itemType = '"
                    + ShoppingListItemType.PRODUCT.getValue() +
                    "' AND shoppinglistitem.listId = ? ), 0) AS qtyOnList";

    /**
     * Followed by the sub-select from getFulfillmentWhereClause. Together they keep only UPCs
     * listed in productFulfillment with one of the requested types.
     */
    private static final String FILTER_AIS_ONLY =
        " AND " + YELLOWTAGALIAS + ".upc IN ";
    
    /**
     * Each cache sub-select groups by UPC, so at most one row per UPC joins and each yellow tag
     * stays a single result row. Placeholders here come in three division/store pairs: detail,
     * location, then fulfillment. The YELLOW_TAG feature test sits in the ON clause so products
     * without monetization still appear. The last two %s take the where and order strings.
     */
    private static final String SQL =
            "SELECT %s FROM yellowTag AS "
                + YELLOWTAGALIAS
                //JOIN pcc TABLE ON yellowtag UPC
                + " LEFT JOIN ( SELECT * FROM productCatalogCache GROUP BY productUpc ) AS pcc"
                + " ON " + YELLOWTAGALIAS + ".upc = pcc.productUpc"

                // find fulfillment detail for the upc passed in
                // for the div/store
                + " LEFT JOIN ( SELECT upc as pfdupc, storeFulfillment, pickUpFulfillment, deliveryFulfillment, soldInStore, shipFulfillment,"
                + " electronicArticleSurveillanceFlag, womenInfantChildFlag, restrictedSaleItemCd, quantityRequiredFlg, healthSavingAccountFlag,"
                + " availabilityMessages FROM productFulfillmentDetailCache WHERE division=? AND store=? GROUP BY upc"
                + ") AS " + PRODUCT_FULFILLMENT_DETAIL_ALIAS + " on " + YELLOWTAGALIAS + ".upc"
                + " = " + PRODUCT_FULFILLMENT_DETAIL_ALIAS + ".pfdupc"

                // find location data for the upc passed in for the
                // div/store
                + " LEFT JOIN ( SELECT upc as plupc, aisleDesc AS aisleDesc,"
                + " aisleNumber as aisleNumber, side as side, bayInAisle as bayInAisle, "
                + "aisleSortValue as aisleSortValue FROM productLocationCache WHERE division= " +
                "? AND storeNumber= ? GROUP BY upc ) AS pl ON pl.plupc = " + YELLOWTAGALIAS
                + ".upc"

                // Couponing join clause.
                + "  LEFT OUTER JOIN productCoupon AS pc ON pcc.productUpc = pc.upc"
                + " LEFT OUTER JOIN coupon AS c ON pc.mostRelevantCouponId = c.couponId"

                // Monetization join clause.
                + " LEFT OUTER JOIN productMonetization AS " + PRODUCT_MONETIZATION_ALIAS
                + " ON " + PRODUCT_MONETIZATION_ALIAS + ".productUPC = " + YELLOWTAGALIAS + ".upc"
                + " AND " + PRODUCT_MONETIZATION_ALIAS + ".feature = 'YELLOW_TAG'"

                //join for fulfillment
                + " LEFT JOIN (SELECT productFulfillment.upc, group_concat(productFulfillment.fulfillment)"
                + " AS fulfillmentJoin FROM productFulfillment WHERE productFulfillment.division ="
                + "? AND productFulfillment.store =? GROUP BY upc) AS "
                + PRODUCT_FULFILLMENT_ALIAS + " on " + PRODUCT_FULFILLMENT_ALIAS + ".upc"
                + " = " + YELLOWTAGALIAS + ".upc"

                + " %s %s ";

    /**
     * Constructs the uri for the yellow tag shopping list items.
     * @param division - division number.
     * @param store - store number.
     * @param inStoreOnly - boolean value.
     * @return Uri - URI for the yellow tag shopping list items.
     */
    public static Uri buildUri(String division, String store, boolean inStoreOnly) {

        Uri baseUri = YELLOW_TAG_SHOPPING_LIST_ITEMS_URI;

        baseUri = baseUri.buildUpon().appendPath(division)
                .appendPath(store)
                .appendQueryParameter(QUERY_YELLOWTAG_INSTORE,
                        String.valueOf(inStoreOnly))
                .build();

        return baseUri;
    }

    /**
     * Constructs the uri for the yellow tag shopping list items.
     * @param division - division number.
     * @param store - store number.
     * @param inStoreOnly - boolean value.
     * @param fulfillmentTypes - The fulfillment types used to filter the in store items.
     * @return Uri - URI for the yellow tag shopping list items.
     */
    public static Uri buildUri(String division, String store, boolean inStoreOnly, String fulfillmentTypes) {

        Uri baseUri = YELLOW_TAG_SHOPPING_LIST_ITEMS_URI;

        baseUri = baseUri.buildUpon().appendPath(division)
                .appendPath(store)
                .appendQueryParameter(QUERY_YELLOWTAG_INSTORE,
                        String.valueOf(inStoreOnly))
                .appendQueryParameter(QUERY_ITEM_FULFILLMENT_TYPES_TO_FILTER, fulfillmentTypes)
                .build();

        return baseUri;
    }

    /**
     * Builds the base URI for yellow tag
     * @return Uri - the base URI
     */
    public static Uri buildBasicUri() {
        return buildUri(null,null,false);
    }

    @Override
    public Cursor query(TaltelinContext context, ContentProvider contentProvider,
            SQLiteDatabase readableDatabase, Uri uri, String[] projection,
            String whereClause, String[] selectionArgs, String sortOrder) {
        String division;
        String store;
        String productUpc = null;
        boolean filterInStoreProducts = uri.getBooleanQueryParameter(QUERY_YELLOWTAG_INSTORE, false);
        String groupFieldList = uri.getQueryParameter(QUERY_ITEM_FULFILLMENT_TYPES_TO_FILTER);
        // An in-store URI without fulfillment types (the three-argument buildUri) filters by the
        // app's default types.
        if (filterInStoreProducts && groupFieldList == null) {
            groupFieldList = StoreUtil.getInstance(context).getFulfillmentTypesToFilter();
        }
        int uriPathSegmentSize = uri.getPathSegments().size();

        // Fewer than five segments means the path has no division/store, so the active modality
        // supplies them. With no active modality the query returns null instead of a cursor.
        if (uriPathSegmentSize < 5) {
            UserModalityComponent userModalityComponent = context
                    .getComponent(UserModalityComponent.class);
            Modality activeModality = userModalityComponent.getActiveModality();

            if (activeModality == null){
                return null;
            } else {
                division = activeModality.getDivisionNumber();
                store = activeModality.getStoreNumber();
            }

        } else {
            division = uri.getPathSegments().get(PATH_SEGMENT_DIVISION);
            store = uri.getPathSegments().get(PATH_SEGMENT_STORE);
        }
        // A sixth segment is the UPC and narrows the result to one product.
        if(uri.getPathSegments().size() > 5){
            productUpc = uri.getPathSegments().get(PATH_SEGMENT_UPC);
        }
        //if no projection is passed, select all (*)
        if(null == projection){
            // addAll with a null first array yields a copy of the second, giving {"*"}.
            projection = ArrayUtils.addAll(projection, new String[] {"*"});
        }

        // quantity add on
        projection = ArrayUtils.addAll(projection, new String [] {LIST_QTY_JOIN_CLAUSE});

        ShoppingListRepositoryImpl dao =
                new ShoppingListRepositoryImpl(context, new ShoppingListDAO(
                        context), new ShoppingListItemDAO(context),
                        new CouponActionExecutor());
        // qtyOnList is computed against the currently active shopping list.
        final long listId = dao.getActiveList().getRowId();

        // Order must match the placeholders in the finished statement: listId in the projection,
        // then the detail, location and fulfillment joins, then DEFAULT_WHERE.
        String[] selectionArgsArray = {
                String.valueOf(listId),
                division, store,
                division, store,
                division, store,
                division, store};
        String where = DEFAULT_WHERE;
        if(null != productUpc){
            where += SELECTION_FOR_ITEM;
        }
        if(null != whereClause){
            where += String.format(SELECTION_FROM_USER, whereClause);
        }
        // Appended after the fixed arguments, in the same order their clauses were added to where:
        // UPC, caller selection, fulfillment types.
        if (null != productUpc){
            selectionArgsArray = ArrayUtils.addAll(selectionArgsArray, new String[] {productUpc});
        }
        if (null != selectionArgs) {
            selectionArgsArray = ArrayUtils.addAll(selectionArgsArray, selectionArgs);
        }

        // The placeholder count from getFulfillmentWhereClause equals the division/store pair plus
        // the array length from splitFulfillmentTypes, so both must split the same string.
        if (filterInStoreProducts) {
            where += FILTER_AIS_ONLY + getFulfillmentWhereClause(groupFieldList);
            selectionArgsArray = ArrayUtils.addAll(selectionArgsArray, division, store);
            selectionArgsArray = ArrayUtils.addAll(selectionArgsArray,
                    splitFulfillmentTypes(groupFieldList));
        }
        String ordering = "";
        // sortOrder goes in as raw SQL. Without one, rows follow yellowTag rank_order.
        if(null != sortOrder){
            ordering = String.format(ORDER_FROM_USER, sortOrder);
        } else {
            ordering = DEFAULT_ORDER;
        }

        String queryString = String.format(
                SQL, StringUtils.join(projection,", "), where, ordering
        );

        Cursor cursor = readableDatabase.rawQuery(queryString, selectionArgsArray);
        // Registered on the request URI so observers of it are told of changes.
        cursor.setNotificationUri(contentProvider.getContext().getContentResolver(), uri);
        return cursor;
    }

    // Sub-select of the UPCs that carry the given fulfillment type(s)
    private String getFulfillmentWhereClause(String fulfillmentType) {
        // For "PICKUP','DELIVERY" this gives "(SELECT DISTINCT upc FROM productFulfillment WHERE
        // division=? AND store=? AND fulfillment IN (?, ?) )".
        StringBuilder sb = new StringBuilder();
        sb.append("(SELECT DISTINCT upc FROM ")
                .append("productFulfillment")
                .append(" WHERE division=? AND store=? AND fulfillment IN (")
                .append(StringUtils.repeat("?", ", ", splitFulfillmentTypes(fulfillmentType).length))
                .append(") )");
        return sb.toString();
    }

    // Splits a list of fulfillment types given as "A','B" into its single values
    private static String[] splitFulfillmentTypes(String fulfillmentType) {
        // A null input becomes the single value "null". The limit of -1 keeps trailing empty
        // strings, so "A','" gives {"A", ""} and the placeholder count still equals the values
        // bound.
        return String.valueOf(fulfillmentType).split("'\\s*,\\s*'", -1);
    }
}
