/*
 * Holds one store's details in final fields, built from a StoreContract returned by the
 * store-locator service, from explicit arguments, or from an Android Parcel. Contract conversion
 * maps the nested department and hours lists, parses coordinates into a Location, derives the
 * store Type from a numeric code and sets the locker flag from the capability list. writeToParcel
 * and the Parcel constructor are a pair that must write and read the same fields in the same
 * order, and CREATOR gives the platform access to that constructor. Query helpers answer
 * department lookups and open status from the stored values.
 */
package com.taltelin.mobile.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.Expose;
import com.taltelin.mobile.store.contract.StoreCapabilityContract;
import com.taltelin.mobile.store.contract.StoreContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of a store
 */
public class Store implements Parcelable {

  /**
   * Mobile store category carried as a numeric service code. fromCode matches on that code, not on
   * the ordinal, while parceling below stores the ordinal instead.
   */
  public enum Type {
    BANNER_STORE(0),
    C_STORE(1),
    SHELL(2),
    AFFILIATE(3),
    BP(4),
    UNKNOWN(-1);

    private final int code;

    Type(int code) {
      this.code = code;
    }

    /**
     * Scans every constant in turn, and an unmatched code falls back to UNKNOWN rather than null.
     * For example, 2 gives SHELL and 7 gives UNKNOWN, and -1 also gives UNKNOWN through the normal
     * match.
     */
    public static Type fromCode(int code) {
      for (Type t : Type.values()) {
        if (t.code == code) {
          return t;
        }
      }

      return UNKNOWN;
    }

    public int getCode() {
      return code;
    }
  }

  /**
   * isOpen compares against this case-insensitively, so "open" and "Open" both count.
   */
  private static final String STATUS_OPEN = "OPEN";

  @Expose private final Address address;
  @Expose private final String bannerKey;
  @Expose private final boolean communityRewardsEnabled;
  @Expose private final List<Department> departments;
  @Expose private final String facilityName;
  @Expose private final List<Hours> hours;
  /**
   * Null when building the location from the contract coordinates throws NumberFormatException.
   */
  @Expose @Nullable private final Location location;
  @Expose private final String divisionNumber;
  @Expose private final boolean open24Hours;
  @Expose private final String openStatus;
  @Expose private final String openText;
  @Expose private final String phoneNumber;
  @Expose private final double searchOriginDistance;
  @Expose private final String storeNumber;
  @Expose private final Type storeType;
  @Expose private final String vanityName;
  @Expose private final String nonMobileStoreType;
  @Expose private final boolean isLockerPickupAvailable;

  /**
   * Convert a store contract model into a store model
   *
   * @param storeContract the contract to convert from
   * @return the store model
   */
  public static Store from(StoreContract storeContract) {
    // Delegates to the private contract constructor, which does all the mapping.
    return new Store(storeContract);
  }

  /**
   * Default constructor.
   */
  @VisibleForTesting
  public Store() {
    // Every reference is null, every flag is false and the distance is 0. storeType is null here,
    // not UNKNOWN.
    this.address = null;
    this.bannerKey = null;
    this.communityRewardsEnabled = false;
    this.departments = null;
    this.facilityName = null;
    this.hours = null;
    this.location = null;
    this.divisionNumber = null;
    this.open24Hours = false;
    this.openStatus = null;
    this.openText = null;
    this.phoneNumber = null;
    this.searchOriginDistance = 0;
    this.storeNumber = null;
    this.storeType = null;
    this.vanityName = null;
    this.nonMobileStoreType = null;
    this.isLockerPickupAvailable = false;
  }

  /**
   * Stores each argument as given, with no defaulting, and the lists keep the caller's instances.
   * storeTypeFromEnterpriseStore becomes nonMobileStoreType.
   */
  public Store(
      Address address,
      String bannerKey,
      boolean communityRewardsEnabled,
      List<Department> departments,
      String facilityName,
      List<Hours> hours,
      @Nullable Location location,
      String divisionNumber,
      boolean isOpen24Hours,
      String openStatus,
      String openText,
      String phoneNumber,
      double searchOriginDistance,
      String storeNumber,
      Type storeType,
      String vanityName,
      String storeTypeFromEnterpriseStore,
      boolean isLockerPickupAvailable
  ) {
    this.address = address;
    this.bannerKey = bannerKey;
    this.communityRewardsEnabled = communityRewardsEnabled;
    this.departments = departments;
    this.facilityName = facilityName;
    this.hours = hours;
    this.location = location;
    this.divisionNumber = divisionNumber;
    this.open24Hours = isOpen24Hours;
    this.openStatus = openStatus;
    this.openText = openText;
    this.phoneNumber = phoneNumber;
    this.searchOriginDistance = searchOriginDistance;
    this.storeNumber = storeNumber;
    this.storeType = storeType;
    this.vanityName = vanityName;
    this.nonMobileStoreType = storeTypeFromEnterpriseStore;
    this.isLockerPickupAvailable = isLockerPickupAvailable;
  }

