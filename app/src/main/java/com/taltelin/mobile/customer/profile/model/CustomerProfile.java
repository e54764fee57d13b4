/*
 * Holds a customer's profile as a Parcelable value object and builds it from one of two sources: a
 * CustomerProfileContract plus a selected banner id, or an ExpandedCustomerProfileEntity. Both
 * factory paths turn the source's nested lists into model lists (addresses, advertising
 * preferences, alternate ids) and pick one BannerSpecificDetails. The private map helpers serve
 * the contract path only, while the entity path builds its lists inline and hands them to the
 * package-private all-fields constructor. writeToParcel and the Parcel constructor must handle
 * fields in exactly the same order. The address helpers filter the stored list by Address.Type on
 * demand.
 */
package com.taltelin.mobile.customer.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.taltelin.mobile.customer.profile.contract.CustomerProfileContract;
import com.taltelin.mobile.store.contract.AddressContract;
import com.taltelin.mobile.store.model.Address;
import com.taltelin.mobile.store.model.GpsCoordinates;
import com.taltelin.mobile.store.model.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Customer profile.
 */
@Deprecated
public class CustomerProfile implements Parcelable {

    private String              emailAddress;
    private String              userId;
    private String              loyaltyCardNumber;
    private String              firstName;
    private String              lastName;

    /**
     * Null when the source has no home number; getHomePhoneNumber is marked the same way.
     */
    @Nullable
    private String              homePhoneNumber;

    private String              mobilePhoneNumber;
    private String              cardBanner;

    @Nullable
    private String              dateLastPasswordChange;
    @Nullable
    private String              dateMobilePhoneVerified;
    @Nullable
    private String              dateRegistrationConfirmed;

    /**
     * Boxed so that three states survive: confirmed, not confirmed, and unknown (null); the parcel
     * code keeps the null through writeValue and readValue.
     */
    @Nullable
    private Boolean             isEmailConfirmed;

    @Nullable
    private String              monthOfBirth;

    private String              preferredDivisionNumber;
    private String              preferredStoreNumber;
    /**
     * Unlike the other fields this one is package-private, so classes in this package can read it
     * without the getter; an absent source value ends up as false.
     */
    boolean                     relevantAdsOptIn;
    /**
     * On the contract path this is never null (mapAddresses returns an empty list), but it stays
     * null after the test constructor and may be null when passed in directly.
     */
    private List<Address>       addresses;
    /**
     * Null on the contract path when the source has no nearest home shop.
     */
    private Store               nearestClickListStore;
    private Store               preferredClickListStore;
    /**
     * One banner's details chosen from the source's list, or null when that list was null or
     * empty.
     */
    private BannerSpecificDetails bannerSpecificDetails;
    private List<AdvertisingPreferences> advertisingPreferences;
    private List<AlternateIds>  alternateIds;

