/*
 * Stores product data in a set of SQLite tables through Room and reads it back as nested product
 * objects. Writes go through one insertion adapter per table, which turns an entity's getters into
 * bound INSERT OR REPLACE parameters inside a transaction, while two shared DELETE statements
 * empty the favorite and yellow-tag tables. Each read runs a main query, collects the distinct
 * join keys from its rows, rewinds the cursor, fills one map per relation through the private
 * fetch helpers, and then builds each result row from those maps. The helpers call each other in a
 * fixed tree: the product_divstore helper fills six relations, and the basic detail helper fills
 * images, coupons and monetization rows.
 */
package com.taltelin.mobile.commons.room;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltelin.mobile.commons.data.entity.FavoritesEntity;
import com.taltelin.mobile.commons.data.entity.OnePPCAttributes;
import com.taltelin.mobile.commons.data.entity.ProductAvailabilityMessageEntity;
import com.taltelin.mobile.commons.data.entity.ProductBasicDetailEntity;
import com.taltelin.mobile.commons.data.entity.ProductCouponEntity;
import com.taltelin.mobile.commons.data.entity.ProductDivStoreEntity;
import com.taltelin.mobile.commons.data.entity.ProductFulfillmentOptionEntity;
import com.taltelin.mobile.commons.data.entity.ProductFulfilmentDetailsEntity;
import com.taltelin.mobile.commons.data.entity.ProductImageEntity;
import com.taltelin.mobile.commons.data.entity.ProductLocationEntity;
import com.taltelin.mobile.commons.data.entity.ProductMonetizationDetailEntity;
import com.taltelin.mobile.commons.data.entity.ProductStoreAttributesEntity;
import com.taltelin.mobile.commons.data.entity.YellowTagEntity;
import com.taltelin.mobile.commons.data.model.FavoritesProduct;
import com.taltelin.mobile.commons.data.model.ProductDetail;
import com.taltelin.mobile.commons.data.model.ProductEntityCollection;
import com.taltelin.mobile.commons.data.model.ProductInfo;
import com.taltelin.mobile.commons.data.model.ProductPrice;
import com.taltelin.mobile.commons.data.model.SellerInformation;
import com.taltelin.mobile.commons.data.model.YellowTagProduct;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Implements the abstract ProductsDao by overriding its methods. Three of them, insertProducts,
 * insertFavoriteProducts and insertYellowTagProducts, call the parent's own implementation inside
 * a transaction instead of using an adapter directly.
 */
@SuppressWarnings("unchecked")
public final class ProductsDao_Impl extends ProductsDao {
  /**
   * Database that every adapter, shared statement and query here runs against. Its
   * beginTransaction and endTransaction calls bracket each write, and also each multi-query read,
   * so that the relation lookups see the same data as the main query.
   */
  private final RoomDatabase __db;

  /**
   * Writes product_divstore rows, which pair a UPC with a div_store value. The location,
   * fulfillment detail, fulfillment option, store attribute and availability message readers all
   * look up their rows by this table's product_divstore_id.
   */
  private final EntityInsertionAdapter<ProductDivStoreEntity> __insertionAdapterOfProductDivStoreEntity;

  /**
   * Writes basic_product_detail rows keyed by upc. Readers reach these rows through product_upc
   * rather than product_divstore_id, so one detail row can serve several product_divstore rows
   * that share a UPC.
   */
  private final EntityInsertionAdapter<ProductBasicDetailEntity> __insertionAdapterOfProductBasicDetailEntity;

  /**
   * Writes product_image rows. Readers attach them, by product_upc, as a list under each basic
   * detail row.
   */
  private final EntityInsertionAdapter<ProductImageEntity> __insertionAdapterOfProductImageEntity;

  /**
   * Writes product_coupon rows. Readers attach them by product_upc, but keep at most one coupon
   * for each UPC.
   */
  private final EntityInsertionAdapter<ProductCouponEntity> __insertionAdapterOfProductCouponEntity;

  /**
   * Writes product_monetization rows. Like coupons, readers attach at most one of these for each
   * UPC.
   */
  private final EntityInsertionAdapter<ProductMonetizationDetailEntity> __insertionAdapterOfProductMonetizationDetailEntity;

  /**
   * Writes product_location rows. Readers attach them by product_divstore_id, as a list for each
   * div-store product.
   */
  private final EntityInsertionAdapter<ProductLocationEntity> __insertionAdapterOfProductLocationEntity;

  /**
   * Writes product_fulfillment_detail rows, including the flattened seller and price columns.
   * Readers rebuild those columns into nested objects.
   */
  private final EntityInsertionAdapter<ProductFulfilmentDetailsEntity> __insertionAdapterOfProductFulfilmentDetailsEntity;

  /**
   * Writes product_fulfillment_option rows. Readers attach them by product_divstore_id, as a list.
   */
  private final EntityInsertionAdapter<ProductFulfillmentOptionEntity> __insertionAdapterOfProductFulfillmentOptionEntity;

  /**
   * Writes product_store_attributes rows. Readers keep one attributes object for each
   * product_divstore_id.
   */
  private final EntityInsertionAdapter<ProductStoreAttributesEntity> __insertionAdapterOfProductStoreAttributesEntity;

  /**
   * Writes product_availability_message rows. Readers attach them by product_divstore_id, as a
   * list.
   */
  private final EntityInsertionAdapter<ProductAvailabilityMessageEntity> __insertionAdapterOfProductAvailabilityMessageEntity;

  /**
   * Writes favorite_product rows. These hold only the keys, and the product data is looked up
   * separately when favorites are read.
   */
  private final EntityInsertionAdapter<FavoritesEntity> __insertionAdapterOfFavoritesEntity;

  /**
   * Writes yellow_tag rows. Their rank_order sets the order in which getYellowTagProducts returns
   * them.
   */
  private final EntityInsertionAdapter<YellowTagEntity> __insertionAdapterOfYellowTagEntity;