  /**
   * Copies scalar values straight from the contract and converts the nested data. The address
   * wraps the contract address, departments and hours go through the mappers, and storeType comes
   * from the numeric mobile type code. The contract's string store type goes to
   * nonMobileStoreType.
   */
  private Store(StoreContract contract) {
    this.address = new Address(contract.getAddress());
    this.bannerKey = contract.getBanner();
    this.communityRewardsEnabled = contract.isCommunityRewardsEnabled();
    this.departments = mapDepartments(contract.getDepartments());
    this.facilityName = contract.getFacilityName();
    this.hours = mapHours(contract.getHours());

    Location location;
    // The NumberFormatException is swallowed, so a store with unparseable coordinates still
    // converts, just without a location.
    try {
      location = Location.fromLatLong(contract.getLatitude(), contract.getLongitude());
    } catch (NumberFormatException ignored) {
      location = null;
    }
    this.location = location;

    this.divisionNumber = contract.getManagementDivisionNumber();
    this.open24Hours = contract.isOpen24Hours();
    this.openStatus = contract.getOpenStatus();
    this.openText = contract.getOpenText();
    this.phoneNumber = contract.getPhoneNumber();
    this.searchOriginDistance = contract.getSearchOriginDistance();
    this.storeNumber = contract.getStoreNumber();
    this.storeType = Type.fromCode(contract.getMobileStoreType());
    this.nonMobileStoreType = contract.getStoreType();
    this.vanityName = contract.getVanityName();
    // The capability list is iterated directly, so the contract must supply a non-null list.
    this.isLockerPickupAvailable = isLockerCapabilityEnabled(contract.getCapabilities());
  }

  /**
   * Becomes true at the first capability that is of type LOCKER and is enabled. A disabled LOCKER
   * entry, or an empty list, leaves the result false.
   */
  private boolean isLockerCapabilityEnabled(@NonNull List<StoreCapabilityContract> capabilities) {
    boolean isLockerPickupEnabled = false;

    for(StoreCapabilityContract capability : capabilities) {
      if(StoreCapabilityContract.Type.LOCKER.equals(capability.getType()) && capability.isEnabled()) {
        isLockerPickupEnabled = true;
        break;
      }
    }

    return isLockerPickupEnabled;
  }

  /**
   * Null or empty input yields the shared immutable empty list. Otherwise each contract becomes an
   * Hours, in input order, in a list pre-sized to the input size.
   */
  private List<Hours> mapHours(@Nullable List<StoreContract.HoursContract> hoursContracts) {
    final List<Hours> hours;

    if (hoursContracts == null || hoursContracts.isEmpty()) {
      hours = Collections.emptyList();
    } else {
      ArrayList<Hours> hoursList = new ArrayList<>(hoursContracts.size());
      for (StoreContract.HoursContract hoursContract : hoursContracts) {
        hoursList.add(new Hours(hoursContract));
      }
      hours = hoursList;
    }

    return hours;
  }

  /**
   * Follows the same scheme as mapHours: null or empty input gives the immutable empty list, and
   * otherwise there is one Department per contract in input order.
   */
  private List<Department> mapDepartments(@Nullable List<StoreContract.DepartmentContract> departmentContracts) {
    final List<Department> departmentList;

    if (departmentContracts == null || departmentContracts.isEmpty()) {
      departmentList = Collections.emptyList();
    } else {
      ArrayList<Department> departments = new ArrayList<>(departmentContracts.size());
      for (StoreContract.DepartmentContract departmentContract : departmentContracts) {
        departments.add(new Department(departmentContract));
      }
      departmentList = departments;
    }

    return departmentList;
  }

  public Address getAddress() {
    return address;
  }

  public String getBannerKey() {
    return bannerKey;
  }

  public List<Department> getDepartments() {
    // Wraps the list in a read-only view, so callers cannot add or remove departments through it.
    return Collections.unmodifiableList(departments);
  }

  /**
   * Returns the first department whose name matches ignoring case, or null if none does. name is
   * the receiver of equalsIgnoreCase, so it must not be null.
   */
  @Nullable public Department getDepartment(String name) {
    for (Department department : departments) {
      if (name.equalsIgnoreCase(department.getName())) {
        return department;
      }
    }

    return null;
  }

