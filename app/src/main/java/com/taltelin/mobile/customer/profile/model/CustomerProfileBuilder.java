package com.taltelin.mobile.customer.profile.model;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.taltelin.mobile.store.model.Address;
import com.taltelin.mobile.store.model.Store;

import java.util.List;

/**
 * Builder utility for crafting a {@link CustomerProfile} for tests. Remember, this class is only meant
 * to be used in conjunction with a *testing* environment, never in production code.
 */
@VisibleForTesting
@Deprecated
public class CustomerProfileBuilder {

    /***
     * Builder for a {@link CustomerProfile}.
     */
    public static final class Builder {
        /**
         * Every unset field passes null to the profile, and relevantAdsOptIn passes false. build()
         * checks nothing, so a bare build() gives a profile whose getters mostly return null.
         */
        private String emailAddress;
        private String userId;
        private String loyaltyCardNumber;
        private String firstName;
        private String lastName;
        private String homePhoneNumber;
        private String mobilePhoneNumber;
        private String cardBanner;

        /**
         * The date fields are plain Strings; the builder neither parses nor validates them, and
         * null is allowed.
         */
        @Nullable
        private String dateLastPasswordChange;
        @Nullable
        private String dateMobilePhoneVerified;
        @Nullable
        private String dateRegistrationConfirmed;

        @Nullable
        private Boolean isEmailConfirmed;

        @Nullable
        private String monthOfBirth;

        private String preferredDivisionNumber;
        private String preferredStoreNumber;
        /**
         * This is a primitive, so an unset flag is false rather than null.
         */
        private boolean relevantAdsOptIn;
        /**
         * Lists are stored by reference and handed to the profile unchanged. If one list is passed
         * to two builders, both profiles share it.
         */
        private List<Address> addresses;
        private Store nearestClickListStore;
        private Store preferredClickListStore;
        /**
         * If this is never set, getBannerSpecificDetails() on the built profile returns null.
         */
        private BannerSpecificDetails bannerSpecificDetails;
        private List<AdvertisingPreferences> advertisingPreferences;
        private List<AlternateIds> alternateIds;

        /**
         * Build with an email address.
         * @param emailAddress an email address
         * @return the builder instance
         */
        public Builder emailAddress(String emailAddress) {
            // Each setter returns this so calls can be chained. Calling a setter twice keeps the
            // last value.
            this.emailAddress = emailAddress;
            return this;
        }

        /**
         * Build with a userId.
         * @param userId user ID for the profile
         * @return the builder instance
         */
        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Builder with a loyaltyCardNumber.
         * @param loyaltyCardNumber loyalty card number for the profile
         * @return the builder instance
         */
        public Builder loyaltyCardNumber(String loyaltyCardNumber) {
            this.loyaltyCardNumber = loyaltyCardNumber;
            return this;
        }

        /**
         * Builder with a firstName.
         * @param firstName first name for the profile
         * @return the builder instance
         */
        public Builder firstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        /**
         * Builder with a lastName
         * @param lastName last name for the profile
         * @return the builder instance
         */
        public Builder lastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        /**
         * Builder with a homePhoneNumber
         * @param homePhoneNumber home phone number
         * @return the builder instance
         */
        public Builder homePhoneNumber(String homePhoneNumber) {
            // null is accepted, matching the profile's nullable home phone field.
            this.homePhoneNumber = homePhoneNumber;
            return this;
        }

        /**
         * Builder with a mobile phone number
         * @param mobilePhoneNumber mobile phone number
         * @return the builder instance
         */
        public Builder mobilePhoneNumber(String mobilePhoneNumber) {
            this.mobilePhoneNumber = mobilePhoneNumber;
            return this;
        }

        /**
         * Builder with a cardBanner
         * @param cardBanner the banner for this profile
         * @return the builder instance
         */
        public Builder cardBanner(String cardBanner) {
            this.cardBanner = cardBanner;
            return this;
        }

        /**
         * Builder with a last password change date
         * @param dateLastPasswordChange date of last password change
         * @return the builder instance
         */
        public Builder dateLastPasswordChange(String dateLastPasswordChange) {
            this.dateLastPasswordChange = dateLastPasswordChange;
            return this;
        }

        /**
         * Builder with a mobile phone verification date.
         * @param dateMobilePhoneVerified date that mobile phone number was verified
         * @return the builder instance
         */
        public Builder dateMobilePhoneVerified(String dateMobilePhoneVerified) {
            this.dateMobilePhoneVerified = dateMobilePhoneVerified;
            return this;
        }

        /**
         * Builder with a registration confirmation date
         * @param dateRegistrationConfirmed date of registration confirmation
         * @return the builder instance
         */
        public Builder dateRegistrationConfirmed(String dateRegistrationConfirmed) {
            this.dateRegistrationConfirmed = dateRegistrationConfirmed;
            return this;
        }