  /**
   * Reused compiled statement that deletes every yellow_tag row. deleteYellowTags acquires it for
   * a single call and releases it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteYellowTags;

  /**
   * Reused compiled statement that deletes every favorite_product row. It is acquired and released
   * for each call in the same way as the yellow-tag one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFavorites;

  /**
   * Builds every adapter and shared statement against the given database. The constructor only
   * supplies the SQL text and the bind logic, and none of these statements runs here.
   */
  public ProductsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // In every adapter below, the bind indexes follow the column order written in its INSERT text,
    // counting from 1. Reordering the columns without reordering the binds, or the other way
    // round, would store values in the wrong columns without any error.
    this.__insertionAdapterOfProductDivStoreEntity = new EntityInsertionAdapter<ProductDivStoreEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides with an existing key or unique constraint replaces
        // the stored row instead of failing. Inserting the same product again therefore refreshes
        // it, and last_updated_at with it.
        return "INSERT OR REPLACE INTO `product_divstore` (`product_divstore_id`,`product_upc`,`div_store`,`last_updated_at`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductDivStoreEntity value) {
        // Nullable strings are checked first and bound as SQL NULL, because the statement's
        // bindString does not accept null. The same pattern repeats for every nullable text column
        // in this file.
        if (value.getProductDivStoreId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProductDivStoreId());
        }
        if (value.getProductUpc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductUpc());
        }
        if (value.getDivStore() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDivStore());
        }
        // Always bound, because lastUpdatedAt is a primitive long. getProducts compares this
        // column against the current time in epoch milliseconds, so callers must store
        // milliseconds, or the one-hour freshness filter drops or keeps the wrong rows.
        stmt.bindLong(4, value.getLastUpdatedAt());
      }
    };
    // Writes all 24 basic detail columns. Seven of them are booleans stored as 1 or 0, and
    // category_id is a primitive that is always bound.
    this.__insertionAdapterOfProductBasicDetailEntity = new EntityInsertionAdapter<ProductBasicDetailEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `basic_product_detail` (`upc`,`title`,`sell_on_clickList`,`country_of_origin`,`sold_by`,`requires_unit_sizing`,`below_min_adv_price`,`age_restricted`,`alcohol_flag`,`ebt_flag`,`prop65`,`tax_group_code`,`category_name`,`category_id`,`size_unit`,`size_display`,`thumbnail_url`,`image_url`,`average_weight_per_unit`,`hazardous`,`heat_sensitive`,`package_height`,`package_width`,`package_length`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductBasicDetailEntity value) {
        if (value.getUpc() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUpc());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        // Booleans are stored as integers, true as 1 and false as 0. The basic detail fetcher
        // turns them back with getInt(...) != 0, so any non-zero value read from the table means
        // true.
        final int _tmp;
        _tmp = value.getSellOnClickList() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getCountryOfOrigin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCountryOfOrigin());
        }
        if (value.getSoldBy() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSoldBy());
        }
        final int _tmp_1;
        _tmp_1 = value.getRequiresUnitSizing() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getBelowMinAdvPrice() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getAgeRestricted() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getAlcoholFlag() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getEbtFlag() ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getProp65() ? 1 : 0;
        stmt.bindLong(11, _tmp_6);
        if (value.getTaxGroupCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTaxGroupCode());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCategoryName());
        }
        // categoryId is a primitive int, so this column is never NULL for rows written through
        // this adapter.
        stmt.bindLong(14, value.getCategoryId());
        if (value.getSizeUnit() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSizeUnit());
        }
        if (value.getSizeDisplay() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSizeDisplay());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getThumbnailUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getImageUrl());
        }
        if (value.getAverageWeightPerUnit() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAverageWeightPerUnit());
        }
        if (value.getHazardous() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getHazardous());
        }
        // heat_sensitive is the only boolean placed among the string size and package columns, at
        // index 21. That order has to match both the INSERT text above and the SELECT in the basic
        // detail fetcher.
        final int _tmp_7;
        _tmp_7 = value.getHeatSensitive() ? 1 : 0;
        stmt.bindLong(21, _tmp_7);
        // The package dimensions are bound as text, not numbers, and are read back with getString.
        if (value.getPackageHeight() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPackageHeight());
        }
        if (value.getPackageWidth() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getPackageWidth());
        }
        if (value.getPackageLength() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPackageLength());
        }
      }
    };
    // Images have a numeric id in the first column that goes through nullif in the SQL.
    this.__insertionAdapterOfProductImageEntity = new EntityInsertionAdapter<ProductImageEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity built with id 0 is never
        // stored with a literal 0 id. Any other id is written exactly as given.
        return "INSERT OR REPLACE INTO `product_image` (`id`,`product_upc`,`image_url`,`thumbnail_url`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductImageEntity value) {
        // Bound as a long even though the image fetcher reads it back with getInt.
        stmt.bindLong(1, value.getId());
        if (value.getProductUpc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductUpc());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnailUrl());
        }
      }
    };
    // Writes all sixteen coupon columns. Several of them are stored under column names that differ
    // from the getter names.
    this.__insertionAdapterOfProductCouponEntity = new EntityInsertionAdapter<ProductCouponEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `product_coupon` (`coupon_id`,`product_upc`,`description`,`is_special_coupon`,`filter_tag_description`,`title`,`requirement_description`,`expiration_date`,`coupons_count`,`is_clicklist_coupon`,`image_url`,`brand_name`,`category`,`saving`,`requirement_quantity`,`redemption_allowed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductCouponEntity value) {
        if (value.getCouponId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCouponId());
        }
        if (value.getProductUpc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductUpc());
        }
        // The short description is written to the description column, and the coupon fetcher reads
        // that same column back into the constructor's short-description argument.
        if (value.getShortDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShortDescription());
        }
        final int _tmp;
        _tmp = value.isSpecialCoupon() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getFilterTagDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFilterTagDescription());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getRequirementDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRequirementDescription());
        }
        // The date is stored as text in expiration_date, unlike the fulfillment price expiration,
        // which is stored as a long.
        if (value.getExpirationDateWithoutTimestamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExpirationDateWithoutTimestamp());
        }
        // couponsCount is a primitive, so coupons_count is always written.
        stmt.bindLong(9, value.getCouponsCount());
        final int _tmp_1;
        _tmp_1 = value.isClickListCoupon() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getImageUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageUrl());
        }
        if (value.getBrandName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBrandName());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCategory());
        }
        // savings is a nullable Double. It is stored as REAL when present and as NULL otherwise,
        // and the fetcher keeps that NULL as null.
        if (value.getSavings() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getSavings());
        }
        // requirementQuantity is a nullable Integer, bound as a long when it is present.
        if (value.getRequirementQuantity() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getRequirementQuantity());
        }
        // getRedemptionsAllowed is written to the redemption_allowed column as text.
        if (value.getRedemptionsAllowed() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRedemptionsAllowed());
        }
      }
    };
    // Monetization rows use the same nullif id handling as images, followed by four nullable
    // strings.
    this.__insertionAdapterOfProductMonetizationDetailEntity = new EntityInsertionAdapter<ProductMonetizationDetailEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `product_monetization` (`id`,`product_upc`,`monetization_payload`,`feature`,`impression_id`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductMonetizationDetailEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getProductUpc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductUpc());
        }
        if (value.getMonetizationPayload() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonetizationPayload());
        }
        if (value.getFeature() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFeature());
        }
        if (value.getImpressionId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImpressionId());
        }
      }
    };
    // Location rows carry their parent's product_divstore_id plus aisle fields stored as text.
    // product_rank is always written.
    this.__insertionAdapterOfProductLocationEntity = new EntityInsertionAdapter<ProductLocationEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `product_location` (`id`,`product_divstore_id`,`aisle_number`,`aisle_description`,`side`,`bay_in_aisle`,`aisle_sort_value`,`product_rank`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductLocationEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getProductDivStoreId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductDivStoreId());
        }
        if (value.getAisleNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAisleNumber());
        }
        if (value.getAisleDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAisleDescription());
        }
        if (value.getSide() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSide());
        }
        if (value.getBayInAisle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBayInAisle());
        }
        if (value.getAisleSortValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAisleSortValue());
        }
        // productRank is a primitive int, so a location never has a NULL rank.
        stmt.bindLong(8, value.getProductRank());
      }
    };
    // Flattens the seller information and the two prices into prefixed columns, which brings the
    // row to 23 parameters. The fulfillment detail fetcher splits those columns back into
    // SellerInformation and ProductPrice objects.
    this.__insertionAdapterOfProductFulfilmentDetailsEntity = new EntityInsertionAdapter<ProductFulfilmentDetailsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `product_fulfillment_detail` (`id`,`product_divstore_id`,`modality_type`,`min_order_quantity`,`max_order_quantity`,`inventory_level_quantity`,`unavailable_reason_message`,`groupMaxQtyLimitText`,`offerText`,`displayTemplate`,`seller_info_sellerId`,`seller_info_sellerName`,`seller_info_offerId`,`promo_price`,`promo_display_price`,`promo_pricePerUnitString`,`promo_unit_price`,`promo_expiration_date`,`regular_price`,`regular_display_price`,`regular_pricePerUnitString`,`regular_unit_price`,`regular_expiration_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductFulfilmentDetailsEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getProductDivStoreId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductDivStoreId());
        }
        if (value.getModalityType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModalityType());
        }
        // Both order quantities are primitives and always written. The fetcher reads them back
        // with getInt.
        stmt.bindLong(4, value.getMinOrderQuantity());
        stmt.bindLong(5, value.getMaxOrderQuantity());
        if (value.getInventoryLevelQuantity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInventoryLevelQuantity());
        }
        if (value.getUnavailableReasonMessage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnavailableReasonMessage());
        }
        if (value.getGroupMaxQtyLimitText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGroupMaxQtyLimitText());
        }
        if (value.getOfferText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOfferText());
        }
        if (value.getDisplayTemplate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDisplayTemplate());
        }
        // A null seller object binds NULL into all three seller columns. On read, all three being
        // NULL yields a null SellerInformation, so a seller whose three fields are all null also
        // comes back as null rather than as an empty object.
        final SellerInformation _tmpSellerInformation = value.getSellerInformation();
        if (_tmpSellerInformation != null) {
          if (_tmpSellerInformation.getSellerId() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpSellerInformation.getSellerId());
          }
          if (_tmpSellerInformation.getSellerName() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpSellerInformation.getSellerName());
          }
          if (_tmpSellerInformation.getOfferId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpSellerInformation.getOfferId());
          }
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        // Promo price fields occupy parameters 14 to 18. Price and unit price are Doubles, and the
        // expiration is a Long stored as an integer.
        final ProductPrice _tmpPromoPrice = value.getPromoPrice();
        if (_tmpPromoPrice != null) {
          if (_tmpPromoPrice.getPrice() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindDouble(14, _tmpPromoPrice.getPrice());
          }
          if (_tmpPromoPrice.getDisplayPrice() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpPromoPrice.getDisplayPrice());
          }
          if (_tmpPromoPrice.getPricePerUnitString() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpPromoPrice.getPricePerUnitString());
          }
          if (_tmpPromoPrice.getUnitPrice() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindDouble(17, _tmpPromoPrice.getUnitPrice());
          }
          if (_tmpPromoPrice.getExpirationDate() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindLong(18, _tmpPromoPrice.getExpirationDate());
          }
        } else {
          // A missing promo price clears all five of its columns. Otherwise the fields of an
          // earlier price would be replaced only where this row happened to set them.
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // Regular price fields occupy parameters 19 to 23, in the same order as the promo fields
        // above.
        final ProductPrice _tmpRegularPrice = value.getRegularPrice();
        if (_tmpRegularPrice != null) {
          if (_tmpRegularPrice.getPrice() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindDouble(19, _tmpRegularPrice.getPrice());
          }
          if (_tmpRegularPrice.getDisplayPrice() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpRegularPrice.getDisplayPrice());
          }
          if (_tmpRegularPrice.getPricePerUnitString() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpRegularPrice.getPricePerUnitString());
          }
          if (_tmpRegularPrice.getUnitPrice() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindDouble(22, _tmpRegularPrice.getUnitPrice());
          }
          if (_tmpRegularPrice.getExpirationDate() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindLong(23, _tmpRegularPrice.getExpirationDate());
          }
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
      }
    };
    // Fulfillment option rows are a nullif id, the parent's product_divstore_id and a single
    // fulfillment string.
    this.__insertionAdapterOfProductFulfillmentOptionEntity = new EntityInsertionAdapter<ProductFulfillmentOptionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `product_fulfillment_option` (`id`,`product_divstore_id`,`fulfillment`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductFulfillmentOptionEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getProductDivStoreId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductDivStoreId());
        }
        if (value.getFulfillment() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFulfillment());
        }
      }
    };
    // Store attributes have no separate id. The first column, product_divstore_id, identifies the
    // row.
    this.__insertionAdapterOfProductStoreAttributesEntity = new EntityInsertionAdapter<ProductStoreAttributesEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `product_store_attributes` (`product_divstore_id`,`sold_in_store`,`is_available_on_clicklist`,`electronic_article_surveillance_flag`,`women_infant_child_flag`,`restricted_sale_item_flag`,`quantity_required_flag`,`health_saving_account_flag`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductStoreAttributesEntity value) {
        if (value.getProductDivStoreId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProductDivStoreId());
        }
        // The two top-level flags are always written as 1 or 0.
        final int _tmp;
        _tmp = value.getSoldInStore() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAvailableOnClickList() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        // When the nested attributes object is present, all five flags are bound as 1 or 0 and
        // never as NULL, so it always reads back as a non-null object. When it is null, all five
        // columns become NULL, and the store attributes fetcher reads that back as null.
        final OnePPCAttributes _tmpOnePPCAttributes = value.getOnePPCAttributes();
        if (_tmpOnePPCAttributes != null) {
          final int _tmp_2;
          _tmp_2 = _tmpOnePPCAttributes.getEasFlag() ? 1 : 0;
          stmt.bindLong(4, _tmp_2);
          final int _tmp_3;
          _tmp_3 = _tmpOnePPCAttributes.getWicFlag() ? 1 : 0;
          stmt.bindLong(5, _tmp_3);
          final int _tmp_4;
          _tmp_4 = _tmpOnePPCAttributes.getRestrictedSaleFlag() ? 1 : 0;
          stmt.bindLong(6, _tmp_4);
          final int _tmp_5;
          _tmp_5 = _tmpOnePPCAttributes.getQuantityRequiredFlag() ? 1 : 0;
          stmt.bindLong(7, _tmp_5);
          final int _tmp_6;
          _tmp_6 = _tmpOnePPCAttributes.getHealthSavingAccountFlag() ? 1 : 0;
          stmt.bindLong(8, _tmp_6);
        } else {
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
      }
    };
    // Availability message rows are a nullif id, the parent's product_divstore_id and three
    // display strings.
    this.__insertionAdapterOfProductAvailabilityMessageEntity = new EntityInsertionAdapter<ProductAvailabilityMessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `product_availability_message` (`id`,`product_divstore_id`,`text`,`color`,`icon`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductAvailabilityMessageEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getProductDivStoreId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductDivStoreId());
        }
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIcon());
        }
      }
    };
    // Favorites hold only keys. The product data is read separately, by joining
    // product_divstore_id when favorites are loaded.
    this.__insertionAdapterOfFavoritesEntity = new EntityInsertionAdapter<FavoritesEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `favorite_product` (`product_divstore_id`,`product_upc`,`div_store`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoritesEntity value) {
        if (value.getProductDivStoreId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProductDivStoreId());
        }
        if (value.getProductUpc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductUpc());
        }
        if (value.getDivStore() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDivStore());
        }
      }
    };
    // Yellow tags add rank_order, an always-bound int, to the same three keys that favorites use.
    this.__insertionAdapterOfYellowTagEntity = new EntityInsertionAdapter<YellowTagEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `yellow_tag` (`product_divstore_id`,`product_upc`,`div_store`,`rank_order`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YellowTagEntity value) {
        if (value.getProductDivStoreId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProductDivStoreId());
        }
        if (value.getProductUpc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductUpc());
        }
        if (value.getDivStore() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDivStore());
        }
        // rank_order is the sort key of getYellowTagProducts. Two tags with equal ranks come back
        // in an order that SQL does not define.
        stmt.bindLong(4, value.getRankOrder());
      }
    };
    // Has no WHERE clause, so every yellow tag in every div_store is removed, not just the tags
    // for one store.
    this.__preparedStmtOfDeleteYellowTags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from yellow_tag";
        return _query;
      }
    };
    // Also has no WHERE clause, so every favorite across all div_store values is removed.
    this.__preparedStmtOfDeleteFavorites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from favorite_product";
        return _query;
      }
    };
  }

  /**
   * The assert stops this blocking call from running inside a suspending Room transaction on the
   * wrong thread. The begin, try and finally pattern below is shared by every single-table insert
   * that follows.
   */
  @Override
  public void insertProductDivStores(final List<ProductDivStoreEntity> productDivStoreEntities) {
    __db.assertNotSuspendingTransaction();
    // The whole list is written inside one transaction. If any row throws, endTransaction runs
    // without setTransactionSuccessful and every row from this call is rolled back. An empty list
    // commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductDivStoreEntity.insert(productDivStoreEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Basic detail rows are found by UPC, so one call can serve every div-store product that shares
   * a UPC, across all stores.
   */
  @Override
  public void insertBasicProductDetails(
      final List<ProductBasicDetailEntity> basicProductDetailEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductBasicDetailEntity.insert(basicProductDetailEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Images are read only through basic_product_detail rows. An image whose product_upc has no
   * basic detail row stays in the table, but getProducts never returns it.
   */
  @Override
  public void insertProductImages(final List<ProductImageEntity> productImageEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductImageEntity.insert(productImageEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Several coupons can be stored for one UPC. Readers keep only the one that their cursor returns
   * last, because the coupon fetcher overwrites its map entry for each matching row.
   */
  @Override
  public void insertProductCoupons(final List<ProductCouponEntity> productCouponEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductCouponEntity.insert(productCouponEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * As with coupons, readers keep one monetization row per UPC. If there are several, the last row
   * the cursor returns is the one they keep.
   */
  @Override
  public void insertProductMonetisationDetails(
      final List<ProductMonetizationDetailEntity> monetizationDetailEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductMonetizationDetailEntity.insert(monetizationDetailEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Locations are grouped into a list for each product_divstore_id when read, so all locations
   * stored for a div-store product are returned.
   */
  @Override
  public void insertProductLocationDetails(
      final List<ProductLocationEntity> productLocationEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductLocationEntity.insert(productLocationEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Each fulfillment detail row is rebuilt with its seller and price objects when read. Rows are
   * grouped by product_divstore_id.
   */
  @Override
  public void insertProductFulfillmentDetails(
      final List<ProductFulfilmentDetailsEntity> fulfilmentDetailsEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductFulfilmentDetailsEntity.insert(fulfilmentDetailsEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Options are read back as a list for each product_divstore_id, in the order the cursor returns
   * them.
   */
  @Override
  public void insertProductFulfillmentOptions(
      final List<ProductFulfillmentOptionEntity> productFulfillmentOptionEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductFulfillmentOptionEntity.insert(productFulfillmentOptionEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Readers keep one attributes row per product_divstore_id. Under OR REPLACE, writing again with
   * the same id replaces the stored row, provided that column is the table's key.
   */
  @Override
  public void insertProductStoreAttributes(
      final List<ProductStoreAttributesEntity> productStoreAttributesEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductStoreAttributesEntity.insert(productStoreAttributesEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Messages are read back as a list for each product_divstore_id.
   */
  @Override
  public void insertProductAvailabilityMessages(
      final List<ProductAvailabilityMessageEntity> messageEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductAvailabilityMessageEntity.insert(messageEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Only the keys are stored. getFavoriteProducts later looks up product_divstore by
   * product_divstore_id, so a favorite whose product was never inserted comes back with a null
   * ProductDetail.
   */
  @Override
  public void insertFavorites(final List<FavoritesEntity> favoritesEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoritesEntity.insert(favoritesEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Yellow tags are stored with their rank_order. Inserting does not remove older tags, so a full
   * refresh needs deleteYellowTags first.
   */
  @Override
  public void insertYellowTags(final List<YellowTagEntity> yellowTags) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfYellowTagEntity.insert(yellowTags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent's multi-table insert inside one outer transaction, so all its table writes
   * commit together or none do. The single-table inserts it may call open nested transactions, and
   * if any of them ends without success, the outer transaction fails as well. Unlike the
   * single-table inserts, this method makes no suspending-transaction assert.
   */
  @Override
  public void insertProducts(final ProductEntityCollection entityCollection) {
    __db.beginTransaction();
    try {
      super.insertProducts(entityCollection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the parent's combined favorites and product write in one transaction, so favorites are
   * never committed without the product rows written in the same call.
   */
  @Override
  public void insertFavoriteProducts(final List<FavoritesEntity> favoritesEntityList,
      final ProductEntityCollection entityCollection) {
    __db.beginTransaction();
    try {
      super.insertFavoriteProducts(favoritesEntityList, entityCollection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Keeps the yellow-tag rows and their products in one transaction, so getYellowTagProducts never
   * sees a tag written without its product data from this call.
   */
  @Override
  public void insertYellowTagProducts(final List<YellowTagEntity> yellowTagList,
      final ProductEntityCollection entityCollection) {
    __db.beginTransaction();
    try {
      super.insertYellowTagProducts(yellowTagList, entityCollection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * acquire hands out the shared compiled statement. It is released in finally, after
   * endTransaction, so it returns for reuse even when the delete throws.
   */
  @Override
  public void deleteYellowTags() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteYellowTags.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, but this method returns void and
      // drops that count.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteYellowTags.release(_stmt);
    }
  }

  /**
   * Same acquire, transaction and release order as deleteYellowTags, applied to favorite_product.
   */
  @Override
  public void deleteFavorites() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavorites.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFavorites.release(_stmt);
    }
  }

  /**
   * Returns one ProductDetail per matching product_divstore row, with all six relations attached.
   * A row matches when its div_store equals divStore, its product_upc is in upcList, and it was
   * updated within the last hour. upcList must not be null, because its size is read before
   * anything else.
   */
  @Override
  public List<ProductDetail> getProducts(final List<String> upcList, final String divStore) {
    // The SQL is built at call time because the number of IN placeholders equals upcList.size().
    // For example, three UPCs give product_upc IN (?,?,?), and an empty list gives IN (), which
    // SQLite accepts and which matches no rows.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM product_divstore WHERE div_store = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND product_upc IN (");
    final int _inputSize = upcList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // strftime('%s','now') is the current time in epoch seconds. Multiplying by 1000 and
    // subtracting 3600000 gives the time one hour ago in milliseconds. At 10000 seconds, for
    // instance, the bound is 10000000 - 3600000 = 6400000, and a row stamped exactly 6400000 is
    // excluded because the test is strictly greater.
    _stringBuilder.append(") AND last_updated_at > (strftime('%s','now') * 1000 - 3600000)");
    final String _sql = _stringBuilder.toString();
    // Parameter 1 is divStore, and parameters 2 to n+1 are the UPCs in list order. Three UPCs
    // therefore make four arguments.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null divStore binds NULL, and div_store = NULL is never true in SQL, so a null store
    // returns an empty list.
    if (divStore == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, divStore);
    }
    _argIndex = 2;
    // A null entry binds NULL and matches nothing. A UPC listed twice still matches each row only
    // once, because IN only tests membership.
    for (String _item : upcList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The transaction makes the main query and every relation query read one consistent state. It
    // is marked successful even though it writes nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor is closed and the statement released in the inner finally. The transaction ends
      // in the outer finally, after both.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfProductDivStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_divstore_id");
        final int _cursorIndexOfProductUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_upc");
        final int _cursorIndexOfDivStore = CursorUtil.getColumnIndexOrThrow(_cursor, "div_store");
        final int _cursorIndexOfLastUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated_at");
        // The basic detail map is keyed by product_upc, and the other five maps by
        // product_divstore_id. ArrayMap keeps each key once, so each related table is queried once
        // per distinct key, however many rows share that key.
        final ArrayMap<String, ProductInfo> _collectionBasicProductDetail = new ArrayMap<String, ProductInfo>();
        final ArrayMap<String, ArrayList<ProductLocationEntity>> _collectionProductLocation = new ArrayMap<String, ArrayList<ProductLocationEntity>>();
        final ArrayMap<String, ArrayList<ProductFulfilmentDetailsEntity>> _collectionProductFulfillmentDetail = new ArrayMap<String, ArrayList<ProductFulfilmentDetailsEntity>>();
        final ArrayMap<String, ArrayList<ProductFulfillmentOptionEntity>> _collectionProductFulfillmentOption = new ArrayMap<String, ArrayList<ProductFulfillmentOptionEntity>>();
        final ArrayMap<String, ProductStoreAttributesEntity> _collectionProductStoreAttributes = new ArrayMap<String, ProductStoreAttributesEntity>();
        final ArrayMap<String, ArrayList<ProductAvailabilityMessageEntity>> _collectionProductAvailabilityMessage = new ArrayMap<String, ArrayList<ProductAvailabilityMessageEntity>>();
        while (_cursor.moveToNext()) {
          // Single-value relations start each key with a null value. The fetcher replaces it with
          // the object it finds, and a key with no matching row stays null.
          _collectionBasicProductDetail.put(_cursor.getString(_cursorIndexOfProductUpc),null);
          final String _tmpKey = _cursor.getString(_cursorIndexOfProductDivStoreId);
          // List relations start each key with an empty list, and the fetcher adds rows to that
          // same list. Result rows that share a product_divstore_id therefore share one list
          // instance.
          ArrayList<ProductLocationEntity> _tmpProductLocationCollection = _collectionProductLocation.get(_tmpKey);
          if (_tmpProductLocationCollection == null) {
            _tmpProductLocationCollection = new ArrayList<ProductLocationEntity>();
            _collectionProductLocation.put(_tmpKey, _tmpProductLocationCollection);
          }
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfProductDivStoreId);
          ArrayList<ProductFulfilmentDetailsEntity> _tmpProductFulfillmentDetailCollection = _collectionProductFulfillmentDetail.get(_tmpKey_1);
          if (_tmpProductFulfillmentDetailCollection == null) {
            _tmpProductFulfillmentDetailCollection = new ArrayList<ProductFulfilmentDetailsEntity>();
            _collectionProductFulfillmentDetail.put(_tmpKey_1, _tmpProductFulfillmentDetailCollection);
          }
          final String _tmpKey_2 = _cursor.getString(_cursorIndexOfProductDivStoreId);
          ArrayList<ProductFulfillmentOptionEntity> _tmpProductFulfillmentOptionCollection = _collectionProductFulfillmentOption.get(_tmpKey_2);
          if (_tmpProductFulfillmentOptionCollection == null) {
            _tmpProductFulfillmentOptionCollection = new ArrayList<ProductFulfillmentOptionEntity>();
            _collectionProductFulfillmentOption.put(_tmpKey_2, _tmpProductFulfillmentOptionCollection);
          }
          _collectionProductStoreAttributes.put(_cursor.getString(_cursorIndexOfProductDivStoreId),null);
          final String _tmpKey_3 = _cursor.getString(_cursorIndexOfProductDivStoreId);
          ArrayList<ProductAvailabilityMessageEntity> _tmpProductAvailabilityMessageCollection = _collectionProductAvailabilityMessage.get(_tmpKey_3);
          if (_tmpProductAvailabilityMessageCollection == null) {
            _tmpProductAvailabilityMessageCollection = new ArrayList<ProductAvailabilityMessageEntity>();
            _collectionProductAvailabilityMessage.put(_tmpKey_3, _tmpProductAvailabilityMessageCollection);
          }
        }
        // Moves the cursor back to before the first row, so that the second loop starts at row 0.
        // Without this, the second loop would find no rows and the result would be empty.
        _cursor.moveToPosition(-1);
        // Each fetcher fills only its own map, so their order does not matter among themselves.
        // All of them must finish before the second pass reads the maps.
        __fetchRelationshipbasicProductDetailAscomTaltelinMobileCommonsDataModelProductInfo(_collectionBasicProductDetail);
        __fetchRelationshipproductLocationAscomTaltelinMobileCommonsDataEntityProductLocationEntity(_collectionProductLocation);
        __fetchRelationshipproductFulfillmentDetailAscomTaltelinMobileCommonsDataEntityProductFulfilmentDetailsEntity(_collectionProductFulfillmentDetail);
        __fetchRelationshipproductFulfillmentOptionAscomTaltelinMobileCommonsDataEntityProductFulfillmentOptionEntity(_collectionProductFulfillmentOption);
        __fetchRelationshipproductStoreAttributesAscomTaltelinMobileCommonsDataEntityProductStoreAttributesEntity(_collectionProductStoreAttributes);
        __fetchRelationshipproductAvailabilityMessageAscomTaltelinMobileCommonsDataEntityProductAvailabilityMessageEntity(_collectionProductAvailabilityMessage);
        // The list is sized to the cursor's row count, because the second pass adds exactly one
        // ProductDetail per row.
        final List<ProductDetail> _result = new ArrayList<ProductDetail>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ProductDivStoreEntity _item_1;
          // Leaves the entity null only when all four columns are NULL. Rows written by the
          // divstore adapter always have last_updated_at, so they always produce an entity.
          if (!(_cursor.isNull(_cursorIndexOfProductDivStoreId) && _cursor.isNull(_cursorIndexOfProductUpc) && _cursor.isNull(_cursorIndexOfDivStore) && _cursor.isNull(_cursorIndexOfLastUpdatedAt))) {
            final String _tmpProductUpc;
            _tmpProductUpc = _cursor.getString(_cursorIndexOfProductUpc);
            final String _tmpDivStore;
            _tmpDivStore = _cursor.getString(_cursorIndexOfDivStore);
            final long _tmpLastUpdatedAt;
            _tmpLastUpdatedAt = _cursor.getLong(_cursorIndexOfLastUpdatedAt);
            // The constructor takes the UPC, store and timestamp. The id is then set from its own
            // column, so the stored id is kept as it is rather than rebuilt.
            _item_1 = new ProductDivStoreEntity(_tmpProductUpc,_tmpDivStore,_tmpLastUpdatedAt);
            final String _tmpProductDivStoreId;
            _tmpProductDivStoreId = _cursor.getString(_cursorIndexOfProductDivStoreId);
            _item_1.setProductDivStoreId(_tmpProductDivStoreId);
          } else {
            _item_1 = null;
          }
          // Null when no basic_product_detail row exists for this product_upc.
          final ProductInfo _tmpProductInfo;
          final String _tmpKey_4 = _cursor.getString(_cursorIndexOfProductUpc);
          _tmpProductInfo = _collectionBasicProductDetail.get(_tmpKey_4);
          final ArrayList<ProductLocationEntity> _tmpProductLocationCollection_1;
          final String _tmpKey_5 = _cursor.getString(_cursorIndexOfProductDivStoreId);
          _tmpProductLocationCollection_1 = _collectionProductLocation.get(_tmpKey_5);
          final ArrayList<ProductLocationEntity> _tmpProductLocationCollection_2;
          // The fallback ensures ProductDetail never receives a null list. In practice the first
          // pass already put a list under every key.
          if(_tmpProductLocationCollection_1 == null) {
            _tmpProductLocationCollection_2 = new ArrayList<ProductLocationEntity>();
          } else {
            _tmpProductLocationCollection_2 = _tmpProductLocationCollection_1;
          }
          final ArrayList<ProductFulfilmentDetailsEntity> _tmpProductFulfillmentDetailCollection_1;
          final String _tmpKey_6 = _cursor.getString(_cursorIndexOfProductDivStoreId);
          _tmpProductFulfillmentDetailCollection_1 = _collectionProductFulfillmentDetail.get(_tmpKey_6);
          final ArrayList<ProductFulfilmentDetailsEntity> _tmpProductFulfillmentDetailCollection_2;
          if(_tmpProductFulfillmentDetailCollection_1 == null) {
            _tmpProductFulfillmentDetailCollection_2 = new ArrayList<ProductFulfilmentDetailsEntity>();
          } else {
            _tmpProductFulfillmentDetailCollection_2 = _tmpProductFulfillmentDetailCollection_1;
          }
          final ArrayList<ProductFulfillmentOptionEntity> _tmpProductFulfillmentOptionCollection_1;
          final String _tmpKey_7 = _cursor.getString(_cursorIndexOfProductDivStoreId);
          _tmpProductFulfillmentOptionCollection_1 = _collectionProductFulfillmentOption.get(_tmpKey_7);
          final ArrayList<ProductFulfillmentOptionEntity> _tmpProductFulfillmentOptionCollection_2;
          if(_tmpProductFulfillmentOptionCollection_1 == null) {
            _tmpProductFulfillmentOptionCollection_2 = new ArrayList<ProductFulfillmentOptionEntity>();
          } else {
            _tmpProductFulfillmentOptionCollection_2 = _tmpProductFulfillmentOptionCollection_1;
          }
          // Null when no product_store_attributes row exists for this product_divstore_id.
          final ProductStoreAttributesEntity _tmpProductStoreAttributes;
          final String _tmpKey_8 = _cursor.getString(_cursorIndexOfProductDivStoreId);
          _tmpProductStoreAttributes = _collectionProductStoreAttributes.get(_tmpKey_8);
          final ArrayList<ProductAvailabilityMessageEntity> _tmpProductAvailabilityMessageCollection_1;
          final String _tmpKey_9 = _cursor.getString(_cursorIndexOfProductDivStoreId);
          _tmpProductAvailabilityMessageCollection_1 = _collectionProductAvailabilityMessage.get(_tmpKey_9);
          final ArrayList<ProductAvailabilityMessageEntity> _tmpProductAvailabilityMessageCollection_2;
          if(_tmpProductAvailabilityMessageCollection_1 == null) {
            _tmpProductAvailabilityMessageCollection_2 = new ArrayList<ProductAvailabilityMessageEntity>();
          } else {
            _tmpProductAvailabilityMessageCollection_2 = _tmpProductAvailabilityMessageCollection_1;
          }
          // Results follow cursor order. The query has no ORDER BY, so that order is not defined
          // by SQL and need not match the order of upcList.
          _result.add(new ProductDetail(_item_1,_tmpProductInfo,_tmpProductLocationCollection_2,_tmpProductFulfillmentDetailCollection_2,_tmpProductFulfillmentOptionCollection_2,_tmpProductStoreAttributes,_tmpProductAvailabilityMessageCollection_2));
        }
        // The return happens inside try, so both finally blocks still run: the cursor closes, the
        // statement is released, and then the transaction ends.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A Kotlin suspend function in its Java form. It returns either the result or a suspension
   * marker, and the list is delivered through the continuation. Each YellowTagProduct pairs a tag
   * with its product, looked up by product_divstore_id.
   */
  @Override
  public Object getYellowTagProducts(final String divStore,
      final Continuation<? super List<YellowTagProduct>> function1) {
    // Sorts by rank_order, lowest first. The product rows are not filtered by last_updated_at, so
    // products older than an hour are still attached here, unlike in getProducts.
    final String _sql = "SELECT * FROM yellow_tag WHERE div_store = ? ORDER BY rank_order ASC";
    // The statement is bound on the calling thread before execute. It is released inside the
    // callable's finally, so it is used exactly once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (divStore == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, divStore);
    }
    // Passing true makes Room run the callable in its transaction context. The begin and end calls
    // inside nest within that and keep the tag and product reads consistent.
    return CoroutinesRoom.execute(__db, true, new Callable<List<YellowTagProduct>>() {
      @Override
      public List<YellowTagProduct> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfProductDivStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_divstore_id");
            final int _cursorIndexOfProductUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_upc");
            final int _cursorIndexOfDivStore = CursorUtil.getColumnIndexOrThrow(_cursor, "div_store");
            final int _cursorIndexOfRankOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "rank_order");
            // Maps each tag's product_divstore_id to the full ProductDetail that the
            // product_divstore helper builds.
            final ArrayMap<String, ProductDetail> _collectionProducts = new ArrayMap<String, ProductDetail>();
            while (_cursor.moveToNext()) {
              _collectionProducts.put(_cursor.getString(_cursorIndexOfProductDivStoreId),null);
            }
            // Rewinds the cursor so the second loop can read the tags again after the product
            // lookup.
            _cursor.moveToPosition(-1);
            __fetchRelationshipproductDivstoreAscomTaltelinMobileCommonsDataModelProductDetail(_collectionProducts);
            final List<YellowTagProduct> _result = new ArrayList<YellowTagProduct>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final YellowTagEntity _item;
              // The tag is null only when all four columns are NULL. Otherwise it is rebuilt, with
              // its id set from its own column.
              if (!(_cursor.isNull(_cursorIndexOfProductDivStoreId) && _cursor.isNull(_cursorIndexOfProductUpc) && _cursor.isNull(_cursorIndexOfDivStore) && _cursor.isNull(_cursorIndexOfRankOrder))) {
                final String _tmpProductUpc;
                _tmpProductUpc = _cursor.getString(_cursorIndexOfProductUpc);
                final String _tmpDivStore;
                _tmpDivStore = _cursor.getString(_cursorIndexOfDivStore);
                final int _tmpRankOrder;
                _tmpRankOrder = _cursor.getInt(_cursorIndexOfRankOrder);
                _item = new YellowTagEntity(_tmpProductUpc,_tmpDivStore,_tmpRankOrder);
                final String _tmpProductDivStoreId;
                _tmpProductDivStoreId = _cursor.getString(_cursorIndexOfProductDivStoreId);
                _item.setProductDivStoreId(_tmpProductDivStoreId);
              } else {
                _item = null;
              }
              final ProductDetail _tmpProducts;
              final String _tmpKey = _cursor.getString(_cursorIndexOfProductDivStoreId);
              // Null when no product_divstore row with that id exists, for example after the
              // product rows were replaced under a different id.
              _tmpProducts = _collectionProducts.get(_tmpKey);
              _result.add(new YellowTagProduct(_item,_tmpProducts));
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, function1);
  }

  @Override
  public Object getFavoriteProducts(final String divStore,
      final Continuation<? super List<FavoritesProduct>> function1) {
    // Has no ORDER BY, so favorites come back in an order that SQL does not define.
    final String _sql = "SELECT * FROM favorite_product WHERE div_store = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (divStore == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, divStore);
    }
    // Runs the callable in Room's transaction context, like the yellow-tag read, so favorites and
    // their products are read from one state.
    return CoroutinesRoom.execute(__db, true, new Callable<List<FavoritesProduct>>() {
      @Override
      public List<FavoritesProduct> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfProductDivStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_divstore_id");
            final int _cursorIndexOfProductUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_upc");
            final int _cursorIndexOfDivStore = CursorUtil.getColumnIndexOrThrow(_cursor, "div_store");
            // Keyed by product_divstore_id. The product_divstore helper fills each value with a
            // ProductDetail, and ids without a stored product stay null.
            final ArrayMap<String, ProductDetail> _collectionProducts = new ArrayMap<String, ProductDetail>();
            while (_cursor.moveToNext()) {
              _collectionProducts.put(_cursor.getString(_cursorIndexOfProductDivStoreId),null);
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipproductDivstoreAscomTaltelinMobileCommonsDataModelProductDetail(_collectionProducts);
            final List<FavoritesProduct> _result = new ArrayList<FavoritesProduct>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final FavoritesEntity _item;
              // A favorite is null only when all three of its columns are NULL.
              if (!(_cursor.isNull(_cursorIndexOfProductDivStoreId) && _cursor.isNull(_cursorIndexOfProductUpc) && _cursor.isNull(_cursorIndexOfDivStore))) {
                final String _tmpProductUpc;
                _tmpProductUpc = _cursor.getString(_cursorIndexOfProductUpc);
                final String _tmpDivStore;
                _tmpDivStore = _cursor.getString(_cursorIndexOfDivStore);
                // The constructor takes the UPC and store. The id is then set from its own column,
                // so the result matches the stored key.
                _item = new FavoritesEntity(_tmpProductUpc,_tmpDivStore);
                final String _tmpProductDivStoreId;
                _tmpProductDivStoreId = _cursor.getString(_cursorIndexOfProductDivStoreId);
                _item.setProductDivStoreId(_tmpProductDivStoreId);
              } else {
                _item = null;
              }
              final ProductDetail _tmpProducts;
              final String _tmpKey = _cursor.getString(_cursorIndexOfProductDivStoreId);
              _tmpProducts = _collectionProducts.get(_tmpKey);
              // A favorite whose product row is missing is still returned, paired with a null
              // ProductDetail, rather than being dropped.
              _result.add(new FavoritesProduct(_item,_tmpProducts));
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, function1);
  }

  /**
   * Returns raw yellow_tag rows from every div_store, without product data or ordering. Room
   * re-runs the query whenever the table changes while the LiveData is observed.
   */
  @Override
  public LiveData<List<YellowTagEntity>> getYellowTagProductsLiveData() {
    final String _sql = "SELECT * FROM yellow_tag";
    // Acquired once with no arguments and reused for every re-run of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker watches yellow_tag. Any write to that table, such as
    // insertYellowTags, insertYellowTagProducts or deleteYellowTags, triggers a fresh query.
    // Passing false runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"yellow_tag"}, false, new Callable<List<YellowTagEntity>>() {
      @Override
      public List<YellowTagEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProductDivStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_divstore_id");
          final int _cursorIndexOfProductUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_upc");
          final int _cursorIndexOfDivStore = CursorUtil.getColumnIndexOrThrow(_cursor, "div_store");
          final int _cursorIndexOfRankOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "rank_order");
          final List<YellowTagEntity> _result = new ArrayList<YellowTagEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // There is no all-NULL check here, so every row produces a YellowTagEntity. A NULL
            // rank_order is read through getInt.
            final YellowTagEntity _item;
            final String _tmpProductUpc;
            _tmpProductUpc = _cursor.getString(_cursorIndexOfProductUpc);
            final String _tmpDivStore;
            _tmpDivStore = _cursor.getString(_cursorIndexOfDivStore);
            final int _tmpRankOrder;
            _tmpRankOrder = _cursor.getInt(_cursorIndexOfRankOrder);
            _item = new YellowTagEntity(_tmpProductUpc,_tmpDivStore,_tmpRankOrder);
            final String _tmpProductDivStoreId;
            _tmpProductDivStoreId = _cursor.getString(_cursorIndexOfProductDivStoreId);
            _item.setProductDivStoreId(_tmpProductDivStoreId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared statement is released only when the callable itself is garbage-collected,
      // because it has to stay valid for every re-run while the LiveData lives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Watches favorite_product across all div_store values, unlike getFavoriteProducts, which
   * filters by store and attaches product data.
   */
  @Override
  public LiveData<List<FavoritesEntity>> getFavoriteProductsLiveData() {
    final String _sql = "SELECT * FROM favorite_product";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Inserts and deletes on favorite_product cause this callable to run again and emit a new
    // list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"favorite_product"}, false, new Callable<List<FavoritesEntity>>() {
      @Override
      public List<FavoritesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProductDivStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_divstore_id");
          final int _cursorIndexOfProductUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_upc");
          final int _cursorIndexOfDivStore = CursorUtil.getColumnIndexOrThrow(_cursor, "div_store");
          final List<FavoritesEntity> _result = new ArrayList<FavoritesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoritesEntity _item;
            final String _tmpProductUpc;
            _tmpProductUpc = _cursor.getString(_cursorIndexOfProductUpc);
            final String _tmpDivStore;
            _tmpDivStore = _cursor.getString(_cursorIndexOfDivStore);
            // Every row produces an entity, and the id is set from product_divstore_id after
            // construction.
            _item = new FavoritesEntity(_tmpProductUpc,_tmpDivStore);
            final String _tmpProductDivStoreId;
            _tmpProductDivStoreId = _cursor.getString(_cursorIndexOfProductDivStoreId);
            _item.setProductDivStoreId(_tmpProductDivStoreId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement lives as long as the callable, and finalize returns it to Room's pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Fills each list in _map with the product_image rows whose product_upc equals its key. Keys are
   * UPCs taken from basic_product_detail, and the lists are filled in place, never replaced.
   */
  private void __fetchRelationshipproductImageAscomTaltelinMobileCommonsDataEntityProductImageEntity(
      final ArrayMap<String, ArrayList<ProductImageEntity>> _map) {
    // An empty key set returns at once. This also ends the recursion when a batching pass hands
    // over an empty map.
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Batches large maps so that one query never binds more keys than MAX_BIND_PARAMETER_CNT. If
    // that limit were 3 and the map held 7 keys, the loop would make recursive calls with 3, then
    // 3, then 1 key.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ArrayList<ProductImageEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<ProductImageEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      final int _mapIndexLimit = _map.size();
      int _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
      while (_tmpIndex < _mapIndexLimit) {
        // The inner map holds the same ArrayList objects as _map, so rows that the recursive call
        // adds land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_tmpIndex), _map.valueAt(_tmpIndex));
        _tmpIndex++;
        _limit--;
        if (_limit == 0) {
          __fetchRelationshipproductImageAscomTaltelinMobileCommonsDataEntityProductImageEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<ProductImageEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
        }
      }
      // After a full batch, _limit is reset to the maximum and so is always above 0. With exactly
      // 6 keys and a limit of 3, the last call therefore gets an empty map and returns at its
      // isEmpty check.
      if (_limit > 0) {
        __fetchRelationshipproductImageAscomTaltelinMobileCommonsDataEntityProductImageEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the four image columns and filters on product_upc, which is the key this map uses.
    _stringBuilder.append("SELECT `id`,`product_upc`,`image_url`,`thumbnail_url` FROM `product_image` WHERE `product_upc` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One parameter per key, and no fixed parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in key-set order. The count matches the placeholders because both come from the
    // same set. A null key binds NULL, which matches no row.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Opens no transaction of its own. Its callers hold one around the whole read.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the key column is absent, the method returns and leaves every list empty. The cursor is
      // still closed by the finally block.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "product_upc");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_upc");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows are matched back to lists by their exact key, and a row whose key has no list is
        // skipped.
        final ArrayList<ProductImageEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ProductImageEntity _item_1;
          final int _tmpId;
          // The id is read as an int, although the adapter binds it as a long.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final String _tmpProductUpc;
          _tmpProductUpc = _cursor.getString(_cursorIndexOfProductUpc);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpThumbnailUrl;
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
          _item_1 = new ProductImageEntity(_tmpId,_tmpProductUpc,_tmpImageUrl,_tmpThumbnailUrl);
          // Images for the same UPC accumulate in cursor order. The query has no ORDER BY.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each key of _map, a UPC, with a coupon from product_coupon. Unlike the list relations,
   * each value is a single object that replaces the null seed.
   */
  private void __fetchRelationshipproductCouponAscomTaltelinMobileCommonsDataEntityProductCouponEntity(
      final ArrayMap<String, ProductCouponEntity> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ProductCouponEntity> _tmpInnerMap = new ArrayMap<String, ProductCouponEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      final int _mapIndexLimit = _map.size();
      int _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
      while (_tmpIndex < _mapIndexLimit) {
        // Here the inner map holds null values, not shared objects, so coupons found in a batch
        // are written into that batch's map.
        _tmpInnerMap.put(_map.keyAt(_tmpIndex), _map.valueAt(_tmpIndex));
        _tmpIndex++;
        _limit--;
        if (_limit == 0) {
          __fetchRelationshipproductCouponAscomTaltelinMobileCommonsDataEntityProductCouponEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ProductCouponEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
        }
      }
      if (_limit > 0) {
        __fetchRelationshipproductCouponAscomTaltelinMobileCommonsDataEntityProductCouponEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Reads all sixteen coupon columns, in the same order the coupon adapter writes them.
    _stringBuilder.append("SELECT `coupon_id`,`product_upc`,`description`,`is_special_coupon`,`filter_tag_description`,`title`,`requirement_description`,`expiration_date`,`coupons_count`,`is_clicklist_coupon`,`image_url`,`brand_name`,`category`,`saving`,`requirement_quantity`,`redemption_allowed` FROM `product_coupon` WHERE `product_upc` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is product_upc, and a row whose key is not in the map is skipped.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "product_upc");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfCouponId = CursorUtil.getColumnIndexOrThrow(_cursor, "coupon_id");
      final int _cursorIndexOfProductUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_upc");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIsSpecialCoupon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_special_coupon");
      final int _cursorIndexOfFilterTagDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_tag_description");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRequirementDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_description");
      final int _cursorIndexOfExpirationDateWithoutTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
      final int _cursorIndexOfCouponsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "coupons_count");
      final int _cursorIndexOfIsClickListCoupon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_clicklist_coupon");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_name");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfSavings = CursorUtil.getColumnIndexOrThrow(_cursor, "saving");
      final int _cursorIndexOfRequirementQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_quantity");
      final int _cursorIndexOfRedemptionsAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "redemption_allowed");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Uses containsKey rather than get, because the values start as null and get could not
        // tell a missing key from an unfilled one.
        if (_map.containsKey(_tmpKey)) {
          final ProductCouponEntity _item_1;
          final String _tmpCouponId;
          _tmpCouponId = _cursor.getString(_cursorIndexOfCouponId);
          final String _tmpProductUpc;
          _tmpProductUpc = _cursor.getString(_cursorIndexOfProductUpc);
          final String _tmpShortDescription;
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
          final boolean _tmpIsSpecialCoupon;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsSpecialCoupon);
          // Any non-zero stored value counts as true.
          _tmpIsSpecialCoupon = _tmp != 0;
          final String _tmpFilterTagDescription;
          _tmpFilterTagDescription = _cursor.getString(_cursorIndexOfFilterTagDescription);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          final String _tmpRequirementDescription;
          _tmpRequirementDescription = _cursor.getString(_cursorIndexOfRequirementDescription);
          final String _tmpExpirationDateWithoutTimestamp;
          _tmpExpirationDateWithoutTimestamp = _cursor.getString(_cursorIndexOfExpirationDateWithoutTimestamp);
          final int _tmpCouponsCount;
          _tmpCouponsCount = _cursor.getInt(_cursorIndexOfCouponsCount);
          final boolean _tmpIsClickListCoupon;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsClickListCoupon);
          _tmpIsClickListCoupon = _tmp_1 != 0;
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpBrandName;
          _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
          final String _tmpCategory;
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
          final Double _tmpSavings;
          // The isNull check keeps a NULL saving as null instead of turning it into a number.
          if (_cursor.isNull(_cursorIndexOfSavings)) {
            _tmpSavings = null;
          } else {
            _tmpSavings = _cursor.getDouble(_cursorIndexOfSavings);
          }
          final Integer _tmpRequirementQuantity;
          // The same check keeps a missing requirement quantity as null.
          if (_cursor.isNull(_cursorIndexOfRequirementQuantity)) {
            _tmpRequirementQuantity = null;
          } else {
            _tmpRequirementQuantity = _cursor.getInt(_cursorIndexOfRequirementQuantity);
          }
          final String _tmpRedemptionsAllowed;
          _tmpRedemptionsAllowed = _cursor.getString(_cursorIndexOfRedemptionsAllowed);
          // The constructor takes the same sixteen values, in the same order as the SELECT.
          _item_1 = new ProductCouponEntity(_tmpCouponId,_tmpProductUpc,_tmpShortDescription,_tmpIsSpecialCoupon,_tmpFilterTagDescription,_tmpTitle,_tmpRequirementDescription,_tmpExpirationDateWithoutTimestamp,_tmpCouponsCount,_tmpIsClickListCoupon,_tmpImageUrl,_tmpBrandName,_tmpCategory,_tmpSavings,_tmpRequirementQuantity,_tmpRedemptionsAllowed);
          // Several coupons for one UPC overwrite each other here, so the last row the cursor
          // returns is the one kept. With coupons A then B for a UPC, the map ends holding B.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each UPC key in _map with one monetization row. It works like the coupon fetcher, so the
   * last matching row wins.
   */
  private void __fetchRelationshipproductMonetizationAscomTaltelinMobileCommonsDataEntityProductMonetizationDetailEntity(
      final ArrayMap<String, ProductMonetizationDetailEntity> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ProductMonetizationDetailEntity> _tmpInnerMap = new ArrayMap<String, ProductMonetizationDetailEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      final int _mapIndexLimit = _map.size();
      int _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
      while (_tmpIndex < _mapIndexLimit) {
        _tmpInnerMap.put(_map.keyAt(_tmpIndex), _map.valueAt(_tmpIndex));
        _tmpIndex++;
        _limit--;
        if (_limit == 0) {
          __fetchRelationshipproductMonetizationAscomTaltelinMobileCommonsDataEntityProductMonetizationDetailEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ProductMonetizationDetailEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
        }
      }
      if (_limit > 0) {
        __fetchRelationshipproductMonetizationAscomTaltelinMobileCommonsDataEntityProductMonetizationDetailEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Filters on product_upc, so only UPCs already present in the caller's basic detail rows are
    // looked up.
    _stringBuilder.append("SELECT `id`,`product_upc`,`monetization_payload`,`feature`,`impression_id` FROM `product_monetization` WHERE `product_upc` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "product_upc");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_upc");
      final int _cursorIndexOfMonetizationPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "monetization_payload");
      final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
      final int _cursorIndexOfImpressionId = CursorUtil.getColumnIndexOrThrow(_cursor, "impression_id");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // As with coupons, containsKey is used because every value starts as null.
        if (_map.containsKey(_tmpKey)) {
          final ProductMonetizationDetailEntity _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final String _tmpProductUpc;
          _tmpProductUpc = _cursor.getString(_cursorIndexOfProductUpc);
          final String _tmpMonetizationPayload;
          _tmpMonetizationPayload = _cursor.getString(_cursorIndexOfMonetizationPayload);
          final String _tmpFeature;
          _tmpFeature = _cursor.getString(_cursorIndexOfFeature);
          final String _tmpImpressionId;
          _tmpImpressionId = _cursor.getString(_cursorIndexOfImpressionId);
          _item_1 = new ProductMonetizationDetailEntity(_tmpId,_tmpProductUpc,_tmpMonetizationPayload,_tmpFeature,_tmpImpressionId);
          // Replaces the null seed, and a later row for the same UPC replaces it again.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds a ProductInfo for each UPC key in _map from basic_product_detail, attaching that UPC's
   * images, coupon and monetization row. It is the middle step of the fetch tree, called by
   * getProducts and by the product_divstore helper.
   */
  private void __fetchRelationshipbasicProductDetailAscomTaltelinMobileCommonsDataModelProductInfo(
      final ArrayMap<String, ProductInfo> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ProductInfo> _tmpInnerMap = new ArrayMap<String, ProductInfo>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      final int _mapIndexLimit = _map.size();
      int _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
      while (_tmpIndex < _mapIndexLimit) {
        _tmpInnerMap.put(_map.keyAt(_tmpIndex), _map.valueAt(_tmpIndex));
        _tmpIndex++;
        _limit--;
        if (_limit == 0) {
          __fetchRelationshipbasicProductDetailAscomTaltelinMobileCommonsDataModelProductInfo(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ProductInfo>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
        }
      }
      if (_limit > 0) {
        __fetchRelationshipbasicProductDetailAscomTaltelinMobileCommonsDataModelProductInfo(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects all 24 detail columns, in the order the basic detail adapter writes them, and
    // filters on upc.
    _stringBuilder.append("SELECT `upc`,`title`,`sell_on_clickList`,`country_of_origin`,`sold_by`,`requires_unit_sizing`,`below_min_adv_price`,`age_restricted`,`alcohol_flag`,`ebt_flag`,`prop65`,`tax_group_code`,`category_name`,`category_id`,`size_unit`,`size_display`,`thumbnail_url`,`image_url`,`average_weight_per_unit`,`hazardous`,`heat_sensitive`,`package_height`,`package_width`,`package_length` FROM `basic_product_detail` WHERE `upc` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // The key column is upc itself, not product_upc as in the tables below it.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "upc");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSellOnClickList = CursorUtil.getColumnIndexOrThrow(_cursor, "sell_on_clickList");
      final int _cursorIndexOfCountryOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "country_of_origin");
      final int _cursorIndexOfSoldBy = CursorUtil.getColumnIndexOrThrow(_cursor, "sold_by");
      final int _cursorIndexOfRequiresUnitSizing = CursorUtil.getColumnIndexOrThrow(_cursor, "requires_unit_sizing");
      final int _cursorIndexOfBelowMinAdvPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "below_min_adv_price");
      final int _cursorIndexOfAgeRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "age_restricted");
      final int _cursorIndexOfAlcoholFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "alcohol_flag");
      final int _cursorIndexOfEbtFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "ebt_flag");
      final int _cursorIndexOfProp65 = CursorUtil.getColumnIndexOrThrow(_cursor, "prop65");
      final int _cursorIndexOfTaxGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_group_code");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfSizeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "size_unit");
      final int _cursorIndexOfSizeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "size_display");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfAverageWeightPerUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "average_weight_per_unit");
      final int _cursorIndexOfHazardous = CursorUtil.getColumnIndexOrThrow(_cursor, "hazardous");
      final int _cursorIndexOfHeatSensitive = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_sensitive");
      final int _cursorIndexOfPackageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "package_height");
      final int _cursorIndexOfPackageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "package_width");
      final int _cursorIndexOfPackageLength = CursorUtil.getColumnIndexOrThrow(_cursor, "package_length");
      // The child maps are keyed by upc. Images are seeded with empty lists, while the coupon and
      // monetization maps are seeded with null.
      final ArrayMap<String, ArrayList<ProductImageEntity>> _collectionImages = new ArrayMap<String, ArrayList<ProductImageEntity>>();
      final ArrayMap<String, ProductCouponEntity> _collectionCoupon = new ArrayMap<String, ProductCouponEntity>();
      final ArrayMap<String, ProductMonetizationDetailEntity> _collectionMonetizationDetail = new ArrayMap<String, ProductMonetizationDetailEntity>();
      // The first pass only collects UPCs. The child tables are queried once for all of them after
      // the loop.
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_cursorIndexOfUpc);
        ArrayList<ProductImageEntity> _tmpImagesCollection = _collectionImages.get(_tmpKey);
        if (_tmpImagesCollection == null) {
          _tmpImagesCollection = new ArrayList<ProductImageEntity>();
          _collectionImages.put(_tmpKey, _tmpImagesCollection);
        }
        _collectionCoupon.put(_cursor.getString(_cursorIndexOfUpc),null);
        _collectionMonetizationDetail.put(_cursor.getString(_cursorIndexOfUpc),null);
      }
      // Rewinds so the second loop reads the same detail rows again.
      _cursor.moveToPosition(-1);
      // All three children must be filled before the second loop, because each ProductInfo is
      // built from these maps.
      __fetchRelationshipproductImageAscomTaltelinMobileCommonsDataEntityProductImageEntity(_collectionImages);
      __fetchRelationshipproductCouponAscomTaltelinMobileCommonsDataEntityProductCouponEntity(_collectionCoupon);
      __fetchRelationshipproductMonetizationAscomTaltelinMobileCommonsDataEntityProductMonetizationDetailEntity(_collectionMonetizationDetail);
      while (_cursor.moveToNext()) {
        final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
        // Skips cursor rows whose upc is not among the requested keys.
        if (_map.containsKey(_tmpKey_1)) {
          final ProductBasicDetailEntity _tmpBasicDetailEntity;
          // The detail is null only when all 24 columns are NULL. Rows written by the basic detail
          // adapter always carry their boolean flags and category_id, so they always produce an
          // entity.
          if (!(_cursor.isNull(_cursorIndexOfUpc) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSellOnClickList) && _cursor.isNull(_cursorIndexOfCountryOfOrigin) && _cursor.isNull(_cursorIndexOfSoldBy) && _cursor.isNull(_cursorIndexOfRequiresUnitSizing) && _cursor.isNull(_cursorIndexOfBelowMinAdvPrice) && _cursor.isNull(_cursorIndexOfAgeRestricted) && _cursor.isNull(_cursorIndexOfAlcoholFlag) && _cursor.isNull(_cursorIndexOfEbtFlag) && _cursor.isNull(_cursorIndexOfProp65) && _cursor.isNull(_cursorIndexOfTaxGroupCode) && _cursor.isNull(_cursorIndexOfCategoryName) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfSizeUnit) && _cursor.isNull(_cursorIndexOfSizeDisplay) && _cursor.isNull(_cursorIndexOfThumbnailUrl) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfAverageWeightPerUnit) && _cursor.isNull(_cursorIndexOfHazardous) && _cursor.isNull(_cursorIndexOfHeatSensitive) && _cursor.isNull(_cursorIndexOfPackageHeight) && _cursor.isNull(_cursorIndexOfPackageWidth) && _cursor.isNull(_cursorIndexOfPackageLength))) {
            final String _tmpUpc;
            _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final boolean _tmpSellOnClickList;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSellOnClickList);
            _tmpSellOnClickList = _tmp != 0;
            final String _tmpCountryOfOrigin;
            _tmpCountryOfOrigin = _cursor.getString(_cursorIndexOfCountryOfOrigin);
            final String _tmpSoldBy;
            _tmpSoldBy = _cursor.getString(_cursorIndexOfSoldBy);
            final boolean _tmpRequiresUnitSizing;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRequiresUnitSizing);
            _tmpRequiresUnitSizing = _tmp_1 != 0;
            final boolean _tmpBelowMinAdvPrice;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfBelowMinAdvPrice);
            _tmpBelowMinAdvPrice = _tmp_2 != 0;
            final boolean _tmpAgeRestricted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAgeRestricted);
            _tmpAgeRestricted = _tmp_3 != 0;
            final boolean _tmpAlcoholFlag;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfAlcoholFlag);
            _tmpAlcoholFlag = _tmp_4 != 0;
            final boolean _tmpEbtFlag;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfEbtFlag);
            _tmpEbtFlag = _tmp_5 != 0;
            final boolean _tmpProp65;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfProp65);
            _tmpProp65 = _tmp_6 != 0;
            final String _tmpTaxGroupCode;
            _tmpTaxGroupCode = _cursor.getString(_cursorIndexOfTaxGroupCode);
            final String _tmpCategoryName;
            _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            final int _tmpCategoryId;
            // category_id is read as an int, matching the primitive the adapter binds.
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            final String _tmpSizeUnit;
            _tmpSizeUnit = _cursor.getString(_cursorIndexOfSizeUnit);
            final String _tmpSizeDisplay;
            _tmpSizeDisplay = _cursor.getString(_cursorIndexOfSizeDisplay);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpAverageWeightPerUnit;
            _tmpAverageWeightPerUnit = _cursor.getString(_cursorIndexOfAverageWeightPerUnit);
            final String _tmpHazardous;
            _tmpHazardous = _cursor.getString(_cursorIndexOfHazardous);
            final boolean _tmpHeatSensitive;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfHeatSensitive);
            _tmpHeatSensitive = _tmp_7 != 0;
            final String _tmpPackageHeight;
            _tmpPackageHeight = _cursor.getString(_cursorIndexOfPackageHeight);
            final String _tmpPackageWidth;
            _tmpPackageWidth = _cursor.getString(_cursorIndexOfPackageWidth);
            final String _tmpPackageLength;
            _tmpPackageLength = _cursor.getString(_cursorIndexOfPackageLength);
            _tmpBasicDetailEntity = new ProductBasicDetailEntity(_tmpUpc,_tmpTitle,_tmpSellOnClickList,_tmpCountryOfOrigin,_tmpSoldBy,_tmpRequiresUnitSizing,_tmpBelowMinAdvPrice,_tmpAgeRestricted,_tmpAlcoholFlag,_tmpEbtFlag,_tmpProp65,_tmpTaxGroupCode,_tmpCategoryName,_tmpCategoryId,_tmpSizeUnit,_tmpSizeDisplay,_tmpThumbnailUrl,_tmpImageUrl,_tmpAverageWeightPerUnit,_tmpHazardous,_tmpHeatSensitive,_tmpPackageHeight,_tmpPackageWidth,_tmpPackageLength);
          } else {
            _tmpBasicDetailEntity = null;
          }
          final ArrayList<ProductImageEntity> _tmpImagesCollection_1;
          final String _tmpKey_2 = _cursor.getString(_cursorIndexOfUpc);
          _tmpImagesCollection_1 = _collectionImages.get(_tmpKey_2);
          final ArrayList<ProductImageEntity> _tmpImagesCollection_2;
          // Defaults to an empty list, so ProductInfo never holds a null image list.
          if(_tmpImagesCollection_1 == null) {
            _tmpImagesCollection_2 = new ArrayList<ProductImageEntity>();
          } else {
            _tmpImagesCollection_2 = _tmpImagesCollection_1;
          }
          final ProductCouponEntity _tmpCouponsAvailable;
          final String _tmpKey_3 = _cursor.getString(_cursorIndexOfUpc);
          // Null when no coupon exists for this UPC.
          _tmpCouponsAvailable = _collectionCoupon.get(_tmpKey_3);
          final ProductMonetizationDetailEntity _tmpMonetizationDetail;
          final String _tmpKey_4 = _cursor.getString(_cursorIndexOfUpc);
          _tmpMonetizationDetail = _collectionMonetizationDetail.get(_tmpKey_4);
          // Replaces the null seed for this UPC with the assembled ProductInfo.
          _map.put(_tmpKey_1, new ProductInfo(_tmpBasicDetailEntity,_tmpImagesCollection_2,_tmpCouponsAvailable,_tmpMonetizationDetail));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends product_location rows to each list in _map by product_divstore_id. The lists are the
   * ones that getProducts or the product_divstore helper created, so the results appear directly
   * in their ProductDetails.
   */
  private void __fetchRelationshipproductLocationAscomTaltelinMobileCommonsDataEntityProductLocationEntity(
      final ArrayMap<String, ArrayList<ProductLocationEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ArrayList<ProductLocationEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<ProductLocationEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      final int _mapIndexLimit = _map.size();
      int _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
      while (_tmpIndex < _mapIndexLimit) {
        // The shared list objects let batched calls fill the caller's lists directly.
        _tmpInnerMap.put(_map.keyAt(_tmpIndex), _map.valueAt(_tmpIndex));
        _tmpIndex++;
        _limit--;
        if (_limit == 0) {
          __fetchRelationshipproductLocationAscomTaltelinMobileCommonsDataEntityProductLocationEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<ProductLocationEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
        }
      }
      if (_limit > 0) {
        __fetchRelationshipproductLocationAscomTaltelinMobileCommonsDataEntityProductLocationEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Filters on product_divstore_id, the key of every relation below the product_divstore level.
    _stringBuilder.append("SELECT `id`,`product_divstore_id`,`aisle_number`,`aisle_description`,`side`,`bay_in_aisle`,`aisle_sort_value`,`product_rank` FROM `product_location` WHERE `product_divstore_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "product_divstore_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductDivStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_divstore_id");
      final int _cursorIndexOfAisleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "aisle_number");
      final int _cursorIndexOfAisleDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "aisle_description");
      final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
      final int _cursorIndexOfBayInAisle = CursorUtil.getColumnIndexOrThrow(_cursor, "bay_in_aisle");
      final int _cursorIndexOfAisleSortValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aisle_sort_value");
      final int _cursorIndexOfProductRank = CursorUtil.getColumnIndexOrThrow(_cursor, "product_rank");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // A row whose id has no list in the map is skipped rather than given a new list.
        final ArrayList<ProductLocationEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ProductLocationEntity _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final String _tmpProductDivStoreId;
          _tmpProductDivStoreId = _cursor.getString(_cursorIndexOfProductDivStoreId);
          final String _tmpAisleNumber;
          _tmpAisleNumber = _cursor.getString(_cursorIndexOfAisleNumber);
          final String _tmpAisleDescription;
          _tmpAisleDescription = _cursor.getString(_cursorIndexOfAisleDescription);
          final String _tmpSide;
          _tmpSide = _cursor.getString(_cursorIndexOfSide);
          final String _tmpBayInAisle;
          _tmpBayInAisle = _cursor.getString(_cursorIndexOfBayInAisle);
          final String _tmpAisleSortValue;
          _tmpAisleSortValue = _cursor.getString(_cursorIndexOfAisleSortValue);
          final int _tmpProductRank;
          // product_rank is read as an int. Locations are not sorted by it here.
          _tmpProductRank = _cursor.getInt(_cursorIndexOfProductRank);
          _item_1 = new ProductLocationEntity(_tmpId,_tmpProductDivStoreId,_tmpAisleNumber,_tmpAisleDescription,_tmpSide,_tmpBayInAisle,_tmpAisleSortValue,_tmpProductRank);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends product_fulfillment_detail rows to each list in _map by product_divstore_id, turning
   * the flattened seller and price columns back into nested objects.
   */
  private void __fetchRelationshipproductFulfillmentDetailAscomTaltelinMobileCommonsDataEntityProductFulfilmentDetailsEntity(
      final ArrayMap<String, ArrayList<ProductFulfilmentDetailsEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ArrayList<ProductFulfilmentDetailsEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<ProductFulfilmentDetailsEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      final int _mapIndexLimit = _map.size();
      int _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
      while (_tmpIndex < _mapIndexLimit) {
        _tmpInnerMap.put(_map.keyAt(_tmpIndex), _map.valueAt(_tmpIndex));
        _tmpIndex++;
        _limit--;
        if (_limit == 0) {
          __fetchRelationshipproductFulfillmentDetailAscomTaltelinMobileCommonsDataEntityProductFulfilmentDetailsEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<ProductFulfilmentDetailsEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
        }
      }
      if (_limit > 0) {
        __fetchRelationshipproductFulfillmentDetailAscomTaltelinMobileCommonsDataEntityProductFulfilmentDetailsEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects all 23 columns in the order the fulfillment adapter writes them, so each prefixed
    // group stays together.
    _stringBuilder.append("SELECT `id`,`product_divstore_id`,`modality_type`,`min_order_quantity`,`max_order_quantity`,`inventory_level_quantity`,`unavailable_reason_message`,`groupMaxQtyLimitText`,`offerText`,`displayTemplate`,`seller_info_sellerId`,`seller_info_sellerName`,`seller_info_offerId`,`promo_price`,`promo_display_price`,`promo_pricePerUnitString`,`promo_unit_price`,`promo_expiration_date`,`regular_price`,`regular_display_price`,`regular_pricePerUnitString`,`regular_unit_price`,`regular_expiration_date` FROM `product_fulfillment_detail` WHERE `product_divstore_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "product_divstore_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductDivStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_divstore_id");
      final int _cursorIndexOfModalityType = CursorUtil.getColumnIndexOrThrow(_cursor, "modality_type");
      final int _cursorIndexOfMinOrderQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "min_order_quantity");
      final int _cursorIndexOfMaxOrderQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "max_order_quantity");
      final int _cursorIndexOfInventoryLevelQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "inventory_level_quantity");
      final int _cursorIndexOfUnavailableReasonMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "unavailable_reason_message");
      final int _cursorIndexOfGroupMaxQtyLimitText = CursorUtil.getColumnIndexOrThrow(_cursor, "groupMaxQtyLimitText");
      final int _cursorIndexOfOfferText = CursorUtil.getColumnIndexOrThrow(_cursor, "offerText");
      final int _cursorIndexOfDisplayTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTemplate");
      final int _cursorIndexOfSellerInformationSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_info_sellerId");
      final int _cursorIndexOfSellerInformationSellerName = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_info_sellerName");
      final int _cursorIndexOfSellerInformationOfferId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_info_offerId");
      final int _cursorIndexOfPromoPricePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "promo_price");
      final int _cursorIndexOfPromoPriceDisplayPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "promo_display_price");
      final int _cursorIndexOfPromoPricePricePerUnitString = CursorUtil.getColumnIndexOrThrow(_cursor, "promo_pricePerUnitString");
      final int _cursorIndexOfPromoPriceUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "promo_unit_price");
      final int _cursorIndexOfPromoPriceExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "promo_expiration_date");
      final int _cursorIndexOfRegularPricePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "regular_price");
      final int _cursorIndexOfRegularPriceDisplayPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "regular_display_price");
      final int _cursorIndexOfRegularPricePricePerUnitString = CursorUtil.getColumnIndexOrThrow(_cursor, "regular_pricePerUnitString");
      final int _cursorIndexOfRegularPriceUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "regular_unit_price");
      final int _cursorIndexOfRegularPriceExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "regular_expiration_date");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<ProductFulfilmentDetailsEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ProductFulfilmentDetailsEntity _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final String _tmpProductDivStoreId;
          _tmpProductDivStoreId = _cursor.getString(_cursorIndexOfProductDivStoreId);
          final String _tmpModalityType;
          _tmpModalityType = _cursor.getString(_cursorIndexOfModalityType);
          final int _tmpMinOrderQuantity;
          // The order quantities are read as ints, and a NULL reads as a number, not as null.
          _tmpMinOrderQuantity = _cursor.getInt(_cursorIndexOfMinOrderQuantity);
          final int _tmpMaxOrderQuantity;
          _tmpMaxOrderQuantity = _cursor.getInt(_cursorIndexOfMaxOrderQuantity);
          final String _tmpInventoryLevelQuantity;
          _tmpInventoryLevelQuantity = _cursor.getString(_cursorIndexOfInventoryLevelQuantity);
          final String _tmpUnavailableReasonMessage;
          _tmpUnavailableReasonMessage = _cursor.getString(_cursorIndexOfUnavailableReasonMessage);
          final String _tmpGroupMaxQtyLimitText;
          _tmpGroupMaxQtyLimitText = _cursor.getString(_cursorIndexOfGroupMaxQtyLimitText);
          final String _tmpOfferText;
          _tmpOfferText = _cursor.getString(_cursorIndexOfOfferText);
          final String _tmpDisplayTemplate;
          _tmpDisplayTemplate = _cursor.getString(_cursorIndexOfDisplayTemplate);
          final SellerInformation _tmpSellerInformation;
          // Rebuilds the seller only when at least one of its three columns is set. A row with
          // only seller_info_sellerName, for example, gives a seller with a null id and a null
          // offer id.
          if (_cursor.isNull(_cursorIndexOfSellerInformationSellerId) && _cursor.isNull(_cursorIndexOfSellerInformationSellerName) && _cursor.isNull(_cursorIndexOfSellerInformationOfferId)) {
            _tmpSellerInformation = null;
          } else {
            final String _tmpSellerId;
            _tmpSellerId = _cursor.getString(_cursorIndexOfSellerInformationSellerId);
            final String _tmpSellerName;
            _tmpSellerName = _cursor.getString(_cursorIndexOfSellerInformationSellerName);
            final String _tmpOfferId;
            _tmpOfferId = _cursor.getString(_cursorIndexOfSellerInformationOfferId);
            _tmpSellerInformation = new SellerInformation(_tmpSellerId,_tmpSellerName,_tmpOfferId);
          }
          final ProductPrice _tmpPromoPrice;
          // The promo price is null only when all five promo columns are NULL. A row with only
          // promo_display_price set yields a ProductPrice whose price, unit price and expiration
          // are null.
          if (_cursor.isNull(_cursorIndexOfPromoPricePrice) && _cursor.isNull(_cursorIndexOfPromoPriceDisplayPrice) && _cursor.isNull(_cursorIndexOfPromoPricePricePerUnitString) && _cursor.isNull(_cursorIndexOfPromoPriceUnitPrice) && _cursor.isNull(_cursorIndexOfPromoPriceExpirationDate)) {
            _tmpPromoPrice = null;
          } else {
            final Double _tmpPrice;
            // Nullable numeric fields check isNull first, so a NULL price stays null instead of
            // becoming a number.
            if (_cursor.isNull(_cursorIndexOfPromoPricePrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPromoPricePrice);
            }
            final String _tmpDisplayPrice;
            _tmpDisplayPrice = _cursor.getString(_cursorIndexOfPromoPriceDisplayPrice);
            final String _tmpPricePerUnitString;
            _tmpPricePerUnitString = _cursor.getString(_cursorIndexOfPromoPricePricePerUnitString);
            final Double _tmpUnitPrice;
            if (_cursor.isNull(_cursorIndexOfPromoPriceUnitPrice)) {
              _tmpUnitPrice = null;
            } else {
              _tmpUnitPrice = _cursor.getDouble(_cursorIndexOfPromoPriceUnitPrice);
            }
            // The expiration comes back as a Long, matching the integer the adapter binds.
            final Long _tmpExpirationDate;
            if (_cursor.isNull(_cursorIndexOfPromoPriceExpirationDate)) {
              _tmpExpirationDate = null;
            } else {
              _tmpExpirationDate = _cursor.getLong(_cursorIndexOfPromoPriceExpirationDate);
            }
            _tmpPromoPrice = new ProductPrice(_tmpPrice,_tmpDisplayPrice,_tmpPricePerUnitString,_tmpUnitPrice,_tmpExpirationDate);
          }
          final ProductPrice _tmpRegularPrice;
          // The regular price follows the same all-NULL rule as the promo price, using its own
          // five columns.
          if (_cursor.isNull(_cursorIndexOfRegularPricePrice) && _cursor.isNull(_cursorIndexOfRegularPriceDisplayPrice) && _cursor.isNull(_cursorIndexOfRegularPricePricePerUnitString) && _cursor.isNull(_cursorIndexOfRegularPriceUnitPrice) && _cursor.isNull(_cursorIndexOfRegularPriceExpirationDate)) {
            _tmpRegularPrice = null;
          } else {
            final Double _tmpPrice_1;
            if (_cursor.isNull(_cursorIndexOfRegularPricePrice)) {
              _tmpPrice_1 = null;
            } else {
              _tmpPrice_1 = _cursor.getDouble(_cursorIndexOfRegularPricePrice);
            }
            final String _tmpDisplayPrice_1;
            _tmpDisplayPrice_1 = _cursor.getString(_cursorIndexOfRegularPriceDisplayPrice);
            final String _tmpPricePerUnitString_1;
            _tmpPricePerUnitString_1 = _cursor.getString(_cursorIndexOfRegularPricePricePerUnitString);
            final Double _tmpUnitPrice_1;
            if (_cursor.isNull(_cursorIndexOfRegularPriceUnitPrice)) {
              _tmpUnitPrice_1 = null;
            } else {
              _tmpUnitPrice_1 = _cursor.getDouble(_cursorIndexOfRegularPriceUnitPrice);
            }
            final Long _tmpExpirationDate_1;
            if (_cursor.isNull(_cursorIndexOfRegularPriceExpirationDate)) {
              _tmpExpirationDate_1 = null;
            } else {
              _tmpExpirationDate_1 = _cursor.getLong(_cursorIndexOfRegularPriceExpirationDate);
            }
            _tmpRegularPrice = new ProductPrice(_tmpPrice_1,_tmpDisplayPrice_1,_tmpPricePerUnitString_1,_tmpUnitPrice_1,_tmpExpirationDate_1);
          }
          // The nested objects, which may be null, go in after the ten plain fields.
          _item_1 = new ProductFulfilmentDetailsEntity(_tmpId,_tmpProductDivStoreId,_tmpModalityType,_tmpMinOrderQuantity,_tmpMaxOrderQuantity,_tmpInventoryLevelQuantity,_tmpUnavailableReasonMessage,_tmpGroupMaxQtyLimitText,_tmpOfferText,_tmpDisplayTemplate,_tmpSellerInformation,_tmpPromoPrice,_tmpRegularPrice);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends product_fulfillment_option rows to each list in _map by product_divstore_id.
   */
  private void __fetchRelationshipproductFulfillmentOptionAscomTaltelinMobileCommonsDataEntityProductFulfillmentOptionEntity(
      final ArrayMap<String, ArrayList<ProductFulfillmentOptionEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ArrayList<ProductFulfillmentOptionEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<ProductFulfillmentOptionEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      final int _mapIndexLimit = _map.size();
      int _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
      while (_tmpIndex < _mapIndexLimit) {
        _tmpInnerMap.put(_map.keyAt(_tmpIndex), _map.valueAt(_tmpIndex));
        _tmpIndex++;
        _limit--;
        if (_limit == 0) {
          __fetchRelationshipproductFulfillmentOptionAscomTaltelinMobileCommonsDataEntityProductFulfillmentOptionEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<ProductFulfillmentOptionEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
        }
      }
      if (_limit > 0) {
        __fetchRelationshipproductFulfillmentOptionAscomTaltelinMobileCommonsDataEntityProductFulfillmentOptionEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the three option columns and filters on product_divstore_id.
    _stringBuilder.append("SELECT `id`,`product_divstore_id`,`fulfillment` FROM `product_fulfillment_option` WHERE `product_divstore_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "product_divstore_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductDivStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_divstore_id");
      final int _cursorIndexOfFulfillment = CursorUtil.getColumnIndexOrThrow(_cursor, "fulfillment");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<ProductFulfillmentOptionEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ProductFulfillmentOptionEntity _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final String _tmpProductDivStoreId;
          _tmpProductDivStoreId = _cursor.getString(_cursorIndexOfProductDivStoreId);
          final String _tmpFulfillment;
          _tmpFulfillment = _cursor.getString(_cursorIndexOfFulfillment);
          // Each row becomes one option in its parent's list, in cursor order.
          _item_1 = new ProductFulfillmentOptionEntity(_tmpId,_tmpProductDivStoreId,_tmpFulfillment);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each product_divstore_id key in _map with one store attributes object, including its
   * nested flags object.
   */
  private void __fetchRelationshipproductStoreAttributesAscomTaltelinMobileCommonsDataEntityProductStoreAttributesEntity(
      final ArrayMap<String, ProductStoreAttributesEntity> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ProductStoreAttributesEntity> _tmpInnerMap = new ArrayMap<String, ProductStoreAttributesEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      final int _mapIndexLimit = _map.size();
      int _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
      while (_tmpIndex < _mapIndexLimit) {
        _tmpInnerMap.put(_map.keyAt(_tmpIndex), _map.valueAt(_tmpIndex));
        _tmpIndex++;
        _limit--;
        if (_limit == 0) {
          __fetchRelationshipproductStoreAttributesAscomTaltelinMobileCommonsDataEntityProductStoreAttributesEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ProductStoreAttributesEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
        }
      }
      if (_limit > 0) {
        __fetchRelationshipproductStoreAttributesAscomTaltelinMobileCommonsDataEntityProductStoreAttributesEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the eight attribute columns, in the order the store attributes adapter writes them.
    _stringBuilder.append("SELECT `product_divstore_id`,`sold_in_store`,`is_available_on_clicklist`,`electronic_article_surveillance_flag`,`women_infant_child_flag`,`restricted_sale_item_flag`,`quantity_required_flag`,`health_saving_account_flag` FROM `product_store_attributes` WHERE `product_divstore_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "product_divstore_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfProductDivStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_divstore_id");
      final int _cursorIndexOfSoldInStore = CursorUtil.getColumnIndexOrThrow(_cursor, "sold_in_store");
      final int _cursorIndexOfIsAvailableOnClickList = CursorUtil.getColumnIndexOrThrow(_cursor, "is_available_on_clicklist");
      final int _cursorIndexOfOnePPCAttributesEasFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "electronic_article_surveillance_flag");
      final int _cursorIndexOfOnePPCAttributesWicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "women_infant_child_flag");
      final int _cursorIndexOfOnePPCAttributesRestrictedSaleFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "restricted_sale_item_flag");
      final int _cursorIndexOfOnePPCAttributesQuantityRequiredFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_required_flag");
      final int _cursorIndexOfOnePPCAttributesHealthSavingAccountFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "health_saving_account_flag");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // As in the other single-value fetchers, containsKey is used because values start as null,
        // and a later row for the same id replaces an earlier one.
        if (_map.containsKey(_tmpKey)) {
          final ProductStoreAttributesEntity _item_1;
          final String _tmpProductDivStoreId;
          _tmpProductDivStoreId = _cursor.getString(_cursorIndexOfProductDivStoreId);
          final boolean _tmpSoldInStore;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSoldInStore);
          // A NULL in these top-level flags reads as false, because getInt is compared with zero.
          _tmpSoldInStore = _tmp != 0;
          final boolean _tmpIsAvailableOnClickList;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsAvailableOnClickList);
          _tmpIsAvailableOnClickList = _tmp_1 != 0;
          final OnePPCAttributes _tmpOnePPCAttributes;
          // The nested flags object is null only when all five of its columns are NULL. Any
          // written value makes it non-null, and then a NULL flag reads as false.
          if (_cursor.isNull(_cursorIndexOfOnePPCAttributesEasFlag) && _cursor.isNull(_cursorIndexOfOnePPCAttributesWicFlag) && _cursor.isNull(_cursorIndexOfOnePPCAttributesRestrictedSaleFlag) && _cursor.isNull(_cursorIndexOfOnePPCAttributesQuantityRequiredFlag) && _cursor.isNull(_cursorIndexOfOnePPCAttributesHealthSavingAccountFlag)) {
            _tmpOnePPCAttributes = null;
          } else {
            final boolean _tmpEasFlag;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfOnePPCAttributesEasFlag);
            _tmpEasFlag = _tmp_2 != 0;
            final boolean _tmpWicFlag;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfOnePPCAttributesWicFlag);
            _tmpWicFlag = _tmp_3 != 0;
            final boolean _tmpRestrictedSaleFlag;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfOnePPCAttributesRestrictedSaleFlag);
            _tmpRestrictedSaleFlag = _tmp_4 != 0;
            final boolean _tmpQuantityRequiredFlag;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfOnePPCAttributesQuantityRequiredFlag);
            _tmpQuantityRequiredFlag = _tmp_5 != 0;
            final boolean _tmpHealthSavingAccountFlag;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfOnePPCAttributesHealthSavingAccountFlag);
            _tmpHealthSavingAccountFlag = _tmp_6 != 0;
            _tmpOnePPCAttributes = new OnePPCAttributes(_tmpEasFlag,_tmpWicFlag,_tmpRestrictedSaleFlag,_tmpQuantityRequiredFlag,_tmpHealthSavingAccountFlag);
          }
          _item_1 = new ProductStoreAttributesEntity(_tmpProductDivStoreId,_tmpSoldInStore,_tmpIsAvailableOnClickList,_tmpOnePPCAttributes);
          // Replaces the null seed with the rebuilt attributes.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends product_availability_message rows to each list in _map by product_divstore_id.
   */
  private void __fetchRelationshipproductAvailabilityMessageAscomTaltelinMobileCommonsDataEntityProductAvailabilityMessageEntity(
      final ArrayMap<String, ArrayList<ProductAvailabilityMessageEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ArrayList<ProductAvailabilityMessageEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<ProductAvailabilityMessageEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      final int _mapIndexLimit = _map.size();
      int _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
      while (_tmpIndex < _mapIndexLimit) {
        _tmpInnerMap.put(_map.keyAt(_tmpIndex), _map.valueAt(_tmpIndex));
        _tmpIndex++;
        _limit--;
        if (_limit == 0) {
          __fetchRelationshipproductAvailabilityMessageAscomTaltelinMobileCommonsDataEntityProductAvailabilityMessageEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<ProductAvailabilityMessageEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
        }
      }
      if (_limit > 0) {
        __fetchRelationshipproductAvailabilityMessageAscomTaltelinMobileCommonsDataEntityProductAvailabilityMessageEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the message's five columns and filters on product_divstore_id.
    _stringBuilder.append("SELECT `id`,`product_divstore_id`,`text`,`color`,`icon` FROM `product_availability_message` WHERE `product_divstore_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "product_divstore_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductDivStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_divstore_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<ProductAvailabilityMessageEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ProductAvailabilityMessageEntity _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final String _tmpProductDivStoreId;
          _tmpProductDivStoreId = _cursor.getString(_cursorIndexOfProductDivStoreId);
          final String _tmpText;
          _tmpText = _cursor.getString(_cursorIndexOfText);
          final String _tmpColor;
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
          final String _tmpIcon;
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
          // Each message keeps its id and display strings, and messages are added in cursor order.
          _item_1 = new ProductAvailabilityMessageEntity(_tmpId,_tmpProductDivStoreId,_tmpText,_tmpColor,_tmpIcon);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds a full ProductDetail for each product_divstore_id key in _map. It does the same work as
   * getProducts, but uses the given ids instead of the store, UPC and freshness filters. The
   * yellow-tag and favorites reads call it, and it in turn calls the six relation fetchers.
   */
  private void __fetchRelationshipproductDivstoreAscomTaltelinMobileCommonsDataModelProductDetail(
      final ArrayMap<String, ProductDetail> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The inner maps hold null values, so ProductDetails built during a batched call are written
      // into that batch's map.
      ArrayMap<String, ProductDetail> _tmpInnerMap = new ArrayMap<String, ProductDetail>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      final int _mapIndexLimit = _map.size();
      int _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
      while (_tmpIndex < _mapIndexLimit) {
        _tmpInnerMap.put(_map.keyAt(_tmpIndex), _map.valueAt(_tmpIndex));
        _tmpIndex++;
        _limit--;
        if (_limit == 0) {
          __fetchRelationshipproductDivstoreAscomTaltelinMobileCommonsDataModelProductDetail(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ProductDetail>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
        }
      }
      if (_limit > 0) {
        __fetchRelationshipproductDivstoreAscomTaltelinMobileCommonsDataModelProductDetail(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the four product_divstore columns for the requested ids, whatever their
    // last_updated_at.
    _stringBuilder.append("SELECT `product_divstore_id`,`product_upc`,`div_store`,`last_updated_at` FROM `product_divstore` WHERE `product_divstore_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "product_divstore_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfProductDivStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_divstore_id");
      final int _cursorIndexOfProductUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_upc");
      final int _cursorIndexOfDivStore = CursorUtil.getColumnIndexOrThrow(_cursor, "div_store");
      final int _cursorIndexOfLastUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated_at");
      final ArrayMap<String, ProductInfo> _collectionBasicProductDetail = new ArrayMap<String, ProductInfo>();
      final ArrayMap<String, ArrayList<ProductLocationEntity>> _collectionProductLocation = new ArrayMap<String, ArrayList<ProductLocationEntity>>();
      final ArrayMap<String, ArrayList<ProductFulfilmentDetailsEntity>> _collectionProductFulfillmentDetail = new ArrayMap<String, ArrayList<ProductFulfilmentDetailsEntity>>();
      final ArrayMap<String, ArrayList<ProductFulfillmentOptionEntity>> _collectionProductFulfillmentOption = new ArrayMap<String, ArrayList<ProductFulfillmentOptionEntity>>();
      final ArrayMap<String, ProductStoreAttributesEntity> _collectionProductStoreAttributes = new ArrayMap<String, ProductStoreAttributesEntity>();
      final ArrayMap<String, ArrayList<ProductAvailabilityMessageEntity>> _collectionProductAvailabilityMessage = new ArrayMap<String, ArrayList<ProductAvailabilityMessageEntity>>();
      // The first pass seeds every relation map from this cursor, using the same key choices as
      // getProducts: UPC for basic detail and product_divstore_id for the rest.
      while (_cursor.moveToNext()) {
        _collectionBasicProductDetail.put(_cursor.getString(_cursorIndexOfProductUpc),null);
        final String _tmpKey = _cursor.getString(_cursorIndexOfProductDivStoreId);
        ArrayList<ProductLocationEntity> _tmpProductLocationCollection = _collectionProductLocation.get(_tmpKey);
        if (_tmpProductLocationCollection == null) {
          _tmpProductLocationCollection = new ArrayList<ProductLocationEntity>();
          _collectionProductLocation.put(_tmpKey, _tmpProductLocationCollection);
        }
        final String _tmpKey_1 = _cursor.getString(_cursorIndexOfProductDivStoreId);
        ArrayList<ProductFulfilmentDetailsEntity> _tmpProductFulfillmentDetailCollection = _collectionProductFulfillmentDetail.get(_tmpKey_1);
        if (_tmpProductFulfillmentDetailCollection == null) {
          _tmpProductFulfillmentDetailCollection = new ArrayList<ProductFulfilmentDetailsEntity>();
          _collectionProductFulfillmentDetail.put(_tmpKey_1, _tmpProductFulfillmentDetailCollection);
        }
        final String _tmpKey_2 = _cursor.getString(_cursorIndexOfProductDivStoreId);
        ArrayList<ProductFulfillmentOptionEntity> _tmpProductFulfillmentOptionCollection = _collectionProductFulfillmentOption.get(_tmpKey_2);
        if (_tmpProductFulfillmentOptionCollection == null) {
          _tmpProductFulfillmentOptionCollection = new ArrayList<ProductFulfillmentOptionEntity>();
          _collectionProductFulfillmentOption.put(_tmpKey_2, _tmpProductFulfillmentOptionCollection);
        }
        _collectionProductStoreAttributes.put(_cursor.getString(_cursorIndexOfProductDivStoreId),null);
        final String _tmpKey_3 = _cursor.getString(_cursorIndexOfProductDivStoreId);
        ArrayList<ProductAvailabilityMessageEntity> _tmpProductAvailabilityMessageCollection = _collectionProductAvailabilityMessage.get(_tmpKey_3);
        if (_tmpProductAvailabilityMessageCollection == null) {
          _tmpProductAvailabilityMessageCollection = new ArrayList<ProductAvailabilityMessageEntity>();
          _collectionProductAvailabilityMessage.put(_tmpKey_3, _tmpProductAvailabilityMessageCollection);
        }
      }
      // Rewinds before the relations are fetched, so that the loop below can build each row from
      // the filled maps.
      _cursor.moveToPosition(-1);
      __fetchRelationshipbasicProductDetailAscomTaltelinMobileCommonsDataModelProductInfo(_collectionBasicProductDetail);
      __fetchRelationshipproductLocationAscomTaltelinMobileCommonsDataEntityProductLocationEntity(_collectionProductLocation);
      __fetchRelationshipproductFulfillmentDetailAscomTaltelinMobileCommonsDataEntityProductFulfilmentDetailsEntity(_collectionProductFulfillmentDetail);
      __fetchRelationshipproductFulfillmentOptionAscomTaltelinMobileCommonsDataEntityProductFulfillmentOptionEntity(_collectionProductFulfillmentOption);
      __fetchRelationshipproductStoreAttributesAscomTaltelinMobileCommonsDataEntityProductStoreAttributesEntity(_collectionProductStoreAttributes);
      __fetchRelationshipproductAvailabilityMessageAscomTaltelinMobileCommonsDataEntityProductAvailabilityMessageEntity(_collectionProductAvailabilityMessage);
      while (_cursor.moveToNext()) {
        final String _tmpKey_4 = _cursor.getString(_itemKeyIndex);
        // Builds a detail only for ids that the caller asked for.
        if (_map.containsKey(_tmpKey_4)) {
          final ProductDivStoreEntity _tmpDivStoreEntity;
          // The entity is null only when all four columns are NULL, and otherwise its id is set
          // from its own column.
          if (!(_cursor.isNull(_cursorIndexOfProductDivStoreId) && _cursor.isNull(_cursorIndexOfProductUpc) && _cursor.isNull(_cursorIndexOfDivStore) && _cursor.isNull(_cursorIndexOfLastUpdatedAt))) {
            final String _tmpProductUpc;
            _tmpProductUpc = _cursor.getString(_cursorIndexOfProductUpc);
            final String _tmpDivStore;
            _tmpDivStore = _cursor.getString(_cursorIndexOfDivStore);
            final long _tmpLastUpdatedAt;
            _tmpLastUpdatedAt = _cursor.getLong(_cursorIndexOfLastUpdatedAt);
            _tmpDivStoreEntity = new ProductDivStoreEntity(_tmpProductUpc,_tmpDivStore,_tmpLastUpdatedAt);
            final String _tmpProductDivStoreId;
            _tmpProductDivStoreId = _cursor.getString(_cursorIndexOfProductDivStoreId);
            _tmpDivStoreEntity.setProductDivStoreId(_tmpProductDivStoreId);
          } else {
            _tmpDivStoreEntity = null;
          }
          final ProductInfo _tmpProductInfo;
          final String _tmpKey_5 = _cursor.getString(_cursorIndexOfProductUpc);
          // Null when the UPC has no basic_product_detail row.
          _tmpProductInfo = _collectionBasicProductDetail.get(_tmpKey_5);
          final ArrayList<ProductLocationEntity> _tmpProductLocationCollection_1;
          final String _tmpKey_6 = _cursor.getString(_cursorIndexOfProductDivStoreId);
          _tmpProductLocationCollection_1 = _collectionProductLocation.get(_tmpKey_6);
          final ArrayList<ProductLocationEntity> _tmpProductLocationCollection_2;
          // Each list defaults to a new empty list if the map has none, so ProductDetail never
          // gets a null list.
          if(_tmpProductLocationCollection_1 == null) {
            _tmpProductLocationCollection_2 = new ArrayList<ProductLocationEntity>();
          } else {
            _tmpProductLocationCollection_2 = _tmpProductLocationCollection_1;
          }
          final ArrayList<ProductFulfilmentDetailsEntity> _tmpProductFulfillmentDetailCollection_1;
          final String _tmpKey_7 = _cursor.getString(_cursorIndexOfProductDivStoreId);
          _tmpProductFulfillmentDetailCollection_1 = _collectionProductFulfillmentDetail.get(_tmpKey_7);
          final ArrayList<ProductFulfilmentDetailsEntity> _tmpProductFulfillmentDetailCollection_2;
          if(_tmpProductFulfillmentDetailCollection_1 == null) {
            _tmpProductFulfillmentDetailCollection_2 = new ArrayList<ProductFulfilmentDetailsEntity>();
          } else {
            _tmpProductFulfillmentDetailCollection_2 = _tmpProductFulfillmentDetailCollection_1;
          }
          final ArrayList<ProductFulfillmentOptionEntity> _tmpProductFulfillmentOptionCollection_1;
          final String _tmpKey_8 = _cursor.getString(_cursorIndexOfProductDivStoreId);
          _tmpProductFulfillmentOptionCollection_1 = _collectionProductFulfillmentOption.get(_tmpKey_8);
          final ArrayList<ProductFulfillmentOptionEntity> _tmpProductFulfillmentOptionCollection_2;
          if(_tmpProductFulfillmentOptionCollection_1 == null) {
            _tmpProductFulfillmentOptionCollection_2 = new ArrayList<ProductFulfillmentOptionEntity>();
          } else {
            _tmpProductFulfillmentOptionCollection_2 = _tmpProductFulfillmentOptionCollection_1;
          }
          final ProductStoreAttributesEntity _tmpProductStoreAttributes;
          final String _tmpKey_9 = _cursor.getString(_cursorIndexOfProductDivStoreId);
          _tmpProductStoreAttributes = _collectionProductStoreAttributes.get(_tmpKey_9);
          final ArrayList<ProductAvailabilityMessageEntity> _tmpProductAvailabilityMessageCollection_1;
          final String _tmpKey_10 = _cursor.getString(_cursorIndexOfProductDivStoreId);
          _tmpProductAvailabilityMessageCollection_1 = _collectionProductAvailabilityMessage.get(_tmpKey_10);
          final ArrayList<ProductAvailabilityMessageEntity> _tmpProductAvailabilityMessageCollection_2;
          if(_tmpProductAvailabilityMessageCollection_1 == null) {
            _tmpProductAvailabilityMessageCollection_2 = new ArrayList<ProductAvailabilityMessageEntity>();
          } else {
            _tmpProductAvailabilityMessageCollection_2 = _tmpProductAvailabilityMessageCollection_1;
          }
          // Replaces the caller's null seed for this id with the assembled ProductDetail.
          _map.put(_tmpKey_4, new ProductDetail(_tmpDivStoreEntity,_tmpProductInfo,_tmpProductLocationCollection_2,_tmpProductFulfillmentDetailCollection_2,_tmpProductFulfillmentOptionCollection_2,_tmpProductStoreAttributes,_tmpProductAvailabilityMessageCollection_2));
        }
      }
    } finally {
      // Closing here also covers the early return taken when the key column is missing.
      _cursor.close();
    }
  }
}