    // Used by CustomerProfileBuilder and when mapping an ExpandedCustomerProfileEntity
    CustomerProfile(
            String emailAddress,
            String userId,
            String loyaltyCardNumber,
            String firstName,
            String lastName,
            @Nullable String homePhoneNumber,
            String mobilePhoneNumber,
            String cardBanner,
            @Nullable String dateLastPasswordChange,
            @Nullable String dateMobilePhoneVerified,
            @Nullable String dateRegistrationConfirmed,
            @Nullable Boolean isEmailConfirmed,
            @Nullable String monthOfBirth,
            String preferredDivisionNumber,
            String preferredStoreNumber,
            boolean relevantAdsOptIn,
            List<Address> addresses,
            Store nearestClickListStore,
            Store preferredClickListStore,
            BannerSpecificDetails bannerSpecificDetails,
            List<AdvertisingPreferences> advertisingPreferences,
            List<AlternateIds> alternateIds) {

        // The lists are stored as the references passed in, so later changes a caller makes to
        // those lists show up in this profile.
        this.emailAddress = emailAddress;
        this.userId = userId;
        this.loyaltyCardNumber = loyaltyCardNumber;
        this.firstName = firstName;
        this.lastName = lastName;
        this.homePhoneNumber = homePhoneNumber;
        this.mobilePhoneNumber = mobilePhoneNumber;
        this.cardBanner = cardBanner;
        this.dateLastPasswordChange = dateLastPasswordChange;
        this.dateMobilePhoneVerified = dateMobilePhoneVerified;
        this.dateRegistrationConfirmed = dateRegistrationConfirmed;
        this.isEmailConfirmed = isEmailConfirmed;
        this.monthOfBirth = monthOfBirth;
        this.preferredDivisionNumber = preferredDivisionNumber;
        this.preferredStoreNumber = preferredStoreNumber;
        this.relevantAdsOptIn = relevantAdsOptIn;
        this.addresses = addresses;
        this.nearestClickListStore = nearestClickListStore;
        this.preferredClickListStore = preferredClickListStore;
        this.bannerSpecificDetails = bannerSpecificDetails;
        this.advertisingPreferences = advertisingPreferences;
        this.alternateIds = alternateIds;
    }

    /**
     * Minimal constructor to be used by tests. For more cases, consider using CustomerProfileBuilder
     *
     * @param bannerSpecificDetails Mock banner specific details.
     */
    @VisibleForTesting
    public CustomerProfile(BannerSpecificDetails bannerSpecificDetails) {
        // Every other field keeps its default here: null for references and false for
        // relevantAdsOptIn, so getAddresses returns null and the address helpers take their empty
        // path.
        this.bannerSpecificDetails = bannerSpecificDetails;
    }


    /***
     * Creates a CustomerProfile Object from a {@link CustomerProfileContract}
     * The selected banner Id is used to select for the appropriate banner details.
     *
     * @param profile {@link CustomerProfileContract} containing Customer Profile data.
     * @param selectedBannerId the currently selected Banner Id.
     * @return Created CustomerProfile object.
     */
    public static CustomerProfile from(
            CustomerProfileContract profile,
            String selectedBannerId) {
        // Delegates to the private mapping constructor, which does all the field copying and
        // banner selection.
        return new CustomerProfile(profile, selectedBannerId);
    }

    public static CustomerProfile from(ExpandedCustomerProfileEntity entity) {
        // The loop has no null check, so getAddresses on the entity must return a list; a null
        // list would throw a NullPointerException here.
        List<Address> addressList = new ArrayList<>();
        for (AddressEntity addressEntity : entity.getAddresses()) {
            // Each entity row is copied field by field, with its latitude and longitude combined
            // into one GpsCoordinates value.
            Address address = new Address(
                    addressEntity.getStreetAddress(),
                    addressEntity.getAddressLine2(),
                    addressEntity.getCounty(),
                    addressEntity.getCity(),
                    addressEntity.getState(),
                    addressEntity.getPostalCode(),
                    addressEntity.getCountryCode(),
                    addressEntity.getLabel(),
                    addressEntity.getNotes(),
                    addressEntity.getFirstName(),
                    addressEntity.getLastName(),
                    addressEntity.getPhoneNumber(),
                    new GpsCoordinates(
                            addressEntity.getLatitude(),
                            addressEntity.getLongitude()
                    ),
                    addressEntity.getResolvedAddressType(),
                    addressEntity.getDateAddressUpdated()
            );
            addressList.add(address);
        }

        // Same pattern as the address loop: one model object per entity row, in the entity's
        // order, and the entity's list must not be null.
        List<AdvertisingPreferences> advertisingPreferencesList = new ArrayList<>();
        for (AdvertisingPreferencesEntity e: entity.getAdvertisingPreferences()){
            advertisingPreferencesList.add(AdvertisingPreferences.from(e));
        }

        // Built inline rather than with mapAlternateIds because the source type here is
        // AlternateIdEntity, not the contract type.
        List<AlternateIds> alternateIds = new ArrayList<>();

        for (AlternateIdEntity e: entity.getAlternateIds()) {
            alternateIds.add(AlternateIds.from(e));
        }

        // The opt-in is unboxed with a null default, so a null entity value becomes false and a
        // non-null one is kept: null gives false, TRUE gives true.
        return new CustomerProfile(
                entity.getEmailAddress(),
                entity.getUserId(),
                entity.getLoyaltyCardNumber(),
                entity.getFirstName(),
                entity.getLastName(),
                entity.getHomePhoneNumber(),
                entity.getMobilePhoneNumber(),
                entity.getCardBanner(),
                entity.getDateLastPasswordChange(),
                entity.getDateMobilePhoneVerified(),
                entity.getDateRegistrationConfirmed(),
                entity.isEmailConfirmed(),
                entity.getMonthOfBirth(),
                entity.getPreferredDivisionNumber(),
                entity.getPreferredStoreNumber(),
                entity.getRelevantAdsOptInt() == null ? false : entity.getRelevantAdsOptInt(),
                addressList,
                entity.getNearestStore(),
                entity.getPreferredStore(),
                BannerSpecificDetails.from(entity),
                advertisingPreferencesList,
                alternateIds

        );
    }

