/*
 * Defines the image cache table, its two content paths with their URI delegates, and the
 * conversion of an enriched product's image list into rows. convertToContentValues numbers each
 * image by its position in the list. The UNIQUE pair of UPC and rank then allows at most one row
 * per product and position. Reading rows back is done by ProductImageCursorReader, which relies on
 * the column names declared here.
 */
package com.taltelin.mobile.commons.sql;

import android.content.ContentValues;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.ProductImage;
import com.taltelin.mobile.commons.provider.ProductImageUpcUriDelegate;
import com.taltelin.mobile.commons.provider.ProductImageUriDelegate;
import com.taltelin.mobile.provider.ApplicationContentProvider;
import com.taltelin.mobile.provider.SQLSchema;

import java.util.List;

/**
 * Cache for product images: one row per image of a UPC, in the product's order (rank).
 */
public class ProductImageSQLSchema extends SQLSchema {

    public static final String TABLE = "productImageCache";
    public static final String PRODUCT_UPC = "upc";
    public static final String IMAGE_RANK = "imageRank";
    public static final String IMAGE_URL = "imageUrl";
    public static final String THUMBNAIL_URL = "thumbnailUrl";

    public static final String CONTENT_ROOT_PRODUCT_IMAGE = "productimage";
    /**
     * Both paths are built from the same root, the second with the suffix "/upc", and each gets
     * its own delegate in registerDelegates.
     */
    public static final String CONTENT_PATH_PRODUCT_IMAGE = ApplicationContentProvider
            .buildPath(CONTENT_ROOT_PRODUCT_IMAGE, "");
    /**
     * Query this path with repeated "upcs" query parameters.
     */
    public static final String CONTENT_PATH_PRODUCT_IMAGE_BY_UPC = ApplicationContentProvider
            .buildPath(CONTENT_ROOT_PRODUCT_IMAGE, "/upc");

    /**
     * Inserting a second row with the same UPC and rank breaks the UNIQUE constraint, so a
     * product's images at one position cannot pile up across refreshes.
     */
    private static final String CREATE_PRODUCT_IMAGE_TABLE = "CREATE TABLE " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PRODUCT_UPC + " text not null, "
            + IMAGE_RANK + " integer default 0, "
            + IMAGE_URL + " text, "
            + THUMBNAIL_URL + " text, "
            + "UNIQUE (" + PRODUCT_UPC + ", " + IMAGE_RANK + "));";

    private static final String DROP_PRODUCT_IMAGE_TABLE = "DROP TABLE IF EXISTS " + TABLE;

    @Override
    protected void registerDelegates() {
        addDelegate(CONTENT_PATH_PRODUCT_IMAGE, new ProductImageUriDelegate());
        addDelegate(CONTENT_PATH_PRODUCT_IMAGE_BY_UPC, new ProductImageUpcUriDelegate());
    }

    public static Uri buildUriForProductImage() {
        return ApplicationContentProvider.buildUri(CONTENT_PATH_PRODUCT_IMAGE);
    }

    public static Uri buildUriForProductImageByUpc() {
        return ApplicationContentProvider.buildUri(CONTENT_PATH_PRODUCT_IMAGE_BY_UPC);
    }

    /**
     * @return one row per image of the product, ranked by position, or null when it has none
     */
    @Nullable
    public static ContentValues[] convertToContentValues(EnrichedProduct product) {
        // A null or empty image list returns null, not an empty array, so a caller must check for
        // null before inserting.
        List<ProductImage> images = product.getImageList();
        if (images == null || images.isEmpty()) {
            return null;
        }
        ContentValues[] values = new ContentValues[images.size()];
        // The rank is the list index: a product with images [a, b, c] gives three rows with ranks
        // 0, 1 and 2, all carrying the product's UPC.
        for (int rank = 0; rank < images.size(); rank++) {
            ProductImage image = images.get(rank);
            ContentValues cv = new ContentValues();
            cv.put(PRODUCT_UPC, product.getUpc());
            cv.put(IMAGE_RANK, rank);
            cv.put(IMAGE_URL, image.getImageUrl());
            cv.put(THUMBNAIL_URL, image.getThumbnailUrl());
            values[rank] = cv;
        }
        return values;
    }

    @Override
    public String getCreateSQL() {
        return CREATE_PRODUCT_IMAGE_TABLE;
    }

    @Override
    public String getDropSQL() {
        return DROP_PRODUCT_IMAGE_TABLE;
    }

    @Override
    public int getLastUpdate() {
        return 2020040301;
    }
}
