/*
 * Configures the app's content provider: it names the SQLite database file, lists the table
 * schemas it holds, gives the authority as a string resource, and clears caches after a database
 * upgrade. The schema list is built once in the constructor, and every getSQLSchemas call returns
 * that same list object. The upgrade hook obtains its TaltelinContext through getTaltelinContext,
 * which reaches the application object via the provider's Android context.
 */
package com.taltelin.mobile;

import androidx.annotation.VisibleForTesting;

import com.taltelin.mobile.analyticsmanager.usageanalytics.db.UsageAnalyticsSchema;
import com.taltelin.mobile.cart.sql.CartItemSQLSchema;
import com.taltelin.mobile.cart.sql.CartSQLSchema;
import com.taltelin.mobile.cart.sql.UnresolvedCartItemSQLSchema;
import com.taltelin.mobile.commons.ProductMonetizationSQLSchema;
import com.taltelin.mobile.commons.sql.ProductCatalogCacheSQLSchema;
import com.taltelin.mobile.commons.sql.ProductCouponSQLSchema;
import com.taltelin.mobile.commons.sql.ProductFulfillmentDetailSQLSchema;
import com.taltelin.mobile.commons.sql.ProductFulfillmentSQLSchema;
import com.taltelin.mobile.commons.sql.ProductImageSQLSchema;
import com.taltelin.mobile.commons.sql.ProductLocationSQLSchema;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.digitalcoupons.service.CouponRefreshIntentService;
import com.taltelin.mobile.digitalcoupons.sql.CouponCategorySQLSchema;
import com.taltelin.mobile.digitalcoupons.sql.CouponProgramSQLSchema;
import com.taltelin.mobile.digitalcoupons.sql.CouponSQLSchema;
import com.taltelin.mobile.digitalcoupons.sql.ProgramSQLSchema;
import com.taltelin.mobile.dump_log.sql.DumpLogSqlSchema;
import com.taltelin.mobile.itemcache.domain.ItemCacheSource;
import com.taltelin.mobile.itemcache.sql.ItemCacheSQLSchema;
import com.taltelin.mobile.provider.ApplicationContentProvider;
import com.taltelin.mobile.provider.SQLSchema;
import com.taltelin.mobile.shoppinglist.sql.FreeformListItemSQLSchema;
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema;
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema;
import com.taltelin.mobile.shoppinglist.sql.ShoppingListWeeklyAdItemCacheSQLSchema;
import com.taltelin.mobile.util.log.Log;
import com.taltelin.mobile.yellowtag.provider.sql.YellowTagSQLSchema;
import com.taltelin.mobile.yellowtag.provider.sql.YellowTagShoppingListItemsSQLSchema;
import com.taltelin.mobile.yellowtag.service.PurgeDataOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner Application Content Provider concrete implementation, provides a specific database name.
 *
 */
public class BannerApplicationContentProvider extends ApplicationContentProvider
        implements TaltelinContextProvider {

    /**
     * Public so tests can refer to the same database file name that the provider reports.
     */
    @VisibleForTesting
    public static final String DATABASE_NAME = "coupons.db";
    private static final String LOG_TAG = BannerApplicationContentProvider.class
            .getSimpleName();
    /**
     * Filled once by the constructor; getSQLSchemas returns this list itself, so a caller that
     * modifies it changes the provider's schemas.
     */
    private List<SQLSchema> mSchemas;

    public BannerApplicationContentProvider() {
        mSchemas = new ArrayList<>();

        // Twenty-three schemas are registered, covering coupons, product catalog data, shopping
        // lists, item cache, yellow tag, cart, usage analytics and dump logs.
        mSchemas.add(new CouponSQLSchema());
        mSchemas.add(new CouponProgramSQLSchema());
        mSchemas.add(new ProgramSQLSchema());
        mSchemas.add(new CouponCategorySQLSchema());
        mSchemas.add(new ProductCatalogCacheSQLSchema());
        mSchemas.add(new ProductImageSQLSchema());
        mSchemas.add(new ProductLocationSQLSchema());
        mSchemas.add(new ProductFulfillmentSQLSchema());
        mSchemas.add(new ProductFulfillmentDetailSQLSchema());
        mSchemas.add(new ShoppingListSQLSchema());
        mSchemas.add(new ShoppingListItemSQLSchema());
        mSchemas.add(new ShoppingListWeeklyAdItemCacheSQLSchema());
        mSchemas.add(new FreeformListItemSQLSchema());
        mSchemas.add(new ItemCacheSQLSchema());
        mSchemas.add(new ProductMonetizationSQLSchema());
        mSchemas.add(new YellowTagSQLSchema());
        mSchemas.add(new YellowTagShoppingListItemsSQLSchema());
        mSchemas.add(new CartItemSQLSchema());
        mSchemas.add(new CartSQLSchema());
        mSchemas.add(new UsageAnalyticsSchema());
        mSchemas.add(new DumpLogSqlSchema());
        mSchemas.add(new ProductCouponSQLSchema());
        mSchemas.add(new UnresolvedCartItemSQLSchema());
    }

    @Override
    public List<SQLSchema> getSQLSchemas() {
        return mSchemas;
    }

    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    @Override
    public int getAuthorityResId() {
        // Returns a resource id, not the authority text; the caller has to resolve it against
        // resources.
        return R.string.banner_authority;
    }

    /**
     * Notify interested components that an upgrade has occurred.
     */
    @Override
    public void onDatabaseUpgrade() {
        // Coupon cache, then item cache timestamps and TTLs, then yellow tag data are cleared in
        // that order. An UnsupportedOperationException from any step skips the remaining steps and
        // is only logged, so the method returns normally. Any other exception propagates to the
        // caller.
        try {
            CouponRefreshIntentService.clearCouponsCache(getTaltelinContext());
            ItemCacheSource.clearAllCacheTimestampsAndTTLs(getTaltelinContext());
            new PurgeDataOperation().clearCache(getTaltelinContext());
        } catch (UnsupportedOperationException uoe) {
            // Logged as a warning with the exception attached, then the method returns.
            Log.w(LOG_TAG, "If this occurs in a unit test, ignore this warning.", uoe);
        }
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        // Requires the application object to implement TaltelinContextProvider, otherwise the cast
        // throws ClassCastException. getContext() is null until the provider is attached.
        return ((TaltelinContextProvider) getContext().getApplicationContext()).getTaltelinContext();
    }
}