  /**
   * True when any department's code equals cornerStoreCode exactly. Departments with a null code
   * never match, and an empty department list gives false. The break at the first match keeps
   * later departments from resetting the flag.
   */
  public boolean isServiceAvailable(String cornerStoreCode) {
    boolean isAvailable = false;

    for (Department department : departments) {
      isAvailable = department.getCode() != null && department.getCode().equals(cornerStoreCode);
      if (isAvailable) {
        break;
      }
    }

    return isAvailable;
  }

  public boolean isLockerPickupAvailable() {
    return isLockerPickupAvailable;
  };

  public List<Hours> getHours() {
    return hours;
  }

  @Nullable
  public Location getLocation() {
    return location;
  }

  public String getDivisionNumber() {
    return divisionNumber;
  }

  public boolean isOpen24Hours() {
    return open24Hours;
  }

  /**
   * Because the constant is the receiver, a null openStatus gives false rather than throwing.
   */
  public boolean isOpen() {
    return STATUS_OPEN.equalsIgnoreCase(openStatus);
  }

  public String getOpenText() {
    return openText;
  }

  public String getOpenStatus() {
    return openStatus;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public double getSearchOriginDistance() {
    return searchOriginDistance;
  }

  public String getStoreNumber() {
    return storeNumber;
  }

  public String getNonMobileStoreType() { return nonMobileStoreType; }

  public Type getStoreType() {
    return storeType;
  }

  public String getVanityName() {
    return vanityName;
  }

  public boolean isCommunityRewardsEnabled() {
    return communityRewardsEnabled;
  }

  public String getFacilityName() {
    return facilityName;
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The Parcel constructor reads values back by position, so the field order here must match it
    // exactly. A new field has to go in at the same position in both methods.
    dest.writeParcelable(this.address, flags);
    dest.writeString(this.bannerKey);
    // Booleans go out as a single byte, 1 or 0, and come back as true for any nonzero byte.
    dest.writeByte(this.communityRewardsEnabled ? (byte) 1 : (byte) 0);
    dest.writeList(this.departments);
    dest.writeString(this.facilityName);
    dest.writeList(this.hours);
    dest.writeParcelable(this.location, flags);
    dest.writeString(this.divisionNumber);
    dest.writeByte(this.open24Hours ? (byte) 1 : (byte) 0);
    dest.writeString(this.openStatus);
    dest.writeString(this.openText);
    dest.writeString(this.phoneNumber);
    dest.writeDouble(this.searchOriginDistance);
    dest.writeString(this.storeNumber);
    // Writes the enum ordinal, not its service code, with -1 standing for a null storeType. For
    // example, SHELL is written as 2 and UNKNOWN, whose code is -1, as ordinal 5, so -1 here only
    // ever means null.
    dest.writeInt(this.storeType == null ? -1 : this.storeType.ordinal());
    dest.writeString(this.vanityName);
    dest.writeString(this.nonMobileStoreType);
    dest.writeByte(this.isLockerPickupAvailable ? (byte) 1 : (byte) 0);
  }

  protected Store(Parcel in) {
    this.address = in.readParcelable(Address.class.getClassLoader());
    this.bannerKey = in.readString();
    this.communityRewardsEnabled = in.readByte() != 0;
    // Lists are read into fresh ArrayLists, so after a round trip they are mutable ArrayLists even
    // if the original was the shared empty list.
    this.departments = new ArrayList<>();
    in.readList(this.departments, Department.class.getClassLoader());
    this.facilityName = in.readString();
    this.hours = new ArrayList<>();
    in.readList(this.hours, Hours.class.getClassLoader());
    this.location = in.readParcelable(Location.class.getClassLoader());
    this.divisionNumber = in.readString();
    this.open24Hours = in.readByte() != 0;
    this.openStatus = in.readString();
    this.openText = in.readString();
    this.phoneNumber = in.readString();
    this.searchOriginDistance = in.readDouble();
    this.storeNumber = in.readString();
    int tmpStoreType = in.readInt();
    // Reverses the ordinal encoding: -1 becomes null, and any other value indexes Type.values().
    this.storeType = tmpStoreType == -1 ? null : Type.values()[tmpStoreType];
    this.vanityName = in.readString();
    this.nonMobileStoreType = in.readString();
    this.isLockerPickupAvailable = in.readByte() == 0 ? false : true;
  }

  /**
   * Platform hook that Parcel uses to rebuild Store instances through the protected Parcel
   * constructor.
   */
  public static final Parcelable.Creator<Store> CREATOR =
      new Parcelable.Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel source) {
          return new Store(source);
        }

        @Override
        public Store[] newArray(int size) {
          return new Store[size];
        }
      };
}
