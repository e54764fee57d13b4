package com.taltelin.mobile.customer.profile.contract;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.taltelin.mobile.store.contract.AddressContract;
import com.taltelin.mobile.store.contract.StoreContract;

import java.util.List;

/**
 * Gson contract for the customer profile. It has no setters, so fields are filled only by
 * deserialization. Object fields missing from the payload stay null, and boolean fields stay
 * false.
 */
public class CustomerProfileContract {
    @Expose
    private String preferredStoreNumber;
    @Expose
    private String preferredDivisionNumber;
    @Expose
    private String emailAddress;
    @Expose
    private String firstName;
    @Expose
    private String lastName;
    @Expose
    private String userId;
    @Expose
    private String loyaltyCardNumber;
    @Expose
    private String homePhoneNumber;
    @Expose
    private String mobilePhoneNumber;
    @Expose
    private String cardBanner;
    /**
     * Dates are kept as raw strings and are not parsed here. Their format is whatever the payload
     * carries, and they are null when absent.
     */
    @Expose
    @Nullable
    private String dateMobilePhoneVerified;
    @Expose
    @Nullable
    private String dateRegistrationConfirmed;
    @Expose
    @Nullable
    private String dateLastPasswordChange;
    @Expose
    @Nullable
    private String monthOfBirth;
    /**
     * Boxed so that an absent value (null) can be told apart from false. Callers must check for
     * null before unboxing, or they get a NullPointerException.
     */
    @Expose
    @Nullable
    private Boolean isEmailConfirmed;
    /**
     * Null, not empty, when the payload omits it. The getter returns this same list, so changes
     * made by a caller show up here.
     */
    @Expose
    private List<AddressContract> addresses;
    @Expose
    private StoreContract nearestHomeShop;
    @Expose
    private StoreContract pickupStore;
    /**
     * A single address kept separately from the addresses list. Nothing here links the two or
     * keeps them consistent.
     */
    @Expose
    private AddressContract address;
    @Expose
    private List<AlternateIdsContract> alternateIds;
    @Expose
    private List<AdvertisingPreferencesContract> advertisingPreferences;
    @Expose
    private List<BannerSpecificDetailsContract> bannerSpecificDetails;
    /**
     * Primitive, so a missing field reads as false and looks the same as an explicit opt-out.
     */
    @Expose
    private boolean relevantAdsOptIn;

    /**
     * Getter for email address.
     *
     * @return email address
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Getter for user id.
     *
     * @return user id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Getter for loyalty Card Number.
     *
     * @return loyalty card number
     */
    public String getLoyaltyCardNumber() {
        return loyaltyCardNumber;
    }

    /**
     * Getter for first name.
     *
     * @return first name
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Getter for last name.
     *
     * @return last name
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Getter for home phone number.
     *
     * @return home phone number
     */
    public String getHomePhoneNumber() {
        return homePhoneNumber;
    }

    /**
     * Getter for mobile phone number.
     *
     * @return mobile phone number
     */
    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    /**
     * Getter for card banner.
     *
     * @return card banner
     */
    public String getCardBanner() {
        return cardBanner;
    }

    /**
     * Getter for date last password change.
     *
     * @return date last password change
     */
    @Nullable
    public String getDateLastPasswordChange() {
        return dateLastPasswordChange;
    }

    /**
     * Getter for date mobile phone verified.
     *
     * @return date mobile phone verified
     */
    @Nullable
    public String getDateMobilePhoneVerified() {
        return dateMobilePhoneVerified;
    }

    /**
     * Getter for date registration confirmed.
     *
     * @return date registration confirmed
     */
    @Nullable
    public String getDateRegistrationConfirmed() {
        return dateRegistrationConfirmed;
    }

    /**
     * Getter for isEmailConfirmed.
     *
     * @return isEmailConfirmed
     */
    @Nullable
    public Boolean getIsEmailConfirmed() {
        return isEmailConfirmed;
    }

    /**
     * Getter for month of birth.
     *
     * @return month of birth
     */
    @Nullable
    public String getMonthOfBirth() {
        return monthOfBirth;
    }

    /**
     * Getter for Preferred Division Number.
     *
     * @return preferred Division Number
     */
    public String getPreferredDivisionNumber() {
        return preferredDivisionNumber;
    }

    /**
     * Getter for Preferred Store Number.
     *
     * @return preferred Store Number
     */
    public String getPreferredStoreNumber() {
        return preferredStoreNumber;
    }

    /**
     * Getter for Address.
     *
     * @return address value
     */
    public AddressContract getAddress() {
        return address;
    }

    /**
     * Getter for Addresses.
     *
     * @return addresses list
     */
    public List<AddressContract> getAddresses() {
        // Returns the internal list reference, or null when the payload had none.
        return addresses;
    }

    /**
     * Getter for Nearest Home Shop.
     *
     * @return Nearest Home Shop
     */
    public StoreContract getNearestHomeShop() {
        return nearestHomeShop;
    }

    /**
     * Getter for Pickup Store.
     *
     * @return Pickup Store
     */
    public StoreContract getPickupStore() {
        return pickupStore;
    }

    /**
     * Getter for BannerSpecificDetails.
     *
     * @return Banner Specific Details
     */
    public List<BannerSpecificDetailsContract> getBannerSpecificDetails() {
        return bannerSpecificDetails;
    }

    /**
     * Getter for AdvertisingPreferences.
     *
     * @return Advertising Preferences
     */
    public List<AdvertisingPreferencesContract> getAdvertisingPreferences() {
        return advertisingPreferences;
    }

