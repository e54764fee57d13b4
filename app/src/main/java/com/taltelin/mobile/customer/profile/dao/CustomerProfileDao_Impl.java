/*
 * Reads and writes customer profile rows in the customer_profile table through Room. Each row is
 * joined with its address, advertising-preference, alternate-id and email-preference child rows to
 * form an ExpandedCustomerProfileEntity. Writes go through three entity adapters
 * (insert-or-replace, delete by id, update by id) and seven shared single-statement deletes and
 * updates. Each write runs inside a database transaction that is marked successful only after the
 * statement returns. Reads come in LiveData and blocking forms, and each one follows the same
 * order: run the profile query, collect every profile id in a first cursor pass, fill per-id child
 * lists through the four private relationship fetchers, then rewind and build the results.
 * Booleans are stored as 0/1 integers and Store values as strings through one shared
 * RoomConverters instance, while seven banner_ columns map to one nullable embedded
 * BannerSpecificDetailsEntity.
 */
package com.taltelin.mobile.customer.profile.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltelin.mobile.customer.profile.model.AddressEntity;
import com.taltelin.mobile.customer.profile.model.AdvertisingPreferencesEntity;
import com.taltelin.mobile.customer.profile.model.AlternateIdEntity;
import com.taltelin.mobile.customer.profile.model.BannerSpecificDetailsEntity;
import com.taltelin.mobile.customer.profile.model.CustomerProfileEntity;
import com.taltelin.mobile.customer.profile.model.EmailPreferencesEntity;
import com.taltelin.mobile.customer.profile.model.ExpandedCustomerProfileEntity;
import com.taltelin.mobile.customer.profile.util.RoomConverters;
import com.taltelin.mobile.store.model.Store;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract CustomerProfileDao against a single RoomDatabase. The constructor builds
 * every adapter and shared statement holder once, and each DAO call reuses them instead of
 * rebuilding SQL text. All public methods run on the caller's thread except the LiveData queries,
 * whose Callable bodies run whenever the invalidation tracker decides the observed tables changed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomerProfileDao_Impl extends CustomerProfileDao {
  // The database that every adapter, shared statement and query here runs against. Transactions
  // are begun and ended on it directly, so nested calls from a caller's own transaction join that
  // outer transaction rather than committing on their own.
  private final RoomDatabase __db;

  // Writes a whole CustomerProfileEntity as one customer_profile row using INSERT OR REPLACE.
  // insertCustomerProfiles is the only caller in this class.
  private final EntityInsertionAdapter<CustomerProfileEntity> __insertionAdapterOfCustomerProfileEntity;

  // Deletes a profile row by its id alone, ignoring every other field of the entity passed in.
  // deleteCustomerProfiles is the only caller.
  private final EntityDeletionOrUpdateAdapter<CustomerProfileEntity> __deletionAdapterOfCustomerProfileEntity;

  // Rewrites all 27 columns of the row whose id matches the entity's id. updateCustomerProfiles is
  // the only caller.
  private final EntityDeletionOrUpdateAdapter<CustomerProfileEntity> __updateAdapterOfCustomerProfileEntity;

  // Holder for the reusable statement that removes every row flagged active. acquire hands out the
  // compiled statement and release must return it, which is why each user releases it in a finally
  // block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteActiveProfile;

  // Holder for the reusable statement that empties customer_profile. It takes no arguments, so
  // nothing is bound between acquire and execute.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCustomerProfiles;

  // Holder for the statement that sets relevant_ads_opt_in on active rows. Its single placeholder
  // is bound on each call before execution.
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveProfileRelevantAdsOptIn;

  // Holder for the statement that sets date_mobile_phone_verified on rows matching an email
  // address. Its placeholders are value first, then email.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMobilePhoneVerifiedDate;

  // Holder for the statement that sets mobile_phone_number by email address. Its placeholders are
  // value first, then email.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMobilePhoneNumber;

  // Holder for the statement that sets home_phone_number by email address. Its placeholders are
  // value first, then email.
  private final SharedSQLiteStatement __preparedStmtOfUpdateHomePhoneNumber;

  // Holder for the statement that sets loyalty_card_number by email address. Its placeholders are
  // value first, then email.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLoyaltyCardNumber;

  // One converter instance shared by every bind and read in this class. Its Store conversions fill
  // the three store columns, and its timestamp conversion fills the address update date.
  private final RoomConverters __roomConverters = new RoomConverters();

  // Stores the database and builds all adapters and statement holders without running any SQL.
  // Each holder's createQuery text is compiled only when a statement is first acquired from it.
  public CustomerProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomerProfileEntity = new EntityInsertionAdapter<CustomerProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indexes used below: 1 is id through 27
        // banner_pickup_store_number, 27 values in all. nullif(?, 0) turns a bound id of 0 into
        // NULL, so an entity that has not yet been given an id is inserted without one. Example:
        // id 0 is written as NULL, while id 5 is written as 5 and, through OR REPLACE, overwrites
        // any row already conflicting on that key.
        return "INSERT OR REPLACE INTO `customer_profile` (`id`,`is_active`,`email_address`,`user_id`,`loyalty_card_number`,`first_name`,`last_name`,`home_phone_number`,`mobile_phone_number`,`card_banner`,`date_last_password_changed`,`date_mobile_phone_verified`,`date_registration_confirmed`,`is_email_confirmed`,`month_of_birth`,`preferred_division_number`,`preferred_store_number`,`preferred_store`,`relevant_ads_opt_in`,`nearest_store`,`banner_banner_key`,`banner_community_rewards_enabled`,`banner_preferred_store_division_number`,`banner_preferred_store_number`,`banner_preferred_store`,`banner_pickup_store_division_number`,`banner_pickup_store_number`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity's fields into the insert statement in the column order above. Any
      // reordering of the SQL must be matched here index for index.
      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerProfileEntity value) {
        // Bound as a plain long; the nullif in the SQL handles the 0 case, so nothing special is
        // done here.
        stmt.bindLong(1, value.getDatabaseId());
        final int _tmp;
        // isActive is a primitive boolean, so this column is never NULL: true binds 1 and false
        // binds 0. The is_active = 1 filters used by the active-profile queries depend on exactly
        // this encoding.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Each nullable string gets an explicit bindNull because bindString does not accept null.
        // The same null-or-string pattern repeats for every text column through index 13.
        if (value.getEmailAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmailAddress());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        if (value.getLoyaltyCardNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLoyaltyCardNumber());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastName());
        }
        if (value.getHomePhoneNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHomePhoneNumber());
        }
        if (value.getMobilePhoneNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMobilePhoneNumber());
        }
        if (value.getCardBanner() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCardBanner());
        }
        // The three date fields are stored as the entity's own strings with no conversion.
        // Whatever format the entity holds is what ends up in the column and what the read methods
        // hand back.
        if (value.getDateLastPasswordChange() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDateLastPasswordChange());
        }
        if (value.getDateMobilePhoneVerified() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDateMobilePhoneVerified());
        }
        if (value.getDateRegistrationConfirmed() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDateRegistrationConfirmed());
        }
        // A nullable Boolean is folded into a nullable Integer so that three states survive the
        // round trip: null becomes NULL, true becomes 1, false becomes 0. The read side reverses
        // this with an isNull check before getInt.
        final Integer _tmp_1;
        if (value.isEmailConfirmed() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isEmailConfirmed() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        // Month of birth, division number and store number are kept as text, so values like a
        // leading-zero number keep their exact form.
        if (value.getMonthOfBirth() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMonthOfBirth());
        }
        if (value.getPreferredDivisionNumber() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPreferredDivisionNumber());
        }
        if (value.getPreferredStoreNumber() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPreferredStoreNumber());
        }
        // The preferred Store object is turned into text by RoomConverters.storeToString. When
        // that conversion yields null, column 18 is written as NULL and the reads pass that null
        // back to fromStore.
        final String _tmp_2 = __roomConverters.storeToString(value.getPreferredStore());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_2);
        }
        final Integer _tmp_3;
        // Same tri-state mapping as isEmailConfirmed, here for the relevant-ads flag at index 19.
        // updateActiveProfileRelevantAdsOptIn writes this same column with only 0 or 1.
        if (value.getRelevantAdsOptInt() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getRelevantAdsOptInt() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_3);
        }
        // Nearest store uses the same Store-to-text conversion as the preferred store, written to
        // column 20.
        final String _tmp_4 = __roomConverters.storeToString(value.getNearestStore());
        if (_tmp_4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_4);
        }
        // The embedded banner details fill seven prefixed columns, 21 through 27. The object is
        // read once into a local so every field comes from the same instance.
        final BannerSpecificDetailsEntity bannerSpecificDetails = value.getBannerSpecificDetails();
        if (bannerSpecificDetails != null) {
          if (bannerSpecificDetails.getBannerKey() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, bannerSpecificDetails.getBannerKey());
          }
          final Integer _tmp_5;
          // The community-rewards flag uses the same null/1/0 encoding as the other nullable
          // booleans.
          if (bannerSpecificDetails.getCommunityRewardsEnabled() == null) {
            _tmp_5 = null;
          } else {
            _tmp_5 = bannerSpecificDetails.getCommunityRewardsEnabled() ? 1 : 0;
          }
          if (_tmp_5 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindLong(22, _tmp_5);
          }
          if (bannerSpecificDetails.getPreferredStoreDivisionNumber() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, bannerSpecificDetails.getPreferredStoreDivisionNumber());
          }
          if (bannerSpecificDetails.getPreferredStoreNumber() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, bannerSpecificDetails.getPreferredStoreNumber());
          }
          // The banner's own preferred store also goes through storeToString, independent of the
          // profile-level preferred store in column 18.
          final String _tmp_6 = __roomConverters.storeToString(bannerSpecificDetails.getPreferredStore());
          if (_tmp_6 == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmp_6);
          }
          if (bannerSpecificDetails.getPickupStoreDivisionNumber() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, bannerSpecificDetails.getPickupStoreDivisionNumber());
          }
          if (bannerSpecificDetails.getPickupStoreNumber() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, bannerSpecificDetails.getPickupStoreNumber());
          }
        } else {
          // A null banner object writes NULL into all seven banner columns. The readers treat
          // all-seven-NULL as a null banner, so a null object comes back as null. A banner whose
          // seven fields are all null is also read back as null rather than as an empty object.
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
      }
    };
    // Only the id is bound, so the rest of the passed entity has no effect on which row goes. An
    // entity whose id matches no row deletes nothing, without error.
    this.__deletionAdapterOfCustomerProfileEntity = new EntityDeletionOrUpdateAdapter<CustomerProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // The placeholder is the only bind index, filled from getDatabaseId below.
        return "DELETE FROM `customer_profile` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerProfileEntity value) {
        stmt.bindLong(1, value.getDatabaseId());
      }
    };
    // The update binds the entity's id twice: once as the new id value and once as the row key.
    this.__updateAdapterOfCustomerProfileEntity = new EntityDeletionOrUpdateAdapter<CustomerProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // 28 placeholders: 1 to 27 in the insert's column order, plus 28 for the WHERE key. OR
        // ABORT makes a constraint failure abort this statement, and the transaction around
        // updateCustomerProfiles then rolls back.
        return "UPDATE OR ABORT `customer_profile` SET `id` = ?,`is_active` = ?,`email_address` = ?,`user_id` = ?,`loyalty_card_number` = ?,`first_name` = ?,`last_name` = ?,`home_phone_number` = ?,`mobile_phone_number` = ?,`card_banner` = ?,`date_last_password_changed` = ?,`date_mobile_phone_verified` = ?,`date_registration_confirmed` = ?,`is_email_confirmed` = ?,`month_of_birth` = ?,`preferred_division_number` = ?,`preferred_store_number` = ?,`preferred_store` = ?,`relevant_ads_opt_in` = ?,`nearest_store` = ?,`banner_banner_key` = ?,`banner_community_rewards_enabled` = ?,`banner_preferred_store_division_number` = ?,`banner_preferred_store_number` = ?,`banner_preferred_store` = ?,`banner_pickup_store_division_number` = ?,`banner_pickup_store_number` = ? WHERE `id` = ?";
      }

      // Binding for indexes 1 to 27 matches the insert adapter index for index, so a column added
      // to one must be added to both. Unlike the insert, there is no nullif, so an entity with id
      // 0 is matched against a row whose id is literally 0.
      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerProfileEntity value) {
        // Writing the same id into the id column that the WHERE clause matches leaves the key
        // unchanged. Example: an entity with id 7 updates row 7 and sets its id to 7 again.
        stmt.bindLong(1, value.getDatabaseId());
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getEmailAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmailAddress());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        if (value.getLoyaltyCardNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLoyaltyCardNumber());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastName());
        }
        if (value.getHomePhoneNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHomePhoneNumber());
        }
        if (value.getMobilePhoneNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMobilePhoneNumber());
        }
        if (value.getCardBanner() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCardBanner());
        }
        if (value.getDateLastPasswordChange() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDateLastPasswordChange());
        }
        if (value.getDateMobilePhoneVerified() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDateMobilePhoneVerified());
        }
        if (value.getDateRegistrationConfirmed() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDateRegistrationConfirmed());
        }
        final Integer _tmp_1;
        if (value.isEmailConfirmed() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isEmailConfirmed() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        if (value.getMonthOfBirth() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMonthOfBirth());
        }
        if (value.getPreferredDivisionNumber() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPreferredDivisionNumber());
        }
        if (value.getPreferredStoreNumber() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPreferredStoreNumber());
        }
        final String _tmp_2 = __roomConverters.storeToString(value.getPreferredStore());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getRelevantAdsOptInt() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getRelevantAdsOptInt() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_3);
        }
        final String _tmp_4 = __roomConverters.storeToString(value.getNearestStore());
        if (_tmp_4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_4);
        }
        // Same all-NULL handling for a missing banner as in the insert adapter. Updating with a
        // null banner clears all seven banner columns of the stored row.
        final BannerSpecificDetailsEntity bannerSpecificDetails = value.getBannerSpecificDetails();
        if (bannerSpecificDetails != null) {
          if (bannerSpecificDetails.getBannerKey() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, bannerSpecificDetails.getBannerKey());
          }
          final Integer _tmp_5;
          if (bannerSpecificDetails.getCommunityRewardsEnabled() == null) {
            _tmp_5 = null;
          } else {
            _tmp_5 = bannerSpecificDetails.getCommunityRewardsEnabled() ? 1 : 0;
          }
          if (_tmp_5 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindLong(22, _tmp_5);
          }
          if (bannerSpecificDetails.getPreferredStoreDivisionNumber() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, bannerSpecificDetails.getPreferredStoreDivisionNumber());
          }
          if (bannerSpecificDetails.getPreferredStoreNumber() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, bannerSpecificDetails.getPreferredStoreNumber());
          }
          final String _tmp_6 = __roomConverters.storeToString(bannerSpecificDetails.getPreferredStore());
          if (_tmp_6 == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmp_6);
          }
          if (bannerSpecificDetails.getPickupStoreDivisionNumber() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, bannerSpecificDetails.getPickupStoreDivisionNumber());
          }
          if (bannerSpecificDetails.getPickupStoreNumber() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, bannerSpecificDetails.getPickupStoreNumber());
          }
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
        // The WHERE key comes from the same getter as index 1, so the update can never move a row
        // to a different id.
        stmt.bindLong(28, value.getDatabaseId());
      }
    };
    // Removes every row with is_active = 1, however many there are.
    this.__preparedStmtOfDeleteActiveProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // is_active holds only 0 or 1, because both adapters bind the boolean that way.
        final String _query = "DELETE FROM customer_profile WHERE is_active = 1;";
        return _query;
      }
    };
    // Clears the whole profile table in one statement. Only customer_profile is named, so the four
    // child tables are not touched by this SQL.
    this.__preparedStmtOfDeleteAllCustomerProfiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM customer_profile;";
        return _query;
      }
    };
    // One placeholder, the new flag as 0 or 1, applied to every active row.
    this.__preparedStmtOfUpdateActiveProfileRelevantAdsOptIn = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE customer_profile SET relevant_ads_opt_in = ? WHERE is_active = 1";
        return _query;
      }
    };
    // The email address is the row selector here, not the id. Every row sharing that address is
    // updated.
    this.__preparedStmtOfUpdateMobilePhoneVerifiedDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE customer_profile SET date_mobile_phone_verified = ? WHERE email_address = ?;";
        return _query;
      }
    };
    // Mobile number update selected by email address. The placeholder order is number, then email.
    this.__preparedStmtOfUpdateMobilePhoneNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE customer_profile SET mobile_phone_number = ? WHERE email_address = ?;";
        return _query;
      }
    };
    // Home number update selected by email address. The placeholder order is number, then email.
    this.__preparedStmtOfUpdateHomePhoneNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE customer_profile SET home_phone_number = ? WHERE email_address = ?;";
        return _query;
      }
    };
    // Loyalty card update selected by email address. The placeholder order is card number, then
    // email.
    this.__preparedStmtOfUpdateLoyaltyCardNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE customer_profile SET loyalty_card_number = ? WHERE email_address = ?;";
        return _query;
      }
    };
  }

  // Inserts or replaces each given profile and returns the row ids in argument order. An empty
  // argument list writes nothing and returns an empty array.
  @Override
  public Long[] insertCustomerProfiles(final CustomerProfileEntity... customerProfiles) {
    // Room check that this blocking write is not being made while a suspending transaction is
    // active on the database.
    __db.assertNotSuspendingTransaction();
    // Wrapping the whole batch in one transaction makes it all-or-nothing. If the third of five
    // inserts throws, setTransactionSuccessful is never reached and the first two are rolled back
    // too.
    __db.beginTransaction();
    try {
      // Inserts each entity in turn and boxes the returned row ids into a Long array, one slot per
      // entity. For a new profile whose id was 0, this returned value is the id it received.
      final Long[] _result = __insertionAdapterOfCustomerProfileEntity.insertAndReturnIdsArrayBox(customerProfiles);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran. Otherwise it rolls back, and
      // the exception from the insert propagates to the caller.
      __db.endTransaction();
    }
  }

  // Deletes each given profile by id inside one transaction. Entities with ids that match no row
  // are passed over silently.
  @Override
  public void deleteCustomerProfiles(final CustomerProfileEntity... customerProfiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per entity; its affected-row count is discarded, so callers get no
      // count back.
      __deletionAdapterOfCustomerProfileEntity.handleMultiple(customerProfiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites each given profile's row by id inside one transaction. An entity with no stored row
  // changes nothing and is not inserted.
  @Override
  public void updateCustomerProfiles(final CustomerProfileEntity... customerProfiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint failure on any entity aborts that update and, since success is then never
      // marked, rolls back the updates before it as well.
      __updateAdapterOfCustomerProfileEntity.handleMultiple(customerProfiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes all active profile rows. If none are active the call succeeds and changes nothing.
  @Override
  public void deleteActiveProfile() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts. The finally block below must
    // release it even when execution throws, or later calls would compile a fresh statement each
    // time.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteActiveProfile.acquire();
    __db.beginTransaction();
    try {
      // Runs the DELETE; the returned row count is dropped because this method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement is not handed to another caller while
      // this transaction may still be using it.
      __preparedStmtOfDeleteActiveProfile.release(_stmt);
    }
  }

  // Deletes every profile row in one transaction. The statement has no arguments, so the same
  // compiled statement serves every call unchanged.
  @Override
  public void deleteAllCustomerProfiles() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCustomerProfiles.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement in finally keeps the shared holder usable after a failed delete.
      __preparedStmtOfDeleteAllCustomerProfiles.release(_stmt);
    }
  }

  // Sets the relevant-ads flag on every active profile and returns how many rows changed. Example:
  // with no active row it returns 0, and with two active rows it returns 2.
  @Override
  public int updateActiveProfileRelevantAdsOptIn(final boolean relevantAdsOptIn) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveProfileRelevantAdsOptIn.acquire();
    int _argIndex = 1;
    final int _tmp;
    // The primitive boolean maps to 1 or 0, matching how the entity adapters store this column.
    _tmp = relevantAdsOptIn ? 1 : 0;
    // Binding happens before beginTransaction. Because the statement is shared, the value bound on
    // the previous call is overwritten here before the next execution.
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the UPDATE touched, which becomes this
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActiveProfileRelevantAdsOptIn.release(_stmt);
    }
  }

  // Sets the mobile-verified date on every row with the given email address and returns the count
  // changed. The Java parameter order is email then date, but the SQL order is date then email, so
  // index 1 takes the date.
  @Override
  public int updateMobilePhoneVerifiedDate(final String emailAddress,
      final String dateMobilePhoneVerified) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMobilePhoneVerifiedDate.acquire();
    int _argIndex = 1;
    // A null date binds NULL and so clears the stored verification date on matching rows.
    if (dateMobilePhoneVerified == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dateMobilePhoneVerified);
    }
    _argIndex = 2;
    // A null email binds NULL, and "email_address = NULL" is never true in SQL, so no row is
    // updated and the result is 0.
    if (emailAddress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, emailAddress);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows whose date was set. A count above 1 means several stored
      // profiles share that email address.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMobilePhoneVerifiedDate.release(_stmt);
    }
  }

  // Sets the mobile phone number on every row with the given email address and returns the count.
  // The binding order is again value first, email second, reversing the parameter order.
  @Override
  public int updateMobilePhoneNumber(final String emailAddress, final String mobileNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMobilePhoneNumber.acquire();
    int _argIndex = 1;
    // A null number clears the column on matching rows rather than leaving it unchanged.
    if (mobileNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileNumber);
    }
    _argIndex = 2;
    // A null email matches nothing, for the same SQL NULL-comparison reason, so the method returns
    // 0.
    if (emailAddress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, emailAddress);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMobilePhoneNumber.release(_stmt);
    }
  }

  // Same pattern as updateMobilePhoneNumber, applied to home_phone_number. It returns the number
  // of rows whose email matched.
  @Override
  public int updateHomePhoneNumber(final String emailAddress, final String homeNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHomePhoneNumber.acquire();
    int _argIndex = 1;
    // A null homeNumber writes NULL into the column.
    if (homeNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, homeNumber);
    }
    _argIndex = 2;
    // Index 2 is the WHERE value; a null email yields 0 rows changed.
    if (emailAddress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, emailAddress);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHomePhoneNumber.release(_stmt);
    }
  }

  // Same pattern for loyalty_card_number. Every profile row sharing the email address receives the
  // same card number.
  @Override
  public int updateLoyaltyCardNumber(final String emailAddress, final String loyaltyCardNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLoyaltyCardNumber.acquire();
    int _argIndex = 1;
    // A null card number clears the stored number on matching rows.
    if (loyaltyCardNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, loyaltyCardNumber);
    }
    _argIndex = 2;
    // The email fills the WHERE placeholder at index 2; null matches no row.
    if (emailAddress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, emailAddress);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLoyaltyCardNumber.release(_stmt);
    }
  }

  // Returns a LiveData list of every profile with its four child lists. The list is recomputed
  // when any of the five listed tables is invalidated.
  @Override
  public LiveData<List<ExpandedCustomerProfileEntity>> getAllCustomerProfiles() {
    final String _sql = "SELECT * FROM customer_profile;";
    // The query has no placeholders, hence 0 arguments. This pooled query object stays alive for
    // as long as the LiveData exists and is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The child tables are observed as well as customer_profile, because a changed address or
    // preference alters the expanded result even when no profile row changes. The Callable re-runs
    // on each such invalidation.
    return __db.getInvalidationTracker().createLiveData(new String[]{"address","advertising_preferences","alternate_id","email_preferences","customer_profile"}, true, new Callable<List<ExpandedCustomerProfileEntity>>() {
      @Override
      public List<ExpandedCustomerProfileEntity> call() throws Exception {
        // The profile query and the four child queries run in one transaction so they all see the
        // same database state. Otherwise a child row written between them could be attached to a
        // stale profile list.
        __db.beginTransaction();
        try {
          // Runs the profile query with the copy flag set to true, as every full-profile read in
          // this class does. The cursor is closed in the inner finally block.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column positions are looked up by name once per run. getColumnIndexOrThrow throws if
            // a column is missing, so a schema lacking any of these 27 columns fails here rather
            // than reading wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
            final int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "email_address");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfLoyaltyCardNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "loyalty_card_number");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfHomePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "home_phone_number");
            final int _cursorIndexOfMobilePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone_number");
            final int _cursorIndexOfCardBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "card_banner");
            final int _cursorIndexOfDateLastPasswordChange = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_password_changed");
            final int _cursorIndexOfDateMobilePhoneVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_mobile_phone_verified");
            final int _cursorIndexOfDateRegistrationConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_registration_confirmed");
            final int _cursorIndexOfIsEmailConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_email_confirmed");
            final int _cursorIndexOfMonthOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "month_of_birth");
            final int _cursorIndexOfPreferredDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_division_number");
            final int _cursorIndexOfPreferredStoreNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_store_number");
            final int _cursorIndexOfPreferredStore = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_store");
            final int _cursorIndexOfRelevantAdsOptInt = CursorUtil.getColumnIndexOrThrow(_cursor, "relevant_ads_opt_in");
            final int _cursorIndexOfNearestStore = CursorUtil.getColumnIndexOrThrow(_cursor, "nearest_store");
            final int _cursorIndexOfBannerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_banner_key");
            final int _cursorIndexOfCommunityRewardsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_community_rewards_enabled");
            final int _cursorIndexOfPreferredStoreDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_preferred_store_division_number");
            final int _cursorIndexOfPreferredStoreNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_preferred_store_number");
            final int _cursorIndexOfPreferredStore_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_preferred_store");
            final int _cursorIndexOfPickupStoreDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_pickup_store_division_number");
            final int _cursorIndexOfPickupStoreNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_pickup_store_number");
            // One map per child table, keyed by profile id. Each key gets a list that the
            // relationship fetchers fill and that the second pass attaches to the matching
            // ExpandedCustomerProfileEntity.
            final LongSparseArray<ArrayList<AddressEntity>> _collectionAddresses = new LongSparseArray<ArrayList<AddressEntity>>();
            final LongSparseArray<ArrayList<AdvertisingPreferencesEntity>> _collectionAdvertisingPreferences = new LongSparseArray<ArrayList<AdvertisingPreferencesEntity>>();
            final LongSparseArray<ArrayList<AlternateIdEntity>> _collectionAlternateIds = new LongSparseArray<ArrayList<AlternateIdEntity>>();
            final LongSparseArray<ArrayList<EmailPreferencesEntity>> _collectionEmailPreferences = new LongSparseArray<ArrayList<EmailPreferencesEntity>>();
            // The first pass only gathers ids; no entity is built yet. Each id gets an empty list
            // in all four maps, so a profile without children still ends with an empty, non-null
            // list.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              // The null check keeps a single list per id. If an id appeared twice in the cursor,
              // both rows would share the same list instead of the second replacing the first.
              if (_collectionAddresses.get(_tmpKey) == null) {
                _collectionAddresses.put(_tmpKey, new ArrayList<AddressEntity>());
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              if (_collectionAdvertisingPreferences.get(_tmpKey_1) == null) {
                _collectionAdvertisingPreferences.put(_tmpKey_1, new ArrayList<AdvertisingPreferencesEntity>());
              }
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              if (_collectionAlternateIds.get(_tmpKey_2) == null) {
                _collectionAlternateIds.put(_tmpKey_2, new ArrayList<AlternateIdEntity>());
              }
              final long _tmpKey_3;
              _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
              if (_collectionEmailPreferences.get(_tmpKey_3) == null) {
                _collectionEmailPreferences.put(_tmpKey_3, new ArrayList<EmailPreferencesEntity>());
              }
            }
            // Rewinds to before the first row so the second pass's moveToNext starts again at row
            // one. Without it, the second loop would see no rows and return an empty list.
            _cursor.moveToPosition(-1);
            // Fills the address lists in place. These four calls run after the first pass because
            // they need the complete id set, and before the second pass because that pass reads
            // the filled lists.
            __fetchRelationshipaddressAscomTaltelinMobileCustomerProfileModelAddressEntity(_collectionAddresses);
            __fetchRelationshipadvertisingPreferencesAscomTaltelinMobileCustomerProfileModelAdvertisingPreferencesEntity(_collectionAdvertisingPreferences);
            __fetchRelationshipalternateIdAscomTaltelinMobileCustomerProfileModelAlternateIdEntity(_collectionAlternateIds);
            __fetchRelationshipemailPreferencesAscomTaltelinMobileCustomerProfileModelEmailPreferencesEntity(_collectionEmailPreferences);
            // Pre-sizes the result to the cursor's row count, which is one item per profile row.
            final List<ExpandedCustomerProfileEntity> _result = new ArrayList<ExpandedCustomerProfileEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ExpandedCustomerProfileEntity _item;
              final CustomerProfileEntity _tmpCustomerProfile;
              // The profile object is built unless every one of the 27 columns is NULL, in which
              // case the embedded profile is null. A row with at least one non-NULL column always
              // yields a profile.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfEmailAddress) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfLoyaltyCardNumber) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfHomePhoneNumber) && _cursor.isNull(_cursorIndexOfMobilePhoneNumber) && _cursor.isNull(_cursorIndexOfCardBanner) && _cursor.isNull(_cursorIndexOfDateLastPasswordChange) && _cursor.isNull(_cursorIndexOfDateMobilePhoneVerified) && _cursor.isNull(_cursorIndexOfDateRegistrationConfirmed) && _cursor.isNull(_cursorIndexOfIsEmailConfirmed) && _cursor.isNull(_cursorIndexOfMonthOfBirth) && _cursor.isNull(_cursorIndexOfPreferredDivisionNumber) && _cursor.isNull(_cursorIndexOfPreferredStoreNumber) && _cursor.isNull(_cursorIndexOfPreferredStore) && _cursor.isNull(_cursorIndexOfRelevantAdsOptInt) && _cursor.isNull(_cursorIndexOfNearestStore) && _cursor.isNull(_cursorIndexOfBannerKey) && _cursor.isNull(_cursorIndexOfCommunityRewardsEnabled) && _cursor.isNull(_cursorIndexOfPreferredStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPreferredStoreNumber_1) && _cursor.isNull(_cursorIndexOfPreferredStore_1) && _cursor.isNull(_cursorIndexOfPickupStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPickupStoreNumber))) {
                final int _tmpId;
                // id and is_active are read with getInt, so the values are assumed to fit in an
                // int even though they were bound as longs.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final boolean _tmpIsActive;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsActive);
                // Any non-zero stored value counts as active. Example: 1 gives true and 0 gives
                // false.
                _tmpIsActive = _tmp != 0;
                final String _tmpEmailAddress;
                _tmpEmailAddress = _cursor.getString(_cursorIndexOfEmailAddress);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpLoyaltyCardNumber;
                _tmpLoyaltyCardNumber = _cursor.getString(_cursorIndexOfLoyaltyCardNumber);
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                final String _tmpHomePhoneNumber;
                _tmpHomePhoneNumber = _cursor.getString(_cursorIndexOfHomePhoneNumber);
                final String _tmpMobilePhoneNumber;
                _tmpMobilePhoneNumber = _cursor.getString(_cursorIndexOfMobilePhoneNumber);
                final String _tmpCardBanner;
                _tmpCardBanner = _cursor.getString(_cursorIndexOfCardBanner);
                final String _tmpDateLastPasswordChange;
                _tmpDateLastPasswordChange = _cursor.getString(_cursorIndexOfDateLastPasswordChange);
                final String _tmpDateMobilePhoneVerified;
                _tmpDateMobilePhoneVerified = _cursor.getString(_cursorIndexOfDateMobilePhoneVerified);
                final String _tmpDateRegistrationConfirmed;
                _tmpDateRegistrationConfirmed = _cursor.getString(_cursorIndexOfDateRegistrationConfirmed);
                // NULL is checked before getInt because getInt cannot express NULL. The check
                // keeps the three states apart: NULL becomes null, 0 becomes false, any other
                // value becomes true.
                final Boolean _tmpIsEmailConfirmed;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsEmailConfirmed)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfIsEmailConfirmed);
                }
                if (_tmp_1 == null) {
                  _tmpIsEmailConfirmed = null;
                } else {
                  _tmpIsEmailConfirmed = _tmp_1 != 0;
                }
                final String _tmpMonthOfBirth;
                _tmpMonthOfBirth = _cursor.getString(_cursorIndexOfMonthOfBirth);
                final String _tmpPreferredDivisionNumber;
                _tmpPreferredDivisionNumber = _cursor.getString(_cursorIndexOfPreferredDivisionNumber);
                final String _tmpPreferredStoreNumber;
                _tmpPreferredStoreNumber = _cursor.getString(_cursorIndexOfPreferredStoreNumber);
                final Store _tmpPreferredStore;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfPreferredStore);
                // The stored text is turned back into a Store by the same converter that wrote it.
                _tmpPreferredStore = __roomConverters.fromStore(_tmp_2);
                final Boolean _tmpRelevantAdsOptInt;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfRelevantAdsOptInt)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getInt(_cursorIndexOfRelevantAdsOptInt);
                }
                if (_tmp_3 == null) {
                  _tmpRelevantAdsOptInt = null;
                } else {
                  _tmpRelevantAdsOptInt = _tmp_3 != 0;
                }
                final Store _tmpNearestStore;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfNearestStore);
                _tmpNearestStore = __roomConverters.fromStore(_tmp_4);
                final BannerSpecificDetailsEntity _tmpBannerSpecificDetails;
                // The banner object is null only when all seven banner columns are NULL. If any
                // one of them holds a value, an object is built and its other fields stay null.
                if (_cursor.isNull(_cursorIndexOfBannerKey) && _cursor.isNull(_cursorIndexOfCommunityRewardsEnabled) && _cursor.isNull(_cursorIndexOfPreferredStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPreferredStoreNumber_1) && _cursor.isNull(_cursorIndexOfPreferredStore_1) && _cursor.isNull(_cursorIndexOfPickupStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPickupStoreNumber)) {
                  _tmpBannerSpecificDetails = null;
                } else {
                  final String _tmpBannerKey;
                  _tmpBannerKey = _cursor.getString(_cursorIndexOfBannerKey);
                  final Boolean _tmpCommunityRewardsEnabled;
                  final Integer _tmp_5;
                  if (_cursor.isNull(_cursorIndexOfCommunityRewardsEnabled)) {
                    _tmp_5 = null;
                  } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfCommunityRewardsEnabled);
                  }
                  if (_tmp_5 == null) {
                    _tmpCommunityRewardsEnabled = null;
                  } else {
                    _tmpCommunityRewardsEnabled = _tmp_5 != 0;
                  }
                  final String _tmpPreferredStoreDivisionNumber;
                  _tmpPreferredStoreDivisionNumber = _cursor.getString(_cursorIndexOfPreferredStoreDivisionNumber);
                  final String _tmpPreferredStoreNumber_1;
                  _tmpPreferredStoreNumber_1 = _cursor.getString(_cursorIndexOfPreferredStoreNumber_1);
                  final Store _tmpPreferredStore_1;
                  final String _tmp_6;
                  _tmp_6 = _cursor.getString(_cursorIndexOfPreferredStore_1);
                  _tmpPreferredStore_1 = __roomConverters.fromStore(_tmp_6);
                  final String _tmpPickupStoreDivisionNumber;
                  _tmpPickupStoreDivisionNumber = _cursor.getString(_cursorIndexOfPickupStoreDivisionNumber);
                  final String _tmpPickupStoreNumber;
                  _tmpPickupStoreNumber = _cursor.getString(_cursorIndexOfPickupStoreNumber);
                  // Argument order must follow the BannerSpecificDetailsEntity constructor; the
                  // two preferred-store fields here come from the banner_ columns, not the
                  // profile-level ones.
                  _tmpBannerSpecificDetails = new BannerSpecificDetailsEntity(_tmpBannerKey,_tmpCommunityRewardsEnabled,_tmpPreferredStoreDivisionNumber,_tmpPreferredStoreNumber_1,_tmpPreferredStore_1,_tmpPickupStoreDivisionNumber,_tmpPickupStoreNumber);
                }
                // The 21 constructor arguments follow CustomerProfileEntity's constructor order,
                // with the banner object last.
                _tmpCustomerProfile = new CustomerProfileEntity(_tmpId,_tmpIsActive,_tmpEmailAddress,_tmpUserId,_tmpLoyaltyCardNumber,_tmpFirstName,_tmpLastName,_tmpHomePhoneNumber,_tmpMobilePhoneNumber,_tmpCardBanner,_tmpDateLastPasswordChange,_tmpDateMobilePhoneVerified,_tmpDateRegistrationConfirmed,_tmpIsEmailConfirmed,_tmpMonthOfBirth,_tmpPreferredDivisionNumber,_tmpPreferredStoreNumber,_tmpPreferredStore,_tmpRelevantAdsOptInt,_tmpNearestStore,_tmpBannerSpecificDetails);
              } else {
                _tmpCustomerProfile = null;
              }
              // The child list is looked up by the same id key used in the first pass. The
              // empty-list fallback keeps the field non-null if the lookup finds nothing.
              final ArrayList<AddressEntity> _tmpAddressesCollection = _collectionAddresses.get(_cursor.getLong(_cursorIndexOfId));
              final ArrayList<AddressEntity> _tmpAddresses = _tmpAddressesCollection != null ? _tmpAddressesCollection : new ArrayList<AddressEntity>();
              final ArrayList<AdvertisingPreferencesEntity> _tmpAdvertisingPreferencesCollection = _collectionAdvertisingPreferences.get(_cursor.getLong(_cursorIndexOfId));
              final ArrayList<AdvertisingPreferencesEntity> _tmpAdvertisingPreferences = _tmpAdvertisingPreferencesCollection != null ? _tmpAdvertisingPreferencesCollection : new ArrayList<AdvertisingPreferencesEntity>();
              final ArrayList<AlternateIdEntity> _tmpAlternateIdsCollection = _collectionAlternateIds.get(_cursor.getLong(_cursorIndexOfId));
              final ArrayList<AlternateIdEntity> _tmpAlternateIds = _tmpAlternateIdsCollection != null ? _tmpAlternateIdsCollection : new ArrayList<AlternateIdEntity>();
              final ArrayList<EmailPreferencesEntity> _tmpEmailPreferencesCollection = _collectionEmailPreferences.get(_cursor.getLong(_cursorIndexOfId));
              final ArrayList<EmailPreferencesEntity> _tmpEmailPreferences = _tmpEmailPreferencesCollection != null ? _tmpEmailPreferencesCollection : new ArrayList<EmailPreferencesEntity>();
              // The four relation fields are assigned after construction, since the constructor
              // takes only the profile.
              _item = new ExpandedCustomerProfileEntity(_tmpCustomerProfile);
              _item.addresses = _tmpAddresses;
              _item.advertisingPreferences = _tmpAdvertisingPreferences;
              _item.alternateIds = _tmpAlternateIds;
              _item.emailPreferences = _tmpEmailPreferences;
              _result.add(_item);
            }
            // Marked successful even though nothing was written, so endTransaction commits instead
            // of rolling back the read.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled query cannot be released after each run because the LiveData may re-run it on
      // every invalidation, so it is returned to the pool when this Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same assembly as getAllCustomerProfiles, but runs once on the caller's thread and returns the
  // list directly. An empty table gives an empty list.
  @Override
  public List<ExpandedCustomerProfileEntity> getAllCustomerProfilesBlocking() {
    final String _sql = "SELECT * FROM customer_profile;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Rejects this blocking read if a suspending transaction is active on the database.
    __db.assertNotSuspendingTransaction();
    // The read transaction serves the same purpose as in the LiveData version: one consistent
    // snapshot across all five queries.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
        final int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "email_address");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfLoyaltyCardNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "loyalty_card_number");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
        final int _cursorIndexOfHomePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "home_phone_number");
        final int _cursorIndexOfMobilePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone_number");
        final int _cursorIndexOfCardBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "card_banner");
        final int _cursorIndexOfDateLastPasswordChange = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_password_changed");
        final int _cursorIndexOfDateMobilePhoneVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_mobile_phone_verified");
        final int _cursorIndexOfDateRegistrationConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_registration_confirmed");
        final int _cursorIndexOfIsEmailConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_email_confirmed");
        final int _cursorIndexOfMonthOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "month_of_birth");
        final int _cursorIndexOfPreferredDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_division_number");
        final int _cursorIndexOfPreferredStoreNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_store_number");
        final int _cursorIndexOfPreferredStore = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_store");
        final int _cursorIndexOfRelevantAdsOptInt = CursorUtil.getColumnIndexOrThrow(_cursor, "relevant_ads_opt_in");
        final int _cursorIndexOfNearestStore = CursorUtil.getColumnIndexOrThrow(_cursor, "nearest_store");
        final int _cursorIndexOfBannerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_banner_key");
        final int _cursorIndexOfCommunityRewardsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_community_rewards_enabled");
        final int _cursorIndexOfPreferredStoreDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_preferred_store_division_number");
        final int _cursorIndexOfPreferredStoreNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_preferred_store_number");
        final int _cursorIndexOfPreferredStore_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_preferred_store");
        final int _cursorIndexOfPickupStoreDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_pickup_store_division_number");
        final int _cursorIndexOfPickupStoreNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_pickup_store_number");
        final LongSparseArray<ArrayList<AddressEntity>> _collectionAddresses = new LongSparseArray<ArrayList<AddressEntity>>();
        final LongSparseArray<ArrayList<AdvertisingPreferencesEntity>> _collectionAdvertisingPreferences = new LongSparseArray<ArrayList<AdvertisingPreferencesEntity>>();
        final LongSparseArray<ArrayList<AlternateIdEntity>> _collectionAlternateIds = new LongSparseArray<ArrayList<AlternateIdEntity>>();
        final LongSparseArray<ArrayList<EmailPreferencesEntity>> _collectionEmailPreferences = new LongSparseArray<ArrayList<EmailPreferencesEntity>>();
        // First pass collects ids and creates empty child lists, exactly as in the LiveData
        // version.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (_collectionAddresses.get(_tmpKey) == null) {
            _collectionAddresses.put(_tmpKey, new ArrayList<AddressEntity>());
          }
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          if (_collectionAdvertisingPreferences.get(_tmpKey_1) == null) {
            _collectionAdvertisingPreferences.put(_tmpKey_1, new ArrayList<AdvertisingPreferencesEntity>());
          }
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          if (_collectionAlternateIds.get(_tmpKey_2) == null) {
            _collectionAlternateIds.put(_tmpKey_2, new ArrayList<AlternateIdEntity>());
          }
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          if (_collectionEmailPreferences.get(_tmpKey_3) == null) {
            _collectionEmailPreferences.put(_tmpKey_3, new ArrayList<EmailPreferencesEntity>());
          }
        }
        // Rewind before the second pass; the relationship fetchers use their own cursors, so this
        // one stays positioned at -1 until the loop below.
        _cursor.moveToPosition(-1);
        __fetchRelationshipaddressAscomTaltelinMobileCustomerProfileModelAddressEntity(_collectionAddresses);
        __fetchRelationshipadvertisingPreferencesAscomTaltelinMobileCustomerProfileModelAdvertisingPreferencesEntity(_collectionAdvertisingPreferences);
        __fetchRelationshipalternateIdAscomTaltelinMobileCustomerProfileModelAlternateIdEntity(_collectionAlternateIds);
        __fetchRelationshipemailPreferencesAscomTaltelinMobileCustomerProfileModelEmailPreferencesEntity(_collectionEmailPreferences);
        final List<ExpandedCustomerProfileEntity> _result = new ArrayList<ExpandedCustomerProfileEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ExpandedCustomerProfileEntity _item;
          final CustomerProfileEntity _tmpCustomerProfile;
          // An all-NULL row gives a null embedded profile but still produces a list item carrying
          // the child lists.
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfEmailAddress) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfLoyaltyCardNumber) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfHomePhoneNumber) && _cursor.isNull(_cursorIndexOfMobilePhoneNumber) && _cursor.isNull(_cursorIndexOfCardBanner) && _cursor.isNull(_cursorIndexOfDateLastPasswordChange) && _cursor.isNull(_cursorIndexOfDateMobilePhoneVerified) && _cursor.isNull(_cursorIndexOfDateRegistrationConfirmed) && _cursor.isNull(_cursorIndexOfIsEmailConfirmed) && _cursor.isNull(_cursorIndexOfMonthOfBirth) && _cursor.isNull(_cursorIndexOfPreferredDivisionNumber) && _cursor.isNull(_cursorIndexOfPreferredStoreNumber) && _cursor.isNull(_cursorIndexOfPreferredStore) && _cursor.isNull(_cursorIndexOfRelevantAdsOptInt) && _cursor.isNull(_cursorIndexOfNearestStore) && _cursor.isNull(_cursorIndexOfBannerKey) && _cursor.isNull(_cursorIndexOfCommunityRewardsEnabled) && _cursor.isNull(_cursorIndexOfPreferredStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPreferredStoreNumber_1) && _cursor.isNull(_cursorIndexOfPreferredStore_1) && _cursor.isNull(_cursorIndexOfPickupStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPickupStoreNumber))) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final String _tmpEmailAddress;
            _tmpEmailAddress = _cursor.getString(_cursorIndexOfEmailAddress);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpLoyaltyCardNumber;
            _tmpLoyaltyCardNumber = _cursor.getString(_cursorIndexOfLoyaltyCardNumber);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpHomePhoneNumber;
            _tmpHomePhoneNumber = _cursor.getString(_cursorIndexOfHomePhoneNumber);
            final String _tmpMobilePhoneNumber;
            _tmpMobilePhoneNumber = _cursor.getString(_cursorIndexOfMobilePhoneNumber);
            final String _tmpCardBanner;
            _tmpCardBanner = _cursor.getString(_cursorIndexOfCardBanner);
            final String _tmpDateLastPasswordChange;
            _tmpDateLastPasswordChange = _cursor.getString(_cursorIndexOfDateLastPasswordChange);
            final String _tmpDateMobilePhoneVerified;
            _tmpDateMobilePhoneVerified = _cursor.getString(_cursorIndexOfDateMobilePhoneVerified);
            final String _tmpDateRegistrationConfirmed;
            _tmpDateRegistrationConfirmed = _cursor.getString(_cursorIndexOfDateRegistrationConfirmed);
            final Boolean _tmpIsEmailConfirmed;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsEmailConfirmed)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsEmailConfirmed);
            }
            if (_tmp_1 == null) {
              _tmpIsEmailConfirmed = null;
            } else {
              _tmpIsEmailConfirmed = _tmp_1 != 0;
            }
            final String _tmpMonthOfBirth;
            _tmpMonthOfBirth = _cursor.getString(_cursorIndexOfMonthOfBirth);
            final String _tmpPreferredDivisionNumber;
            _tmpPreferredDivisionNumber = _cursor.getString(_cursorIndexOfPreferredDivisionNumber);
            final String _tmpPreferredStoreNumber;
            _tmpPreferredStoreNumber = _cursor.getString(_cursorIndexOfPreferredStoreNumber);
            final Store _tmpPreferredStore;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPreferredStore);
            _tmpPreferredStore = __roomConverters.fromStore(_tmp_2);
            final Boolean _tmpRelevantAdsOptInt;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfRelevantAdsOptInt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfRelevantAdsOptInt);
            }
            if (_tmp_3 == null) {
              _tmpRelevantAdsOptInt = null;
            } else {
              _tmpRelevantAdsOptInt = _tmp_3 != 0;
            }
            final Store _tmpNearestStore;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfNearestStore);
            _tmpNearestStore = __roomConverters.fromStore(_tmp_4);
            final BannerSpecificDetailsEntity _tmpBannerSpecificDetails;
            // The same seven-column all-NULL test decides between a null banner and a built one.
            if (_cursor.isNull(_cursorIndexOfBannerKey) && _cursor.isNull(_cursorIndexOfCommunityRewardsEnabled) && _cursor.isNull(_cursorIndexOfPreferredStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPreferredStoreNumber_1) && _cursor.isNull(_cursorIndexOfPreferredStore_1) && _cursor.isNull(_cursorIndexOfPickupStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPickupStoreNumber)) {
              _tmpBannerSpecificDetails = null;
            } else {
              final String _tmpBannerKey;
              _tmpBannerKey = _cursor.getString(_cursorIndexOfBannerKey);
              final Boolean _tmpCommunityRewardsEnabled;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfCommunityRewardsEnabled)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfCommunityRewardsEnabled);
              }
              if (_tmp_5 == null) {
                _tmpCommunityRewardsEnabled = null;
              } else {
                _tmpCommunityRewardsEnabled = _tmp_5 != 0;
              }
              final String _tmpPreferredStoreDivisionNumber;
              _tmpPreferredStoreDivisionNumber = _cursor.getString(_cursorIndexOfPreferredStoreDivisionNumber);
              final String _tmpPreferredStoreNumber_1;
              _tmpPreferredStoreNumber_1 = _cursor.getString(_cursorIndexOfPreferredStoreNumber_1);
              final Store _tmpPreferredStore_1;
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfPreferredStore_1);
              _tmpPreferredStore_1 = __roomConverters.fromStore(_tmp_6);
              final String _tmpPickupStoreDivisionNumber;
              _tmpPickupStoreDivisionNumber = _cursor.getString(_cursorIndexOfPickupStoreDivisionNumber);
              final String _tmpPickupStoreNumber;
              _tmpPickupStoreNumber = _cursor.getString(_cursorIndexOfPickupStoreNumber);
              _tmpBannerSpecificDetails = new BannerSpecificDetailsEntity(_tmpBannerKey,_tmpCommunityRewardsEnabled,_tmpPreferredStoreDivisionNumber,_tmpPreferredStoreNumber_1,_tmpPreferredStore_1,_tmpPickupStoreDivisionNumber,_tmpPickupStoreNumber);
            }
            _tmpCustomerProfile = new CustomerProfileEntity(_tmpId,_tmpIsActive,_tmpEmailAddress,_tmpUserId,_tmpLoyaltyCardNumber,_tmpFirstName,_tmpLastName,_tmpHomePhoneNumber,_tmpMobilePhoneNumber,_tmpCardBanner,_tmpDateLastPasswordChange,_tmpDateMobilePhoneVerified,_tmpDateRegistrationConfirmed,_tmpIsEmailConfirmed,_tmpMonthOfBirth,_tmpPreferredDivisionNumber,_tmpPreferredStoreNumber,_tmpPreferredStore,_tmpRelevantAdsOptInt,_tmpNearestStore,_tmpBannerSpecificDetails);
          } else {
            _tmpCustomerProfile = null;
          }
          // Child lists are keyed by the long id read again from this row.
          final ArrayList<AddressEntity> _tmpAddressesCollection = _collectionAddresses.get(_cursor.getLong(_cursorIndexOfId));
          final ArrayList<AddressEntity> _tmpAddresses = _tmpAddressesCollection != null ? _tmpAddressesCollection : new ArrayList<AddressEntity>();
          final ArrayList<AdvertisingPreferencesEntity> _tmpAdvertisingPreferencesCollection = _collectionAdvertisingPreferences.get(_cursor.getLong(_cursorIndexOfId));
          final ArrayList<AdvertisingPreferencesEntity> _tmpAdvertisingPreferences = _tmpAdvertisingPreferencesCollection != null ? _tmpAdvertisingPreferencesCollection : new ArrayList<AdvertisingPreferencesEntity>();
          final ArrayList<AlternateIdEntity> _tmpAlternateIdsCollection = _collectionAlternateIds.get(_cursor.getLong(_cursorIndexOfId));
          final ArrayList<AlternateIdEntity> _tmpAlternateIds = _tmpAlternateIdsCollection != null ? _tmpAlternateIdsCollection : new ArrayList<AlternateIdEntity>();
          final ArrayList<EmailPreferencesEntity> _tmpEmailPreferencesCollection = _collectionEmailPreferences.get(_cursor.getLong(_cursorIndexOfId));
          final ArrayList<EmailPreferencesEntity> _tmpEmailPreferences = _tmpEmailPreferencesCollection != null ? _tmpEmailPreferencesCollection : new ArrayList<EmailPreferencesEntity>();
          _item = new ExpandedCustomerProfileEntity(_tmpCustomerProfile);
          _item.addresses = _tmpAddresses;
          _item.advertisingPreferences = _tmpAdvertisingPreferences;
          _item.alternateIds = _tmpAlternateIds;
          _item.emailPreferences = _tmpEmailPreferences;
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor and the pooled query are both released here. Unlike the LiveData form, this
        // query runs only once, so it can go back to the pool at once.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Commits the read-only transaction when success was marked; if mapping threw, the
      // transaction is rolled back and the exception propagates.
      __db.endTransaction();
    }
  }

  // LiveData of the first active profile with its children. The value is null when no row has
  // is_active = 1.
  @Override
  public LiveData<ExpandedCustomerProfileEntity> getActiveCustomerProfile() {
    // LIMIT 1 caps the cursor at one row. With several active rows, SQLite picks which one comes
    // back, since there is no ORDER BY.
    final String _sql = "SELECT * FROM customer_profile WHERE is_active = 1 LIMIT 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the same five tables as getAllCustomerProfiles, so a child-table change re-runs this
    // single-profile query too.
    return __db.getInvalidationTracker().createLiveData(new String[]{"address","advertising_preferences","alternate_id","email_preferences","customer_profile"}, true, new Callable<ExpandedCustomerProfileEntity>() {
      @Override
      public ExpandedCustomerProfileEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
            final int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "email_address");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfLoyaltyCardNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "loyalty_card_number");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfHomePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "home_phone_number");
            final int _cursorIndexOfMobilePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone_number");
            final int _cursorIndexOfCardBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "card_banner");
            final int _cursorIndexOfDateLastPasswordChange = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_password_changed");
            final int _cursorIndexOfDateMobilePhoneVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_mobile_phone_verified");
            final int _cursorIndexOfDateRegistrationConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_registration_confirmed");
            final int _cursorIndexOfIsEmailConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_email_confirmed");
            final int _cursorIndexOfMonthOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "month_of_birth");
            final int _cursorIndexOfPreferredDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_division_number");
            final int _cursorIndexOfPreferredStoreNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_store_number");
            final int _cursorIndexOfPreferredStore = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_store");
            final int _cursorIndexOfRelevantAdsOptInt = CursorUtil.getColumnIndexOrThrow(_cursor, "relevant_ads_opt_in");
            final int _cursorIndexOfNearestStore = CursorUtil.getColumnIndexOrThrow(_cursor, "nearest_store");
            final int _cursorIndexOfBannerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_banner_key");
            final int _cursorIndexOfCommunityRewardsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_community_rewards_enabled");
            final int _cursorIndexOfPreferredStoreDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_preferred_store_division_number");
            final int _cursorIndexOfPreferredStoreNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_preferred_store_number");
            final int _cursorIndexOfPreferredStore_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_preferred_store");
            final int _cursorIndexOfPickupStoreDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_pickup_store_division_number");
            final int _cursorIndexOfPickupStoreNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_pickup_store_number");
            final LongSparseArray<ArrayList<AddressEntity>> _collectionAddresses = new LongSparseArray<ArrayList<AddressEntity>>();
            final LongSparseArray<ArrayList<AdvertisingPreferencesEntity>> _collectionAdvertisingPreferences = new LongSparseArray<ArrayList<AdvertisingPreferencesEntity>>();
            final LongSparseArray<ArrayList<AlternateIdEntity>> _collectionAlternateIds = new LongSparseArray<ArrayList<AlternateIdEntity>>();
            final LongSparseArray<ArrayList<EmailPreferencesEntity>> _collectionEmailPreferences = new LongSparseArray<ArrayList<EmailPreferencesEntity>>();
            // Even with at most one row, the first pass still builds the id maps, because the
            // relationship fetchers take their keys from them.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              if (_collectionAddresses.get(_tmpKey) == null) {
                _collectionAddresses.put(_tmpKey, new ArrayList<AddressEntity>());
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              if (_collectionAdvertisingPreferences.get(_tmpKey_1) == null) {
                _collectionAdvertisingPreferences.put(_tmpKey_1, new ArrayList<AdvertisingPreferencesEntity>());
              }
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              if (_collectionAlternateIds.get(_tmpKey_2) == null) {
                _collectionAlternateIds.put(_tmpKey_2, new ArrayList<AlternateIdEntity>());
              }
              final long _tmpKey_3;
              _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
              if (_collectionEmailPreferences.get(_tmpKey_3) == null) {
                _collectionEmailPreferences.put(_tmpKey_3, new ArrayList<EmailPreferencesEntity>());
              }
            }
            // Rewinding here does not affect the result, because moveToFirst below positions the
            // cursor itself.
            _cursor.moveToPosition(-1);
            __fetchRelationshipaddressAscomTaltelinMobileCustomerProfileModelAddressEntity(_collectionAddresses);
            __fetchRelationshipadvertisingPreferencesAscomTaltelinMobileCustomerProfileModelAdvertisingPreferencesEntity(_collectionAdvertisingPreferences);
            __fetchRelationshipalternateIdAscomTaltelinMobileCustomerProfileModelAlternateIdEntity(_collectionAlternateIds);
            __fetchRelationshipemailPreferencesAscomTaltelinMobileCustomerProfileModelEmailPreferencesEntity(_collectionEmailPreferences);
            final ExpandedCustomerProfileEntity _result;
            // moveToFirst fails only on an empty cursor. That is the no-active-profile case, which
            // gives a null result.
            if (_cursor.moveToFirst()) {
              final CustomerProfileEntity _tmpCustomerProfile;
              // Within the found row, the all-NULL test still decides between a real profile and a
              // null embedded profile.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfEmailAddress) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfLoyaltyCardNumber) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfHomePhoneNumber) && _cursor.isNull(_cursorIndexOfMobilePhoneNumber) && _cursor.isNull(_cursorIndexOfCardBanner) && _cursor.isNull(_cursorIndexOfDateLastPasswordChange) && _cursor.isNull(_cursorIndexOfDateMobilePhoneVerified) && _cursor.isNull(_cursorIndexOfDateRegistrationConfirmed) && _cursor.isNull(_cursorIndexOfIsEmailConfirmed) && _cursor.isNull(_cursorIndexOfMonthOfBirth) && _cursor.isNull(_cursorIndexOfPreferredDivisionNumber) && _cursor.isNull(_cursorIndexOfPreferredStoreNumber) && _cursor.isNull(_cursorIndexOfPreferredStore) && _cursor.isNull(_cursorIndexOfRelevantAdsOptInt) && _cursor.isNull(_cursorIndexOfNearestStore) && _cursor.isNull(_cursorIndexOfBannerKey) && _cursor.isNull(_cursorIndexOfCommunityRewardsEnabled) && _cursor.isNull(_cursorIndexOfPreferredStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPreferredStoreNumber_1) && _cursor.isNull(_cursorIndexOfPreferredStore_1) && _cursor.isNull(_cursorIndexOfPickupStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPickupStoreNumber))) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final boolean _tmpIsActive;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsActive);
                _tmpIsActive = _tmp != 0;
                final String _tmpEmailAddress;
                _tmpEmailAddress = _cursor.getString(_cursorIndexOfEmailAddress);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpLoyaltyCardNumber;
                _tmpLoyaltyCardNumber = _cursor.getString(_cursorIndexOfLoyaltyCardNumber);
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                final String _tmpHomePhoneNumber;
                _tmpHomePhoneNumber = _cursor.getString(_cursorIndexOfHomePhoneNumber);
                final String _tmpMobilePhoneNumber;
                _tmpMobilePhoneNumber = _cursor.getString(_cursorIndexOfMobilePhoneNumber);
                final String _tmpCardBanner;
                _tmpCardBanner = _cursor.getString(_cursorIndexOfCardBanner);
                final String _tmpDateLastPasswordChange;
                _tmpDateLastPasswordChange = _cursor.getString(_cursorIndexOfDateLastPasswordChange);
                final String _tmpDateMobilePhoneVerified;
                _tmpDateMobilePhoneVerified = _cursor.getString(_cursorIndexOfDateMobilePhoneVerified);
                final String _tmpDateRegistrationConfirmed;
                _tmpDateRegistrationConfirmed = _cursor.getString(_cursorIndexOfDateRegistrationConfirmed);
                final Boolean _tmpIsEmailConfirmed;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsEmailConfirmed)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfIsEmailConfirmed);
                }
                if (_tmp_1 == null) {
                  _tmpIsEmailConfirmed = null;
                } else {
                  _tmpIsEmailConfirmed = _tmp_1 != 0;
                }
                final String _tmpMonthOfBirth;
                _tmpMonthOfBirth = _cursor.getString(_cursorIndexOfMonthOfBirth);
                final String _tmpPreferredDivisionNumber;
                _tmpPreferredDivisionNumber = _cursor.getString(_cursorIndexOfPreferredDivisionNumber);
                final String _tmpPreferredStoreNumber;
                _tmpPreferredStoreNumber = _cursor.getString(_cursorIndexOfPreferredStoreNumber);
                final Store _tmpPreferredStore;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfPreferredStore);
                _tmpPreferredStore = __roomConverters.fromStore(_tmp_2);
                final Boolean _tmpRelevantAdsOptInt;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfRelevantAdsOptInt)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getInt(_cursorIndexOfRelevantAdsOptInt);
                }
                if (_tmp_3 == null) {
                  _tmpRelevantAdsOptInt = null;
                } else {
                  _tmpRelevantAdsOptInt = _tmp_3 != 0;
                }
                final Store _tmpNearestStore;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfNearestStore);
                _tmpNearestStore = __roomConverters.fromStore(_tmp_4);
                final BannerSpecificDetailsEntity _tmpBannerSpecificDetails;
                if (_cursor.isNull(_cursorIndexOfBannerKey) && _cursor.isNull(_cursorIndexOfCommunityRewardsEnabled) && _cursor.isNull(_cursorIndexOfPreferredStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPreferredStoreNumber_1) && _cursor.isNull(_cursorIndexOfPreferredStore_1) && _cursor.isNull(_cursorIndexOfPickupStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPickupStoreNumber)) {
                  _tmpBannerSpecificDetails = null;
                } else {
                  final String _tmpBannerKey;
                  _tmpBannerKey = _cursor.getString(_cursorIndexOfBannerKey);
                  final Boolean _tmpCommunityRewardsEnabled;
                  final Integer _tmp_5;
                  if (_cursor.isNull(_cursorIndexOfCommunityRewardsEnabled)) {
                    _tmp_5 = null;
                  } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfCommunityRewardsEnabled);
                  }
                  if (_tmp_5 == null) {
                    _tmpCommunityRewardsEnabled = null;
                  } else {
                    _tmpCommunityRewardsEnabled = _tmp_5 != 0;
                  }
                  final String _tmpPreferredStoreDivisionNumber;
                  _tmpPreferredStoreDivisionNumber = _cursor.getString(_cursorIndexOfPreferredStoreDivisionNumber);
                  final String _tmpPreferredStoreNumber_1;
                  _tmpPreferredStoreNumber_1 = _cursor.getString(_cursorIndexOfPreferredStoreNumber_1);
                  final Store _tmpPreferredStore_1;
                  final String _tmp_6;
                  _tmp_6 = _cursor.getString(_cursorIndexOfPreferredStore_1);
                  _tmpPreferredStore_1 = __roomConverters.fromStore(_tmp_6);
                  final String _tmpPickupStoreDivisionNumber;
                  _tmpPickupStoreDivisionNumber = _cursor.getString(_cursorIndexOfPickupStoreDivisionNumber);
                  final String _tmpPickupStoreNumber;
                  _tmpPickupStoreNumber = _cursor.getString(_cursorIndexOfPickupStoreNumber);
                  _tmpBannerSpecificDetails = new BannerSpecificDetailsEntity(_tmpBannerKey,_tmpCommunityRewardsEnabled,_tmpPreferredStoreDivisionNumber,_tmpPreferredStoreNumber_1,_tmpPreferredStore_1,_tmpPickupStoreDivisionNumber,_tmpPickupStoreNumber);
                }
                _tmpCustomerProfile = new CustomerProfileEntity(_tmpId,_tmpIsActive,_tmpEmailAddress,_tmpUserId,_tmpLoyaltyCardNumber,_tmpFirstName,_tmpLastName,_tmpHomePhoneNumber,_tmpMobilePhoneNumber,_tmpCardBanner,_tmpDateLastPasswordChange,_tmpDateMobilePhoneVerified,_tmpDateRegistrationConfirmed,_tmpIsEmailConfirmed,_tmpMonthOfBirth,_tmpPreferredDivisionNumber,_tmpPreferredStoreNumber,_tmpPreferredStore,_tmpRelevantAdsOptInt,_tmpNearestStore,_tmpBannerSpecificDetails);
              } else {
                _tmpCustomerProfile = null;
              }
              // Child lists for the single id, with the same empty-list fallback as in the list
              // queries.
              final ArrayList<AddressEntity> _tmpAddressesCollection = _collectionAddresses.get(_cursor.getLong(_cursorIndexOfId));
              final ArrayList<AddressEntity> _tmpAddresses = _tmpAddressesCollection != null ? _tmpAddressesCollection : new ArrayList<AddressEntity>();
              final ArrayList<AdvertisingPreferencesEntity> _tmpAdvertisingPreferencesCollection = _collectionAdvertisingPreferences.get(_cursor.getLong(_cursorIndexOfId));
              final ArrayList<AdvertisingPreferencesEntity> _tmpAdvertisingPreferences = _tmpAdvertisingPreferencesCollection != null ? _tmpAdvertisingPreferencesCollection : new ArrayList<AdvertisingPreferencesEntity>();
              final ArrayList<AlternateIdEntity> _tmpAlternateIdsCollection = _collectionAlternateIds.get(_cursor.getLong(_cursorIndexOfId));
              final ArrayList<AlternateIdEntity> _tmpAlternateIds = _tmpAlternateIdsCollection != null ? _tmpAlternateIdsCollection : new ArrayList<AlternateIdEntity>();
              final ArrayList<EmailPreferencesEntity> _tmpEmailPreferencesCollection = _collectionEmailPreferences.get(_cursor.getLong(_cursorIndexOfId));
              final ArrayList<EmailPreferencesEntity> _tmpEmailPreferences = _tmpEmailPreferencesCollection != null ? _tmpEmailPreferencesCollection : new ArrayList<EmailPreferencesEntity>();
              _result = new ExpandedCustomerProfileEntity(_tmpCustomerProfile);
              _result.addresses = _tmpAddresses;
              _result.advertisingPreferences = _tmpAdvertisingPreferences;
              _result.alternateIds = _tmpAlternateIds;
              _result.emailPreferences = _tmpEmailPreferences;
            } else {
              // No active row, so the LiveData emits null rather than an empty expanded entity.
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the pooled query once the LiveData's Callable is collected, as in
      // getAllCustomerProfiles.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking form of getActiveCustomerProfile: the first active profile with children, or null if
  // none is active.
  @Override
  public ExpandedCustomerProfileEntity getActiveCustomerProfileBlocking() {
    final String _sql = "SELECT * FROM customer_profile WHERE is_active = 1 LIMIT 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same blocking-call check as the other synchronous methods.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
        final int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "email_address");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfLoyaltyCardNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "loyalty_card_number");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
        final int _cursorIndexOfHomePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "home_phone_number");
        final int _cursorIndexOfMobilePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone_number");
        final int _cursorIndexOfCardBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "card_banner");
        final int _cursorIndexOfDateLastPasswordChange = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_password_changed");
        final int _cursorIndexOfDateMobilePhoneVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_mobile_phone_verified");
        final int _cursorIndexOfDateRegistrationConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_registration_confirmed");
        final int _cursorIndexOfIsEmailConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_email_confirmed");
        final int _cursorIndexOfMonthOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "month_of_birth");
        final int _cursorIndexOfPreferredDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_division_number");
        final int _cursorIndexOfPreferredStoreNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_store_number");
        final int _cursorIndexOfPreferredStore = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_store");
        final int _cursorIndexOfRelevantAdsOptInt = CursorUtil.getColumnIndexOrThrow(_cursor, "relevant_ads_opt_in");
        final int _cursorIndexOfNearestStore = CursorUtil.getColumnIndexOrThrow(_cursor, "nearest_store");
        final int _cursorIndexOfBannerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_banner_key");
        final int _cursorIndexOfCommunityRewardsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_community_rewards_enabled");
        final int _cursorIndexOfPreferredStoreDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_preferred_store_division_number");
        final int _cursorIndexOfPreferredStoreNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_preferred_store_number");
        final int _cursorIndexOfPreferredStore_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_preferred_store");
        final int _cursorIndexOfPickupStoreDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_pickup_store_division_number");
        final int _cursorIndexOfPickupStoreNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_pickup_store_number");
        final LongSparseArray<ArrayList<AddressEntity>> _collectionAddresses = new LongSparseArray<ArrayList<AddressEntity>>();
        final LongSparseArray<ArrayList<AdvertisingPreferencesEntity>> _collectionAdvertisingPreferences = new LongSparseArray<ArrayList<AdvertisingPreferencesEntity>>();
        final LongSparseArray<ArrayList<AlternateIdEntity>> _collectionAlternateIds = new LongSparseArray<ArrayList<AlternateIdEntity>>();
        final LongSparseArray<ArrayList<EmailPreferencesEntity>> _collectionEmailPreferences = new LongSparseArray<ArrayList<EmailPreferencesEntity>>();
        // First pass over at most one row, building the keys the child fetchers need.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (_collectionAddresses.get(_tmpKey) == null) {
            _collectionAddresses.put(_tmpKey, new ArrayList<AddressEntity>());
          }
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          if (_collectionAdvertisingPreferences.get(_tmpKey_1) == null) {
            _collectionAdvertisingPreferences.put(_tmpKey_1, new ArrayList<AdvertisingPreferencesEntity>());
          }
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          if (_collectionAlternateIds.get(_tmpKey_2) == null) {
            _collectionAlternateIds.put(_tmpKey_2, new ArrayList<AlternateIdEntity>());
          }
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          if (_collectionEmailPreferences.get(_tmpKey_3) == null) {
            _collectionEmailPreferences.put(_tmpKey_3, new ArrayList<EmailPreferencesEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipaddressAscomTaltelinMobileCustomerProfileModelAddressEntity(_collectionAddresses);
        __fetchRelationshipadvertisingPreferencesAscomTaltelinMobileCustomerProfileModelAdvertisingPreferencesEntity(_collectionAdvertisingPreferences);
        __fetchRelationshipalternateIdAscomTaltelinMobileCustomerProfileModelAlternateIdEntity(_collectionAlternateIds);
        __fetchRelationshipemailPreferencesAscomTaltelinMobileCustomerProfileModelEmailPreferencesEntity(_collectionEmailPreferences);
        final ExpandedCustomerProfileEntity _result;
        // An empty cursor makes this false and leads to the null return below.
        if (_cursor.moveToFirst()) {
          final CustomerProfileEntity _tmpCustomerProfile;
          // A row with any non-NULL column becomes a full CustomerProfileEntity.
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfEmailAddress) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfLoyaltyCardNumber) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfHomePhoneNumber) && _cursor.isNull(_cursorIndexOfMobilePhoneNumber) && _cursor.isNull(_cursorIndexOfCardBanner) && _cursor.isNull(_cursorIndexOfDateLastPasswordChange) && _cursor.isNull(_cursorIndexOfDateMobilePhoneVerified) && _cursor.isNull(_cursorIndexOfDateRegistrationConfirmed) && _cursor.isNull(_cursorIndexOfIsEmailConfirmed) && _cursor.isNull(_cursorIndexOfMonthOfBirth) && _cursor.isNull(_cursorIndexOfPreferredDivisionNumber) && _cursor.isNull(_cursorIndexOfPreferredStoreNumber) && _cursor.isNull(_cursorIndexOfPreferredStore) && _cursor.isNull(_cursorIndexOfRelevantAdsOptInt) && _cursor.isNull(_cursorIndexOfNearestStore) && _cursor.isNull(_cursorIndexOfBannerKey) && _cursor.isNull(_cursorIndexOfCommunityRewardsEnabled) && _cursor.isNull(_cursorIndexOfPreferredStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPreferredStoreNumber_1) && _cursor.isNull(_cursorIndexOfPreferredStore_1) && _cursor.isNull(_cursorIndexOfPickupStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPickupStoreNumber))) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final String _tmpEmailAddress;
            _tmpEmailAddress = _cursor.getString(_cursorIndexOfEmailAddress);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpLoyaltyCardNumber;
            _tmpLoyaltyCardNumber = _cursor.getString(_cursorIndexOfLoyaltyCardNumber);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpHomePhoneNumber;
            _tmpHomePhoneNumber = _cursor.getString(_cursorIndexOfHomePhoneNumber);
            final String _tmpMobilePhoneNumber;
            _tmpMobilePhoneNumber = _cursor.getString(_cursorIndexOfMobilePhoneNumber);
            final String _tmpCardBanner;
            _tmpCardBanner = _cursor.getString(_cursorIndexOfCardBanner);
            final String _tmpDateLastPasswordChange;
            _tmpDateLastPasswordChange = _cursor.getString(_cursorIndexOfDateLastPasswordChange);
            final String _tmpDateMobilePhoneVerified;
            _tmpDateMobilePhoneVerified = _cursor.getString(_cursorIndexOfDateMobilePhoneVerified);
            final String _tmpDateRegistrationConfirmed;
            _tmpDateRegistrationConfirmed = _cursor.getString(_cursorIndexOfDateRegistrationConfirmed);
            final Boolean _tmpIsEmailConfirmed;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsEmailConfirmed)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsEmailConfirmed);
            }
            if (_tmp_1 == null) {
              _tmpIsEmailConfirmed = null;
            } else {
              _tmpIsEmailConfirmed = _tmp_1 != 0;
            }
            final String _tmpMonthOfBirth;
            _tmpMonthOfBirth = _cursor.getString(_cursorIndexOfMonthOfBirth);
            final String _tmpPreferredDivisionNumber;
            _tmpPreferredDivisionNumber = _cursor.getString(_cursorIndexOfPreferredDivisionNumber);
            final String _tmpPreferredStoreNumber;
            _tmpPreferredStoreNumber = _cursor.getString(_cursorIndexOfPreferredStoreNumber);
            final Store _tmpPreferredStore;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPreferredStore);
            _tmpPreferredStore = __roomConverters.fromStore(_tmp_2);
            final Boolean _tmpRelevantAdsOptInt;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfRelevantAdsOptInt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfRelevantAdsOptInt);
            }
            if (_tmp_3 == null) {
              _tmpRelevantAdsOptInt = null;
            } else {
              _tmpRelevantAdsOptInt = _tmp_3 != 0;
            }
            final Store _tmpNearestStore;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfNearestStore);
            _tmpNearestStore = __roomConverters.fromStore(_tmp_4);
            final BannerSpecificDetailsEntity _tmpBannerSpecificDetails;
            // A null banner object is returned when all seven banner columns are NULL.
            if (_cursor.isNull(_cursorIndexOfBannerKey) && _cursor.isNull(_cursorIndexOfCommunityRewardsEnabled) && _cursor.isNull(_cursorIndexOfPreferredStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPreferredStoreNumber_1) && _cursor.isNull(_cursorIndexOfPreferredStore_1) && _cursor.isNull(_cursorIndexOfPickupStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPickupStoreNumber)) {
              _tmpBannerSpecificDetails = null;
            } else {
              final String _tmpBannerKey;
              _tmpBannerKey = _cursor.getString(_cursorIndexOfBannerKey);
              final Boolean _tmpCommunityRewardsEnabled;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfCommunityRewardsEnabled)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfCommunityRewardsEnabled);
              }
              if (_tmp_5 == null) {
                _tmpCommunityRewardsEnabled = null;
              } else {
                _tmpCommunityRewardsEnabled = _tmp_5 != 0;
              }
              final String _tmpPreferredStoreDivisionNumber;
              _tmpPreferredStoreDivisionNumber = _cursor.getString(_cursorIndexOfPreferredStoreDivisionNumber);
              final String _tmpPreferredStoreNumber_1;
              _tmpPreferredStoreNumber_1 = _cursor.getString(_cursorIndexOfPreferredStoreNumber_1);
              final Store _tmpPreferredStore_1;
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfPreferredStore_1);
              _tmpPreferredStore_1 = __roomConverters.fromStore(_tmp_6);
              final String _tmpPickupStoreDivisionNumber;
              _tmpPickupStoreDivisionNumber = _cursor.getString(_cursorIndexOfPickupStoreDivisionNumber);
              final String _tmpPickupStoreNumber;
              _tmpPickupStoreNumber = _cursor.getString(_cursorIndexOfPickupStoreNumber);
              _tmpBannerSpecificDetails = new BannerSpecificDetailsEntity(_tmpBannerKey,_tmpCommunityRewardsEnabled,_tmpPreferredStoreDivisionNumber,_tmpPreferredStoreNumber_1,_tmpPreferredStore_1,_tmpPickupStoreDivisionNumber,_tmpPickupStoreNumber);
            }
            _tmpCustomerProfile = new CustomerProfileEntity(_tmpId,_tmpIsActive,_tmpEmailAddress,_tmpUserId,_tmpLoyaltyCardNumber,_tmpFirstName,_tmpLastName,_tmpHomePhoneNumber,_tmpMobilePhoneNumber,_tmpCardBanner,_tmpDateLastPasswordChange,_tmpDateMobilePhoneVerified,_tmpDateRegistrationConfirmed,_tmpIsEmailConfirmed,_tmpMonthOfBirth,_tmpPreferredDivisionNumber,_tmpPreferredStoreNumber,_tmpPreferredStore,_tmpRelevantAdsOptInt,_tmpNearestStore,_tmpBannerSpecificDetails);
          } else {
            _tmpCustomerProfile = null;
          }
          // Attaches the child lists filled for this profile's id.
          final ArrayList<AddressEntity> _tmpAddressesCollection = _collectionAddresses.get(_cursor.getLong(_cursorIndexOfId));
          final ArrayList<AddressEntity> _tmpAddresses = _tmpAddressesCollection != null ? _tmpAddressesCollection : new ArrayList<AddressEntity>();
          final ArrayList<AdvertisingPreferencesEntity> _tmpAdvertisingPreferencesCollection = _collectionAdvertisingPreferences.get(_cursor.getLong(_cursorIndexOfId));
          final ArrayList<AdvertisingPreferencesEntity> _tmpAdvertisingPreferences = _tmpAdvertisingPreferencesCollection != null ? _tmpAdvertisingPreferencesCollection : new ArrayList<AdvertisingPreferencesEntity>();
          final ArrayList<AlternateIdEntity> _tmpAlternateIdsCollection = _collectionAlternateIds.get(_cursor.getLong(_cursorIndexOfId));
          final ArrayList<AlternateIdEntity> _tmpAlternateIds = _tmpAlternateIdsCollection != null ? _tmpAlternateIdsCollection : new ArrayList<AlternateIdEntity>();
          final ArrayList<EmailPreferencesEntity> _tmpEmailPreferencesCollection = _collectionEmailPreferences.get(_cursor.getLong(_cursorIndexOfId));
          final ArrayList<EmailPreferencesEntity> _tmpEmailPreferences = _tmpEmailPreferencesCollection != null ? _tmpEmailPreferencesCollection : new ArrayList<EmailPreferencesEntity>();
          _result = new ExpandedCustomerProfileEntity(_tmpCustomerProfile);
          _result.addresses = _tmpAddresses;
          _result.advertisingPreferences = _tmpAdvertisingPreferences;
          _result.alternateIds = _tmpAlternateIds;
          _result.emailPreferences = _tmpEmailPreferences;
        } else {
          // No active profile stored, so the caller receives null.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The query is released right after the cursor closes, since this form never re-runs it.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // LiveData of just the active profile's id, without loading child rows. It emits null when there
  // is no active row or its id is NULL.
  @Override
  public LiveData<Integer> getActiveCustomerProfileDatabaseId() {
    final String _sql = "SELECT id FROM customer_profile WHERE is_active = 1 LIMIT 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only customer_profile is observed, since child rows cannot change this id. The false flag
    // means Room does not wrap the Callable in a transaction, which suffices for one query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"customer_profile"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Runs with the copy flag false; no transaction is opened because there is a single
        // statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // Column 0 is the only selected column, the id. The NULL check keeps a NULL id as null
            // instead of reading it as 0.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            // An empty cursor, meaning no active profile, yields null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query when the Callable is collected, as in the other LiveData reads.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking form that returns a primitive int. No active row gives 0, so callers see the same
  // value for "no active profile" as for a stored id of 0.
  @Override
  public int getActiveCustomerProfileDatabaseIdBlocking() {
    final String _sql = "SELECT id FROM customer_profile WHERE is_active = 1 LIMIT 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // A single read, so it runs without a transaction, unlike the full-profile reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // getInt reads the id directly, with no NULL check, since a primitive int cannot hold
        // null.
        _result = _cursor.getInt(0);
      } else {
        // An empty cursor means no active profile, and the method reports it as 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query immediately after the single use.
      _statement.release();
    }
  }

  // Looks up a profile by user_id, with its children. It returns null when no row matches.
  @Override
  public ExpandedCustomerProfileEntity getCustomerProfileBlocking(final String userId) {
    // user_id is not declared unique in any query here, so the WHERE clause can match several
    // rows. Only the first is returned, but children are fetched for all of them.
    final String _sql = "SELECT * FROM customer_profile WHERE user_id = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, which never matches under "=", so the result is null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Transaction around the profile query and the four child queries, for one consistent view.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
        final int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "email_address");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfLoyaltyCardNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "loyalty_card_number");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
        final int _cursorIndexOfHomePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "home_phone_number");
        final int _cursorIndexOfMobilePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone_number");
        final int _cursorIndexOfCardBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "card_banner");
        final int _cursorIndexOfDateLastPasswordChange = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_password_changed");
        final int _cursorIndexOfDateMobilePhoneVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_mobile_phone_verified");
        final int _cursorIndexOfDateRegistrationConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_registration_confirmed");
        final int _cursorIndexOfIsEmailConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_email_confirmed");
        final int _cursorIndexOfMonthOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "month_of_birth");
        final int _cursorIndexOfPreferredDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_division_number");
        final int _cursorIndexOfPreferredStoreNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_store_number");
        final int _cursorIndexOfPreferredStore = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_store");
        final int _cursorIndexOfRelevantAdsOptInt = CursorUtil.getColumnIndexOrThrow(_cursor, "relevant_ads_opt_in");
        final int _cursorIndexOfNearestStore = CursorUtil.getColumnIndexOrThrow(_cursor, "nearest_store");
        final int _cursorIndexOfBannerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_banner_key");
        final int _cursorIndexOfCommunityRewardsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_community_rewards_enabled");
        final int _cursorIndexOfPreferredStoreDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_preferred_store_division_number");
        final int _cursorIndexOfPreferredStoreNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_preferred_store_number");
        final int _cursorIndexOfPreferredStore_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_preferred_store");
        final int _cursorIndexOfPickupStoreDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_pickup_store_division_number");
        final int _cursorIndexOfPickupStoreNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_pickup_store_number");
        final LongSparseArray<ArrayList<AddressEntity>> _collectionAddresses = new LongSparseArray<ArrayList<AddressEntity>>();
        final LongSparseArray<ArrayList<AdvertisingPreferencesEntity>> _collectionAdvertisingPreferences = new LongSparseArray<ArrayList<AdvertisingPreferencesEntity>>();
        final LongSparseArray<ArrayList<AlternateIdEntity>> _collectionAlternateIds = new LongSparseArray<ArrayList<AlternateIdEntity>>();
        final LongSparseArray<ArrayList<EmailPreferencesEntity>> _collectionEmailPreferences = new LongSparseArray<ArrayList<EmailPreferencesEntity>>();
        // All matched ids go into the maps, even though only the first row is turned into a result
        // below.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (_collectionAddresses.get(_tmpKey) == null) {
            _collectionAddresses.put(_tmpKey, new ArrayList<AddressEntity>());
          }
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          if (_collectionAdvertisingPreferences.get(_tmpKey_1) == null) {
            _collectionAdvertisingPreferences.put(_tmpKey_1, new ArrayList<AdvertisingPreferencesEntity>());
          }
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          if (_collectionAlternateIds.get(_tmpKey_2) == null) {
            _collectionAlternateIds.put(_tmpKey_2, new ArrayList<AlternateIdEntity>());
          }
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          if (_collectionEmailPreferences.get(_tmpKey_3) == null) {
            _collectionEmailPreferences.put(_tmpKey_3, new ArrayList<EmailPreferencesEntity>());
          }
        }
        // Rewind; the later moveToFirst picks the first matching row either way.
        _cursor.moveToPosition(-1);
        __fetchRelationshipaddressAscomTaltelinMobileCustomerProfileModelAddressEntity(_collectionAddresses);
        __fetchRelationshipadvertisingPreferencesAscomTaltelinMobileCustomerProfileModelAdvertisingPreferencesEntity(_collectionAdvertisingPreferences);
        __fetchRelationshipalternateIdAscomTaltelinMobileCustomerProfileModelAlternateIdEntity(_collectionAlternateIds);
        __fetchRelationshipemailPreferencesAscomTaltelinMobileCustomerProfileModelEmailPreferencesEntity(_collectionEmailPreferences);
        final ExpandedCustomerProfileEntity _result;
        // Without ORDER BY, "first" is whichever matching row SQLite returns first.
        if (_cursor.moveToFirst()) {
          final CustomerProfileEntity _tmpCustomerProfile;
          // Same all-NULL guard for the embedded profile as in the other full reads.
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfEmailAddress) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfLoyaltyCardNumber) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfHomePhoneNumber) && _cursor.isNull(_cursorIndexOfMobilePhoneNumber) && _cursor.isNull(_cursorIndexOfCardBanner) && _cursor.isNull(_cursorIndexOfDateLastPasswordChange) && _cursor.isNull(_cursorIndexOfDateMobilePhoneVerified) && _cursor.isNull(_cursorIndexOfDateRegistrationConfirmed) && _cursor.isNull(_cursorIndexOfIsEmailConfirmed) && _cursor.isNull(_cursorIndexOfMonthOfBirth) && _cursor.isNull(_cursorIndexOfPreferredDivisionNumber) && _cursor.isNull(_cursorIndexOfPreferredStoreNumber) && _cursor.isNull(_cursorIndexOfPreferredStore) && _cursor.isNull(_cursorIndexOfRelevantAdsOptInt) && _cursor.isNull(_cursorIndexOfNearestStore) && _cursor.isNull(_cursorIndexOfBannerKey) && _cursor.isNull(_cursorIndexOfCommunityRewardsEnabled) && _cursor.isNull(_cursorIndexOfPreferredStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPreferredStoreNumber_1) && _cursor.isNull(_cursorIndexOfPreferredStore_1) && _cursor.isNull(_cursorIndexOfPickupStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPickupStoreNumber))) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final String _tmpEmailAddress;
            _tmpEmailAddress = _cursor.getString(_cursorIndexOfEmailAddress);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpLoyaltyCardNumber;
            _tmpLoyaltyCardNumber = _cursor.getString(_cursorIndexOfLoyaltyCardNumber);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpHomePhoneNumber;
            _tmpHomePhoneNumber = _cursor.getString(_cursorIndexOfHomePhoneNumber);
            final String _tmpMobilePhoneNumber;
            _tmpMobilePhoneNumber = _cursor.getString(_cursorIndexOfMobilePhoneNumber);
            final String _tmpCardBanner;
            _tmpCardBanner = _cursor.getString(_cursorIndexOfCardBanner);
            final String _tmpDateLastPasswordChange;
            _tmpDateLastPasswordChange = _cursor.getString(_cursorIndexOfDateLastPasswordChange);
            final String _tmpDateMobilePhoneVerified;
            _tmpDateMobilePhoneVerified = _cursor.getString(_cursorIndexOfDateMobilePhoneVerified);
            final String _tmpDateRegistrationConfirmed;
            _tmpDateRegistrationConfirmed = _cursor.getString(_cursorIndexOfDateRegistrationConfirmed);
            final Boolean _tmpIsEmailConfirmed;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsEmailConfirmed)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsEmailConfirmed);
            }
            if (_tmp_1 == null) {
              _tmpIsEmailConfirmed = null;
            } else {
              _tmpIsEmailConfirmed = _tmp_1 != 0;
            }
            final String _tmpMonthOfBirth;
            _tmpMonthOfBirth = _cursor.getString(_cursorIndexOfMonthOfBirth);
            final String _tmpPreferredDivisionNumber;
            _tmpPreferredDivisionNumber = _cursor.getString(_cursorIndexOfPreferredDivisionNumber);
            final String _tmpPreferredStoreNumber;
            _tmpPreferredStoreNumber = _cursor.getString(_cursorIndexOfPreferredStoreNumber);
            final Store _tmpPreferredStore;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPreferredStore);
            _tmpPreferredStore = __roomConverters.fromStore(_tmp_2);
            final Boolean _tmpRelevantAdsOptInt;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfRelevantAdsOptInt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfRelevantAdsOptInt);
            }
            if (_tmp_3 == null) {
              _tmpRelevantAdsOptInt = null;
            } else {
              _tmpRelevantAdsOptInt = _tmp_3 != 0;
            }
            final Store _tmpNearestStore;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfNearestStore);
            _tmpNearestStore = __roomConverters.fromStore(_tmp_4);
            final BannerSpecificDetailsEntity _tmpBannerSpecificDetails;
            // Banner details are rebuilt only when at least one banner column holds a value.
            if (_cursor.isNull(_cursorIndexOfBannerKey) && _cursor.isNull(_cursorIndexOfCommunityRewardsEnabled) && _cursor.isNull(_cursorIndexOfPreferredStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPreferredStoreNumber_1) && _cursor.isNull(_cursorIndexOfPreferredStore_1) && _cursor.isNull(_cursorIndexOfPickupStoreDivisionNumber) && _cursor.isNull(_cursorIndexOfPickupStoreNumber)) {
              _tmpBannerSpecificDetails = null;
            } else {
              final String _tmpBannerKey;
              _tmpBannerKey = _cursor.getString(_cursorIndexOfBannerKey);
              final Boolean _tmpCommunityRewardsEnabled;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfCommunityRewardsEnabled)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfCommunityRewardsEnabled);
              }
              if (_tmp_5 == null) {
                _tmpCommunityRewardsEnabled = null;
              } else {
                _tmpCommunityRewardsEnabled = _tmp_5 != 0;
              }
              final String _tmpPreferredStoreDivisionNumber;
              _tmpPreferredStoreDivisionNumber = _cursor.getString(_cursorIndexOfPreferredStoreDivisionNumber);
              final String _tmpPreferredStoreNumber_1;
              _tmpPreferredStoreNumber_1 = _cursor.getString(_cursorIndexOfPreferredStoreNumber_1);
              final Store _tmpPreferredStore_1;
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfPreferredStore_1);
              _tmpPreferredStore_1 = __roomConverters.fromStore(_tmp_6);
              final String _tmpPickupStoreDivisionNumber;
              _tmpPickupStoreDivisionNumber = _cursor.getString(_cursorIndexOfPickupStoreDivisionNumber);
              final String _tmpPickupStoreNumber;
              _tmpPickupStoreNumber = _cursor.getString(_cursorIndexOfPickupStoreNumber);
              _tmpBannerSpecificDetails = new BannerSpecificDetailsEntity(_tmpBannerKey,_tmpCommunityRewardsEnabled,_tmpPreferredStoreDivisionNumber,_tmpPreferredStoreNumber_1,_tmpPreferredStore_1,_tmpPickupStoreDivisionNumber,_tmpPickupStoreNumber);
            }
            _tmpCustomerProfile = new CustomerProfileEntity(_tmpId,_tmpIsActive,_tmpEmailAddress,_tmpUserId,_tmpLoyaltyCardNumber,_tmpFirstName,_tmpLastName,_tmpHomePhoneNumber,_tmpMobilePhoneNumber,_tmpCardBanner,_tmpDateLastPasswordChange,_tmpDateMobilePhoneVerified,_tmpDateRegistrationConfirmed,_tmpIsEmailConfirmed,_tmpMonthOfBirth,_tmpPreferredDivisionNumber,_tmpPreferredStoreNumber,_tmpPreferredStore,_tmpRelevantAdsOptInt,_tmpNearestStore,_tmpBannerSpecificDetails);
          } else {
            _tmpCustomerProfile = null;
          }
          // Child lists are looked up by the id of the row being returned.
          final ArrayList<AddressEntity> _tmpAddressesCollection = _collectionAddresses.get(_cursor.getLong(_cursorIndexOfId));
          final ArrayList<AddressEntity> _tmpAddresses = _tmpAddressesCollection != null ? _tmpAddressesCollection : new ArrayList<AddressEntity>();
          final ArrayList<AdvertisingPreferencesEntity> _tmpAdvertisingPreferencesCollection = _collectionAdvertisingPreferences.get(_cursor.getLong(_cursorIndexOfId));
          final ArrayList<AdvertisingPreferencesEntity> _tmpAdvertisingPreferences = _tmpAdvertisingPreferencesCollection != null ? _tmpAdvertisingPreferencesCollection : new ArrayList<AdvertisingPreferencesEntity>();
          final ArrayList<AlternateIdEntity> _tmpAlternateIdsCollection = _collectionAlternateIds.get(_cursor.getLong(_cursorIndexOfId));
          final ArrayList<AlternateIdEntity> _tmpAlternateIds = _tmpAlternateIdsCollection != null ? _tmpAlternateIdsCollection : new ArrayList<AlternateIdEntity>();
          final ArrayList<EmailPreferencesEntity> _tmpEmailPreferencesCollection = _collectionEmailPreferences.get(_cursor.getLong(_cursorIndexOfId));
          final ArrayList<EmailPreferencesEntity> _tmpEmailPreferences = _tmpEmailPreferencesCollection != null ? _tmpEmailPreferencesCollection : new ArrayList<EmailPreferencesEntity>();
          _result = new ExpandedCustomerProfileEntity(_tmpCustomerProfile);
          _result.addresses = _tmpAddresses;
          _result.advertisingPreferences = _tmpAdvertisingPreferences;
          _result.alternateIds = _tmpAlternateIds;
          _result.emailPreferences = _tmpEmailPreferences;
        } else {
          // No matching user_id, so the result is null.
          _result = null;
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

  // Loads address rows for every profile id key in the map and appends each row to its profile's
  // list in place. It returns nothing; the caller reads the filled lists back from the same map.
  private void __fetchRelationshipaddressAscomTaltelinMobileCustomerProfileModelAddressEntity(
      final LongSparseArray<ArrayList<AddressEntity>> _map) {
    // Nothing to fetch, and an IN () query with no placeholders is avoided.
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into chunks that fit SQLite's bind-argument limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The chunk map is sized to the bind limit. Its values are the caller's own list objects, so
      // rows added during a chunk call land directly in the caller's lists.
      LongSparseArray<ArrayList<AddressEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<AddressEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Copies one key and its list into the current chunk; keyAt and valueAt walk the map in
        // its ascending key order.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // When the chunk is full, its keys are fetched and a fresh chunk is started. Example with
        // Room's limit of 999 and 2,500 keys: chunks of 999 and 999 are flushed here, and the
        // remaining 502 are flushed after the loop.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          // The recursive call gets at most the limit's worth of keys, so it skips this branch and
          // runs a single IN query.
          __fetchRelationshipaddressAscomTaltelinMobileCustomerProfileModelAddressEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<AddressEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial chunk; when the key count is an exact multiple of the limit, this
      // is zero and nothing more runs.
      if(_tmpIndex > 0) {
        __fetchRelationshipaddressAscomTaltelinMobileCustomerProfileModelAddressEntity(_tmpInnerMap);
      }
      // The chunked calls have already filled every list, so the single-query path below must not
      // run for the full map.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the full address row for every child whose customer_profile_id is one of the keys.
    // The placeholders are appended next.
    _stringBuilder.append("SELECT `id`,`customer_profile_id`,`street_address`,`address_line_2`,`county`,`city`,`state`,`postal_code`,`country_code`,`label`,`notes`,`first_name`,`last_name`,`phone_number`,`latitude`,`longitude`,`address_type`,`date_address_updated`,`address_id` FROM `address` WHERE `customer_profile_id` IN (");
    final int _inputSize = _map.size();
    // Appends one "?" per key, comma-separated. Example: three keys give "?,?,?", closed by the
    // ")" appended next.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Each key takes one bind slot, and there are no other arguments.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in map order to indexes 1 through n, matching the placeholders one for one.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The copy flag is false for child queries; this cursor is closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is looked up without throwing; if it is absent, the method returns and
      // leaves every list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "customer_profile_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
      final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
      final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_line_2");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfAddressType = CursorUtil.getColumnIndexOrThrow(_cursor, "address_type");
      final int _cursorIndexOfDateAddressUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_address_updated");
      final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "address_id");
      // Reads each address row and files it under its parent id. Rows are appended in cursor
      // order, so a profile's addresses keep the order the query returned them in.
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose parent id is not a key in this map is skipped rather than creating a new
        // list.
        final ArrayList<AddressEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final AddressEntity _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final int _tmpCustomerProfileId;
          // The parent id is stored on the entity as an int, although the lookup key above is read
          // as a long.
          _tmpCustomerProfileId = _cursor.getInt(_cursorIndexOfCustomerProfileId);
          final String _tmpStreetAddress;
          _tmpStreetAddress = _cursor.getString(_cursorIndexOfStreetAddress);
          final String _tmpAddressLine2;
          _tmpAddressLine2 = _cursor.getString(_cursorIndexOfAddressLine2);
          final String _tmpCounty;
          _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
          final String _tmpCity;
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
          final String _tmpState;
          _tmpState = _cursor.getString(_cursorIndexOfState);
          final String _tmpPostalCode;
          _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
          final String _tmpCountryCode;
          _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
          final String _tmpLabel;
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          final String _tmpNotes;
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
          final String _tmpFirstName;
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
          final String _tmpLastName;
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          final String _tmpPhoneNumber;
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
          final String _tmpLatitude;
          // Latitude and longitude are read as strings, unconverted.
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
          final String _tmpLongitude;
          _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
          final String _tmpAddressType;
          _tmpAddressType = _cursor.getString(_cursorIndexOfAddressType);
          final Date _tmpDateAddressUpdated;
          final Long _tmp;
          // The update time is stored as an integer. NULL is kept as a null Long so the converter
          // receives null instead of 0.
          if (_cursor.isNull(_cursorIndexOfDateAddressUpdated)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfDateAddressUpdated);
          }
          // The converter turns the stored number into a Date; what it does with null is defined
          // in RoomConverters.
          _tmpDateAddressUpdated = __roomConverters.fromTimestamp(_tmp);
          final String _tmpAddressId;
          _tmpAddressId = _cursor.getString(_cursorIndexOfAddressId);
          // The 19 constructor arguments follow the column order of the SELECT above.
          _item_1 = new AddressEntity(_tmpId,_tmpCustomerProfileId,_tmpStreetAddress,_tmpAddressLine2,_tmpCounty,_tmpCity,_tmpState,_tmpPostalCode,_tmpCountryCode,_tmpLabel,_tmpNotes,_tmpFirstName,_tmpLastName,_tmpPhoneNumber,_tmpLatitude,_tmpLongitude,_tmpAddressType,_tmpDateAddressUpdated,_tmpAddressId);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closed on both the normal path and the early return for a missing key column.
      _cursor.close();
    }
  }

  // Loads advertising preference rows for every key in the map and appends them to the matching
  // lists, with the same empty check and chunking as the address fetcher.
  private void __fetchRelationshipadvertisingPreferencesAscomTaltelinMobileCustomerProfileModelAdvertisingPreferencesEntity(
      final LongSparseArray<ArrayList<AdvertisingPreferencesEntity>> _map) {
    // Returns at once for an empty key set, so no query with an empty IN list is built.
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into chunks that fit SQLite's bind-argument limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The chunk holds the caller's lists, so results from each recursive chunk call reach the
      // caller without copying.
      LongSparseArray<ArrayList<AdvertisingPreferencesEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<AdvertisingPreferencesEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Flushes a full chunk through a recursive call and starts an empty one.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipadvertisingPreferencesAscomTaltelinMobileCustomerProfileModelAdvertisingPreferencesEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<AdvertisingPreferencesEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Any leftover keys smaller than one chunk are fetched here.
      if(_tmpIndex > 0) {
        __fetchRelationshipadvertisingPreferencesAscomTaltelinMobileCustomerProfileModelAdvertisingPreferencesEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Six columns from advertising_preferences, filtered by parent id; placeholders for the ids
    // follow.
    _stringBuilder.append("SELECT `id`,`customer_profile_id`,`sort_order`,`value`,`web_prompt`,`web_prompt_short` FROM `advertising_preferences` WHERE `customer_profile_id` IN (");
    final int _inputSize = _map.size();
    // One placeholder per key in this call's map.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each parent id as a long, 1-based, in key order.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without a customer_profile_id column, rows cannot be matched to parents, so the method
      // stops and every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "customer_profile_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfWebPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "web_prompt");
      final int _cursorIndexOfWebPromptShort = CursorUtil.getColumnIndexOrThrow(_cursor, "web_prompt_short");
      // Each preference row is appended to its parent's list in cursor order.
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose parent key is not in this map are skipped.
        final ArrayList<AdvertisingPreferencesEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final AdvertisingPreferencesEntity _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final int _tmpCustomerProfileId;
          _tmpCustomerProfileId = _cursor.getInt(_cursorIndexOfCustomerProfileId);
          final String _tmpSortOrder;
          // sort_order is read as text, so any ordering by it happens outside this method.
          _tmpSortOrder = _cursor.getString(_cursorIndexOfSortOrder);
          final String _tmpValue;
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
          final String _tmpWebPrompt;
          _tmpWebPrompt = _cursor.getString(_cursorIndexOfWebPrompt);
          final String _tmpWebPromptShort;
          _tmpWebPromptShort = _cursor.getString(_cursorIndexOfWebPromptShort);
          // The constructor argument order follows the SELECT column order.
          _item_1 = new AdvertisingPreferencesEntity(_tmpId,_tmpCustomerProfileId,_tmpSortOrder,_tmpValue,_tmpWebPrompt,_tmpWebPromptShort);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed on every exit path.
      _cursor.close();
    }
  }

  // Loads alternate id rows for every key in the map into the matching lists, with the same empty
  // check and chunking as the other fetchers.
  private void __fetchRelationshipalternateIdAscomTaltelinMobileCustomerProfileModelAlternateIdEntity(
      final LongSparseArray<ArrayList<AlternateIdEntity>> _map) {
    // An empty map means no profiles were read, so no query runs.
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into chunks that fit SQLite's bind-argument limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunk map at bind-limit capacity; its values alias the caller's lists.
      LongSparseArray<ArrayList<AlternateIdEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<AlternateIdEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // At the limit the chunk is fetched recursively and a new one is started.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipalternateIdAscomTaltelinMobileCustomerProfileModelAlternateIdEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<AlternateIdEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the final partial chunk, if any keys remain.
      if(_tmpIndex > 0) {
        __fetchRelationshipalternateIdAscomTaltelinMobileCustomerProfileModelAlternateIdEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Five columns from alternate_id for the given parent ids.
    _stringBuilder.append("SELECT `id`,`customer_profile_id`,`alternate_id`,`division_number`,`status` FROM `alternate_id` WHERE `customer_profile_id` IN (");
    final int _inputSize = _map.size();
    // Builds the "?,?,..." list to match the number of keys.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds every key in order, one per placeholder.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no customer_profile_id column, the lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "customer_profile_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
      final int _cursorIndexOfAlternateId = CursorUtil.getColumnIndexOrThrow(_cursor, "alternate_id");
      final int _cursorIndexOfDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "division_number");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Appends each alternate id row to its parent's list.
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // The parent id from the row selects the list; an unknown key is ignored.
        final ArrayList<AlternateIdEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final AlternateIdEntity _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final int _tmpCustomerProfileId;
          _tmpCustomerProfileId = _cursor.getInt(_cursorIndexOfCustomerProfileId);
          final String _tmpAlternateId;
          _tmpAlternateId = _cursor.getString(_cursorIndexOfAlternateId);
          final String _tmpDivisionNumber;
          _tmpDivisionNumber = _cursor.getString(_cursorIndexOfDivisionNumber);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          // Builds the entity from the five columns in SELECT order.
          _item_1 = new AlternateIdEntity(_tmpId,_tmpCustomerProfileId,_tmpAlternateId,_tmpDivisionNumber,_tmpStatus);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is released even if mapping a row throws.
      _cursor.close();
    }
  }

  // Loads email preference rows for every key in the map into the matching lists, with the same
  // empty check and chunking as the other fetchers.
  private void __fetchRelationshipemailPreferencesAscomTaltelinMobileCustomerProfileModelEmailPreferencesEntity(
      final LongSparseArray<ArrayList<EmailPreferencesEntity>> _map) {
    // An empty key set returns at once with nothing to load.
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into chunks that fit SQLite's bind-argument limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunk map whose values are the caller's lists, so results appear in the caller's map.
      LongSparseArray<ArrayList<EmailPreferencesEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<EmailPreferencesEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is fetched by recursion, then replaced with a new empty chunk.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipemailPreferencesAscomTaltelinMobileCustomerProfileModelEmailPreferencesEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<EmailPreferencesEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // The remaining keys, fewer than one chunk's worth, are fetched last.
      if(_tmpIndex > 0) {
        __fetchRelationshipemailPreferencesAscomTaltelinMobileCustomerProfileModelEmailPreferencesEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Six columns from email_preferences, filtered by parent id.
    _stringBuilder.append("SELECT `id`,`customer_profile_id`,`long_description`,`sort_order`,`banner`,`short_description` FROM `email_preferences` WHERE `customer_profile_id` IN (");
    final int _inputSize = _map.size();
    // Appends as many placeholders as there are keys.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the parent ids in map order to indexes 1 through n.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A missing key column ends the method with the lists left empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "customer_profile_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
      final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "long_description");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "banner");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "short_description");
      // Each email preference row is appended to its parent's list in cursor order.
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only rows whose parent id is a key in this map are kept.
        final ArrayList<EmailPreferencesEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final EmailPreferencesEntity _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final int _tmpCustomerProfileId;
          _tmpCustomerProfileId = _cursor.getInt(_cursorIndexOfCustomerProfileId);
          final String _tmpLongDescription;
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
          final String _tmpSortOrder;
          _tmpSortOrder = _cursor.getString(_cursorIndexOfSortOrder);
          final String _tmpBanner;
          _tmpBanner = _cursor.getString(_cursorIndexOfBanner);
          final String _tmpShortDescription;
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
          // The constructor arguments follow the SELECT's column order.
          _item_1 = new EmailPreferencesEntity(_tmpId,_tmpCustomerProfileId,_tmpLongDescription,_tmpSortOrder,_tmpBanner,_tmpShortDescription);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed on every exit path.
      _cursor.close();
    }
  }
}