    /***
     * Constructor for mapping a {@link CustomerProfileContract} to a CustomerProfile.
     * Map BannerSpecificDetails using selectedBannerId.
     *
     * @param profile {@link CustomerProfileContract} containing Customer Profile data.
     * @param selectedBannerId the banner for the current store.
     */
    private CustomerProfile(CustomerProfileContract profile, String selectedBannerId) {
        // Scalar fields are copied straight across; only the nested lists and stores below need
        // conversion.
        emailAddress = profile.getEmailAddress();
        userId = profile.getUserId();
        loyaltyCardNumber = profile.getLoyaltyCardNumber();
        firstName = profile.getFirstName();
        lastName = profile.getLastName();
        homePhoneNumber = profile.getHomePhoneNumber();
        mobilePhoneNumber = profile.getMobilePhoneNumber();
        cardBanner = profile.getCardBanner();
        dateLastPasswordChange = profile.getDateLastPasswordChange();
        dateMobilePhoneVerified = profile.getDateMobilePhoneVerified();
        dateRegistrationConfirmed = profile.getDateRegistrationConfirmed();
        isEmailConfirmed = profile.getIsEmailConfirmed();
        monthOfBirth = profile.getMonthOfBirth();
        preferredDivisionNumber = profile.getPreferredDivisionNumber();
        preferredStoreNumber = profile.getPreferredStoreNumber();
        relevantAdsOptIn = profile.isRelevantAdsOptIn();

        // A null or empty contract list gives an empty list here rather than null.
        addresses = mapAddresses(profile.getAddresses());
        // Store.from runs only when the contract has a shop, so a missing nearest home shop or
        // pickup store leaves the field null.
        nearestClickListStore = profile.getNearestHomeShop() != null ?
                Store.from(profile.getNearestHomeShop()) : null;
        preferredClickListStore = profile.getPickupStore() != null ?
                Store.from(profile.getPickupStore()) : null;
        // selectedBannerId decides which of several banner entries is kept; see
        // mapBannerSpecificDetails for the fallback.
        bannerSpecificDetails = mapBannerSpecificDetails(profile.getBannerSpecificDetails(),
                selectedBannerId);
        // A null or empty source list comes back as an empty list, never null.
        advertisingPreferences = mapAdvertisingPreferences(profile.getAdvertisingPreferences());
        alternateIds =  mapAlternateIds(profile.getAlternateIds());
    }