    /**
     * Getter for AlternateIds.
     *
     * @return Alternate Ids
     */
    public List<AlternateIdsContract> getAlternateIds() {
        return alternateIds;
    }

    /**
     * Returns false both when the user opted out and when the field was absent.
     */
    public boolean isRelevantAdsOptIn() {
        return relevantAdsOptIn;
    }

    /**
     * Alternate identifiers per division. Status is passed through as a string and is not
     * interpreted here.
     */
    public static class AlternateIdsContract {
        @Expose
        private String alternateId;
        @Expose
        private String divisionNumber;
        @Expose
        private String status;

        /**
         * Getter for Alternate Id.
         *
         * @return Alternate Id
         */
        public String getAlternateId() {
            return alternateId;
        }

        /**
         * Getter for Division Number.
         *
         * @return Division Number
         */
        public String getDivisionNumber() {
            return divisionNumber;
        }

        /**
         * Getter for status.
         *
         * @return status
         */
        public String getStatus() {
            return status;
        }
    }

    /**
     * sortOrder is a string, so ordering by it is lexical: "10" sorts before "9".
     */
    public static class AdvertisingPreferencesContract {
        @Expose
        private String lastUpdateDate;
        @Expose
        private String sortOrder;
        @Expose
        private String shortWebPrompt;
        @Expose
        private String value;
        @Expose
        private String webPrompt;

        /**
         * Getter for lastUpdateDate.
         *
         * @return lastUpdateDate
         */
        public String getLastUpdateDate() {
            return lastUpdateDate;
        }

        /**
         * Getter for sortOrder.
         *
         * @return sortOrder
         */
        public String getSortOrder() {
            return sortOrder;
        }

        /**
         * Getter for shortWebPrompt.
         *
         * @return shortWebPrompt
         */
        public String getShortWebPrompt() {
            return shortWebPrompt;
        }

        /**
         * Getter for value.
         *
         * @return value
         */
        public String getValue() {
            return value;
        }

        /**
         * Getter for webPrompt.
         *
         * @return webPrompt
         */
        public String getWebPrompt() {
            return webPrompt;
        }
    }

    /**
     * Per-banner store and email details. These store fields are independent of the top-level
     * preferredStoreNumber and preferredDivisionNumber, and nothing here keeps them consistent.
     */
    public static class BannerSpecificDetailsContract {
        @Expose
        private String preferredStoreNumber;
        @Expose
        private StoreContract preferredStore;
        @Expose
        private String preferredStoreDivisionNumber;
        @Expose
        private String pickupStoreNumber;
        @Expose
        private String pickupStoreDivisionNumber;
        /**
         * False when absent from the payload.
         */
        @Expose
        private boolean communityRewardsEnabled;
        /**
         * Null rather than empty when the payload omits it.
         */
        @Expose
        private List<UserEmailPreferencesContract> userEmailPreferences;
        @Expose
        private String banner;

        /**
         * Getter for Preferred Store Number.
         *
         * @return Preferred Store Number
         */
        public String getPreferredStoreNumber() {
            return preferredStoreNumber;
        }

        /**
         * Getter for Preferred Store.
         *
         * @return Preferred Store
         */
        public StoreContract getPreferredStore() {
            return preferredStore;
        }

        /**
         * Getter for Pickup Store Number.
         *
         * @return Pickup Store Number
         */
        public String getPickupStoreNumber() {
            return pickupStoreNumber;
        }

        /**
         * Getter for Preferred Store Division Number.
         *
         * @return Preferred Store Division Number
         */
        public String getPreferredStoreDivisionNumber() {
            return preferredStoreDivisionNumber;
        }

        /**
         * Getter for CommunityRewardsEnabled.
         *
         * @return Is Community Rewards Enabled
         */
        public boolean isCommunityRewardsEnabled() {
            return communityRewardsEnabled;
        }

        /**
         * Getter for banner.
         *
         * @return banner
         */
        public String getBanner() {
            return banner;
        }

        /**
         * Getter for User Email Preferences.
         *
         * @return User Email Preferences
         */
        public List<UserEmailPreferencesContract> getUserEmailPreferences() {
            return userEmailPreferences;
        }

        /**
         * Getter for pickup store Division Number.
         *
         * @return Pickup Store Division Number
         */
        public String getPickupStoreDivisionNumber() {
            return pickupStoreDivisionNumber;
        }

        /**
         * One email preference entry. selected is false when absent, and sortOrder is a string
         * with the same lexical ordering as above.
         */
        public static class UserEmailPreferencesContract {
            @Expose
            private String longDescription;
            @Expose
            private String sortOrder;
            @Expose
            private String banner;
            @Expose
            private String id;
            @Expose
            private String shortDescription;
            @Expose
            private boolean selected;

            /**
             * Getter for longDescription.
             *
             * @return longDescription
             */
            public String getLongDescription() {
                return longDescription;
            }

            /**
             * Getter for sortOrder.
             *
             * @return sortOrder
             */
            public String getSortOrder() {
                return sortOrder;
            }

            /**
             * Getter for banner.
             *
             * @return banner
             */
            public String getBanner() {
                return banner;
            }

            /**
             * Getter for id.
             *
             * @return id
             */
            public String getId() {
                return id;
            }

            /**
             * Getter for shortDescription.
             *
             * @return shortDescription
             */
            public String getShortDescription() {
                return shortDescription;
            }

            /**
             * Getter for selected.
             *
             * @return selected
             */
            public boolean isSelected() {
                return selected;
            }
        }
    }
}