        /**
         * Builder with an email confirmation boolean
         * @param isEmailConfirmed has the email been confirmed?
         * @return the builder instance
         */
        public Builder isEmailConfirmed(Boolean isEmailConfirmed) {
            // This is boxed, so null, true and false are three distinct states here.
            this.isEmailConfirmed = isEmailConfirmed;
            return this;
        }

        /**
         * Builder with a monthOfBirth.
         * @param monthOfBirth month of birth.
         * @return the builder instance.
         */
        public Builder monthOfBirth(String monthOfBirth) {
            this.monthOfBirth = monthOfBirth;
            return this;
        }

        /**
         * Builder with a preferredDivisionNumber
         * @param preferredDivisionNumber preferred division number for this profile
         * @return the builder instance
         */
        public Builder preferredDivisionNumber(String preferredDivisionNumber) {
            this.preferredDivisionNumber = preferredDivisionNumber;
            return this;
        }

        /**
         * Builder with a preferredStoreNumber.
         * @param preferredStoreNumber preferredStoreNumber for this profile
         * @return the builder instance
         */
        public Builder preferredStoreNumber(String preferredStoreNumber) {
            this.preferredStoreNumber = preferredStoreNumber;
            return this;
        }

        /**
         * Builder with relevantAdsOptIn boolean
         * @param relevantAdsOptIn opt in to relevant ads?
         * @return the builder instance
         */
        public Builder relevantAdsOptIn(boolean relevantAdsOptIn) {
            this.relevantAdsOptIn = relevantAdsOptIn;
            return this;
        }

        /**
         * Builder with address list.
         * @param addresses list of addresses for this profile
         * @return the builder instance
         */
        public Builder addresses(List<Address> addresses) {
            // If a test relies on getHomeAddress() or getAllDeliveryAddresses(), include an
            // Address of type HOME or DELIVERY. Otherwise those return null and an empty list.
            this.addresses = addresses;
            return this;
        }

        /**
         * Builder with nearestClickListStore
         * @param nearestClickListStore nearest click list store for this profile
         * @return the builder instance
         */
        public Builder nearestClickListStore(Store nearestClickListStore) {
            this.nearestClickListStore = nearestClickListStore;
            return this;
        }

        /**
         * Builder with preferredClickListStore
         * @param preferredClickListStore preferred click list store for this profile
         * @return the builder instance
         */
        public Builder preferredClickListStore(Store preferredClickListStore) {
            this.preferredClickListStore = preferredClickListStore;
            return this;
        }

        /**
         * Builder with an instance of {@link BannerSpecificDetails}
         * @param bannerSpecificDetails banner specific details
         * @return the builder instance
         */
        public Builder bannerSpecificDetails(BannerSpecificDetails bannerSpecificDetails) {
            this.bannerSpecificDetails = bannerSpecificDetails;
            return this;
        }

        /**
         * Builder with a list of advertising preferences.
         * @param advertisingPreferences list of advertising preferences for this profile
         * @return the builder instance
         */
        public Builder advertisingPreferences(List<AdvertisingPreferences> advertisingPreferences) {
            // This list is stored by reference as well.
            this.advertisingPreferences = advertisingPreferences;
            return this;
        }

        /**
         * Builder with a list of alternate ids.
         * @param alternateIds list of alternate ids for this profile
         * @return the builder instance
         */
        public Builder alternateIds(List<AlternateIds> alternateIds) {
            this.alternateIds = alternateIds;
            return this;
        }

        /**
         * Method that constructs an instance of {@link CustomerProfile}.
         * This relies on the builder instance's properties to construct the
         * object.
         *
         * @return an instance of {@link CustomerProfile}
         */
        public CustomerProfile build(){

            // Arguments go by position into the package-private constructor, which this class can
            // call because it shares the package. Many of them are Strings, so a swap compiles
            // silently, and the order here must follow the constructor's parameter list. The
            // builder stays usable after build(), and each call returns a new profile built from
            // the current values.
            return new CustomerProfile(
                    emailAddress,
                    userId,
                    loyaltyCardNumber,
                    firstName,
                    lastName,
                    homePhoneNumber,
                    mobilePhoneNumber,
                    cardBanner,
                    dateLastPasswordChange,
                    dateMobilePhoneVerified,
                    dateRegistrationConfirmed,
                    isEmailConfirmed,
                    monthOfBirth,
                    preferredDivisionNumber,
                    preferredStoreNumber,
                    relevantAdsOptIn,
                    addresses,
                    nearestClickListStore,
                    preferredClickListStore,
                    bannerSpecificDetails,
                    advertisingPreferences,
                    alternateIds);
        }
    }
}