    /**
     * Public and static, unlike the other mappers, so it can be called without a profile instance.
     */
    public static List<AlternateIds> mapAlternateIds(List<CustomerProfileContract.AlternateIdsContract> alternateIds) {
        // Null and empty input both give Collections.emptyList(), which cannot be modified;
        // callers that add to the result must copy it first.
        if (alternateIds == null || alternateIds.size() == 0) {
            return Collections.emptyList();
        }

        // Presized to the input length; output order follows input order, one entry per contract.
        List<AlternateIds> alternateIdsObjectList = new ArrayList<>(alternateIds.size());
        for(CustomerProfileContract.AlternateIdsContract ids : alternateIds) {
            alternateIdsObjectList.add(AlternateIds.from(ids));
        }

        return alternateIdsObjectList;
    }

    private List<AdvertisingPreferences> mapAdvertisingPreferences(List<CustomerProfileContract.AdvertisingPreferencesContract> advertisingPreferences) {
        // Same null and empty handling as mapAlternateIds: an empty list that cannot be modified.
        if (advertisingPreferences == null || advertisingPreferences.size() == 0) {
            return Collections.emptyList();
        }

        List<AdvertisingPreferences> preferencesList = new ArrayList<>(advertisingPreferences.size());
        for (CustomerProfileContract.AdvertisingPreferencesContract advertisingPreferencesContract: advertisingPreferences) {
            preferencesList.add(AdvertisingPreferences.from(advertisingPreferencesContract));
        }

        return preferencesList;
    }

    /**
     * Maps a list of {@link CustomerProfileContract.BannerSpecificDetailsContract}
     * to a {@link BannerSpecificDetails} object. The selected bannerId will determine
     * which set of banner details will be returned; if none matches, the first one is used.
     *
     * @param bannerSpecificDetails the list containing the banner details.
     * @param selectedBannerId the currently selected banner.
     * @return a {@link BannerSpecificDetails} Object.
     */
    private BannerSpecificDetails mapBannerSpecificDetails(
            List<CustomerProfileContract.BannerSpecificDetailsContract> bannerSpecificDetails,
            String selectedBannerId)
    {
        // Null or empty input leaves the profile with no banner details at all, so
        // getBannerSpecificDetails returns null.
        if(bannerSpecificDetails == null || bannerSpecificDetails.size() == 0) {
            return null;
        }

        // The id is compared only when there are at least two entries; a single entry is returned
        // whatever its banner. With several entries selectedBannerId must not be null, because
        // equalsIgnoreCase is called on it.
        if(bannerSpecificDetails.size() > 1) {
            for (CustomerProfileContract.BannerSpecificDetailsContract bsdContract :
                    bannerSpecificDetails) {

                // The match ignores case and takes the first hit. For entries with banners A and
                // B, selected "b" returns B, while selected "c" finds nothing and falls through to
                // A.
                if(selectedBannerId.equalsIgnoreCase(bsdContract.getBanner())) {
                    return BannerSpecificDetails.from(bsdContract);
                }
            }
        }

        // Reached when there is one entry or when no banner matched; in both cases the first entry
        // in list order is used.
        return BannerSpecificDetails.from(bannerSpecificDetails.get(0));
    }

