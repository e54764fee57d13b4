/*
 * Holds the per-banner part of a customer profile and builds it from one of two sources: the
 * service contract or the stored expanded profile. Both factories start from the private
 * constructor, copy the store and banner fields, and fill a new list of UserEmailPreferences, so
 * that list is never null when built by them. The object travels between components as a
 * Parcelable. writeToParcel and the Parcel constructor share one field order, with the boolean as
 * a byte, the preferred store as a nested Parcelable and the e-mail preferences as a typed list.
 */
package com.taltelin.mobile.customer.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltelin.mobile.customer.profile.contract.CustomerProfileContract;
import com.taltelin.mobile.store.model.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a customer profile that hold for one banner: preferred and pickup stores,
 * community rewards and e-mail preferences.
 */
public class BannerSpecificDetails implements Parcelable {

    private String bannerKey;
    private boolean communityRewardsEnabled;
    private String preferredStoreDivisionNumber;
    private String preferredStoreNumber;
    private Store preferredStore;
    private String pickupStoreDivisionNumber;
    private String pickupStoreNumber;
    private List<UserEmailPreferences> userEmailPreferences;

    public static BannerSpecificDetails from(CustomerProfileContract.BannerSpecificDetailsContract contract) {
        BannerSpecificDetails details = new BannerSpecificDetails();
        details.bannerKey = contract.getBanner();
        details.communityRewardsEnabled = contract.isCommunityRewardsEnabled();
        details.preferredStoreDivisionNumber = contract.getPreferredStoreDivisionNumber();
        details.preferredStoreNumber = contract.getPreferredStoreNumber();
        // Converts the contract store only when one is present, so a missing preferred store stays
        // null instead of reaching Store.from.
        details.preferredStore = contract.getPreferredStore() == null ? null : Store.from(contract.getPreferredStore());
        details.pickupStoreDivisionNumber = contract.getPickupStoreDivisionNumber();
        details.pickupStoreNumber = contract.getPickupStoreNumber();
        details.userEmailPreferences = new ArrayList<>();
        // A null preference list in the contract leaves the list empty rather than null.
        if (contract.getUserEmailPreferences() != null) {
            for (CustomerProfileContract.BannerSpecificDetailsContract.UserEmailPreferencesContract preference
                    : contract.getUserEmailPreferences()) {
                details.userEmailPreferences.add(UserEmailPreferences.from(preference));
            }
        }
        return details;
    }

    /**
     * Built from the stored profile; a profile without banner details gives null.
     */
    public static BannerSpecificDetails from(ExpandedCustomerProfileEntity entity) {
        BannerSpecificDetailsEntity stored = entity.getBannerSpecificDetails();
        if (stored == null) {
            return null;
        }
        BannerSpecificDetails details = new BannerSpecificDetails();
        details.bannerKey = stored.getBannerKey();
        // The stored flag can be null, and Boolean.TRUE.equals turns both null and false into
        // false, so only a stored true gives true.
        details.communityRewardsEnabled = Boolean.TRUE.equals(stored.getCommunityRewardsEnabled());
        details.preferredStoreDivisionNumber = stored.getPreferredStoreDivisionNumber();
        details.preferredStoreNumber = stored.getPreferredStoreNumber();
        // The stored row already holds a Store object, so it is used as it is, with no conversion.
        details.preferredStore = stored.getPreferredStore();
        details.pickupStoreDivisionNumber = stored.getPickupStoreDivisionNumber();
        details.pickupStoreNumber = stored.getPickupStoreNumber();
        details.userEmailPreferences = new ArrayList<>();
        // The e-mail preferences come from the expanded profile, not from the banner row, and are
        // converted one by one in their stored order.
        for (EmailPreferencesEntity preference : entity.getEmailPreferences()) {
            details.userEmailPreferences.add(UserEmailPreferences.from(preference));
        }
        return details;
    }

    /**
     * Private, so that instances come only from the factories or from the Parcel constructor.
     */
    private BannerSpecificDetails() {
    }

    public String getBannerKey() {
        return bannerKey;
    }

    public boolean isCommunityRewardsEnabled() {
        return communityRewardsEnabled;
    }

    public String getPreferredStoreDivisionNumber() {
        return preferredStoreDivisionNumber;
    }

    public String getPreferredStoreNumber() {
        return preferredStoreNumber;
    }

    public Store getPreferredStore() {
        return preferredStore;
    }

    public String getPickupStoreDivisionNumber() {
        return pickupStoreDivisionNumber;
    }

    public String getPickupStoreNumber() {
        return pickupStoreNumber;
    }

    /**
     * Returns the held list itself, so a caller who changes it changes this object.
     */
    public List<UserEmailPreferences> getUserEmailPreferences() {
        return userEmailPreferences;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bannerKey);
        // Written as 1 or 0 and read back with != 0 in the Parcel constructor.
        dest.writeByte(this.communityRewardsEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.preferredStoreDivisionNumber);
        dest.writeString(this.preferredStoreNumber);
        // writeParcelable also records the Store class, so the read side needs Store's class
        // loader.
        dest.writeParcelable(this.preferredStore, flags);
        dest.writeString(this.pickupStoreDivisionNumber);
        dest.writeString(this.pickupStoreNumber);
        dest.writeTypedList(this.userEmailPreferences);
    }

    protected BannerSpecificDetails(Parcel in) {
        this.bannerKey = in.readString();
        this.communityRewardsEnabled = in.readByte() != 0;
        this.preferredStoreDivisionNumber = in.readString();
        this.preferredStoreNumber = in.readString();
        this.preferredStore = in.readParcelable(Store.class.getClassLoader());
        this.pickupStoreDivisionNumber = in.readString();
        this.pickupStoreNumber = in.readString();
        // Rebuilds the list through UserEmailPreferences.CREATOR; it must stay the last read,
        // matching writeToParcel.
        this.userEmailPreferences = in.createTypedArrayList(UserEmailPreferences.CREATOR);
    }

    public static final Creator<BannerSpecificDetails> CREATOR = new Creator<BannerSpecificDetails>() {
        @Override
        public BannerSpecificDetails createFromParcel(Parcel source) {
            return new BannerSpecificDetails(source);
        }

        @Override
        public BannerSpecificDetails[] newArray(int size) {
            return new BannerSpecificDetails[size];
        }
    };
}