    private List<Address> mapAddresses(@Nullable List<AddressContract> addressContractList) {
        // Null and empty both map to an empty list, so the contract path never leaves addresses
        // null.
        if(addressContractList == null || addressContractList.size() == 0) {
            return Collections.emptyList();
        }

        List<Address> addresses = new ArrayList<>(addressContractList.size());
        for (AddressContract addressContract : addressContractList) {
            // Each contract is converted by the Address constructor, in list order.
            addresses.add(new Address(addressContract));
        }
        return addresses;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: the Parcel constructor reads the fields back in
        // the same sequence, so adding or moving a field means changing both places at the same
        // position.
        dest.writeString(this.emailAddress);
        dest.writeString(this.userId);
        dest.writeString(this.loyaltyCardNumber);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.homePhoneNumber);
        dest.writeString(this.mobilePhoneNumber);
        dest.writeString(this.cardBanner);
        dest.writeString(this.dateLastPasswordChange);
        dest.writeString(this.dateMobilePhoneVerified);
        dest.writeString(this.dateRegistrationConfirmed);
        // writeValue is used instead of a primitive write so that a null Boolean survives the
        // round trip.
        dest.writeValue(this.isEmailConfirmed);
        dest.writeString(this.monthOfBirth);
        dest.writeString(this.preferredDivisionNumber);
        dest.writeString(this.preferredStoreNumber);
        // The boolean is written as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.relevantAdsOptIn ? (byte) 1 : (byte) 0);
        // A null list is written as a marker and read back as null, while an empty list is read
        // back as a new empty ArrayList, so a list that could not be modified before parcelling
        // can be modified after it.
        dest.writeTypedList(this.addresses);
        // Each store is written with its class name, so a null store is read back as null.
        dest.writeParcelable(this.nearestClickListStore, flags);
        dest.writeParcelable(this.preferredClickListStore, flags);
        dest.writeParcelable(this.bannerSpecificDetails, flags);
        dest.writeTypedList(this.advertisingPreferences);
        dest.writeTypedList(this.alternateIds);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch shifts every later
     * read onto the wrong data.
     */
    protected CustomerProfile(Parcel in) {
        this.emailAddress = in.readString();
        this.userId = in.readString();
        this.loyaltyCardNumber = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.homePhoneNumber = in.readString();
        this.mobilePhoneNumber = in.readString();
        this.cardBanner = in.readString();
        this.dateLastPasswordChange = in.readString();
        this.dateMobilePhoneVerified = in.readString();
        this.dateRegistrationConfirmed = in.readString();
        // The Boolean class loader is passed for the boxed value written by writeValue; the cast
        // keeps null when nothing was stored.
        this.isEmailConfirmed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.monthOfBirth = in.readString();
        this.preferredDivisionNumber = in.readString();
        this.preferredStoreNumber = in.readString();
        this.relevantAdsOptIn = in.readByte() != 0;
        // Each typed list is rebuilt through the element class's CREATOR, which must match the
        // element type written at the same position.
        this.addresses = in.createTypedArrayList(Address.CREATOR);
        // The Store class loader is passed so the framework can rebuild the Store type named in
        // the parcel.
        this.nearestClickListStore = in.readParcelable(Store.class.getClassLoader());
        this.preferredClickListStore = in.readParcelable(Store.class.getClassLoader());
        this.bannerSpecificDetails = in.readParcelable(BannerSpecificDetails.class.getClassLoader());
        this.advertisingPreferences = in.createTypedArrayList(AdvertisingPreferences.CREATOR);
        this.alternateIds = in.createTypedArrayList(AlternateIds.CREATOR);
    }

    /**
     * Android finds this static field by name when recreating a CustomerProfile from a Parcel;
     * without it unparcelling fails.
     */
    public static final Creator<CustomerProfile> CREATOR = new Creator<CustomerProfile>() {
        @Override
        public CustomerProfile createFromParcel(Parcel source) {
            return new CustomerProfile(source);
        }

        @Override
        public CustomerProfile[] newArray(int size) {
            return new CustomerProfile[size];
        }
    };

    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Only email, first and last name, both phone numbers and the ads opt-in have setters; every
     * other field stays as the factory or constructor set it.
     */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoyaltyCardNumber() {
        return loyaltyCardNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Nullable
    public String getHomePhoneNumber() {
        return homePhoneNumber;
    }

    public void setHomePhoneNumber(String homePhoneNumber) {
        this.homePhoneNumber = homePhoneNumber;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getCardBanner() {
        return cardBanner;
    }

    @Nullable
    public String getDateLastPasswordChange() {
        return dateLastPasswordChange;
    }

    @Nullable
    public String getDateMobilePhoneVerified() {
        return dateMobilePhoneVerified;
    }

    @Nullable
    public String getDateRegistrationConfirmed() {
        return dateRegistrationConfirmed;
    }

    @Nullable
    public Boolean getIsEmailConfirmed() {
        return isEmailConfirmed;
    }

    @Nullable
    public String getMonthOfBirth() {
        return monthOfBirth;
    }

    public String getPreferredDivisionNumber() {
        return preferredDivisionNumber;
    }

    public String getPreferredStoreNumber() {
        return preferredStoreNumber;
    }

    public boolean isRelevantAdsOptIn() {
        return relevantAdsOptIn;
    }

    public void setRelevantAdsOptIn(boolean relevantAdsOptIn) {
        this.relevantAdsOptIn = relevantAdsOptIn;
    }

    /**
     * Returns the stored list itself, which may be null (test constructor), a list that cannot be
     * modified (empty mapped input), or a caller's own list.
     */
    public List<Address> getAddresses() {
        return addresses;
    }

    /**
     * A helper method to get the customer's home {@link Address}
     *
     * @return the customer's home address or null if no address is of type {@link Address.Type#HOME}
     */
    @Nullable
    public Address getHomeAddress() {
        // Returns the first HOME address in list order, so when several are HOME the later ones
        // are never returned.
        return getAddressForType(Address.Type.HOME);
    }

    /**
     * A helper method to get all the customer's delivery {@link Address}s
     *
     * @return the list of the customer's delivery addresses, empty if none of the addresses
     * is of type {@link Address.Type#DELIVERY}
     */
    @Nullable
    public List<Address> getAllDeliveryAddresses() {
        // Delegates to getAllAddressesOfType, which always builds a new list, so the result is
        // empty rather than null when nothing matches.
        return getAllAddressesOfType(Address.Type.DELIVERY);
    }

    /**
     * Helper method that returns the address for a given
     * {@link Address.Type}
     *
     * @param type the type of the address we are looking for.
     * @return the requested {@link Address} or null if none is found
     * of the requested type.
     */
    private Address getAddressForType(Address.Type type) {

        // The null check covers profiles made by the test constructor, whose addresses are null;
        // an empty list skips the loop and returns null.
        if(getAddresses() != null && getAddresses().size() > 0) {
            for(Address address : getAddresses()) {
                // Enum values are compared by identity, so an address with a null type never
                // matches.
                if(address.getAddressType() == type) {
                    return address;
                }
            }
        }

        return null;
    }

    /**
     * Helper method that returns all addresses for a given
     * {@link Address.Type}
     *
     * @param type the type of the address we are looking for.
     * @return the requested {@link Address} list, empty if none is found
     * of the requested type.
     */
    private List<Address> getAllAddressesOfType(Address.Type type) {

        // A new list is built on every call, so callers may change the result without touching the
        // profile's own addresses.
        List<Address> addressList = new ArrayList<>();

        if(getAddresses() != null && getAddresses().size() > 0) {
            for(Address address : getAddresses()) {
                // Keeps every match in the original order; for types HOME, DELIVERY, DELIVERY and
                // DELIVERY the result holds the three delivery entries.
                if(address.addressType == type) {
                    addressList.add(address);
                }
            }
        }

        return addressList;
    }

    public Store getNearestClickListStore() {
        return nearestClickListStore;
    }

    public Store getPreferredClickListStore() {
        return preferredClickListStore;
    }

    /**
     * Null when the source banner list was null or empty, or when the profile was built without
     * details.
     */
    public BannerSpecificDetails getBannerSpecificDetails() {
        return bannerSpecificDetails;
    }

    public List<AdvertisingPreferences> getAdvertisingPreferences() {
        return advertisingPreferences;
    }

    /**
     * Never null on the contract path; on the entity path it is the list built in from; after
     * unparcelling it is null only when null was written.
     */
    public List<AlternateIds> getAlternateIds() {
        return alternateIds;
    }

}
