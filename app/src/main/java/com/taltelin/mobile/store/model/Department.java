/*
 * Holds the code, name and phone number of one store department. It is built from the server's
 * DepartmentContract or rebuilt from a Parcel, and it cannot change once made.
 */
package com.taltelin.mobile.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.taltelin.mobile.store.contract.StoreContract;

/**
 * A department or service of a store, e.g. code "09" for a pharmacy.
 */
public class Department implements Parcelable {

    @Expose private final String code;
    @Expose private final String name;
    @Expose private final String phoneNumber;

    public Department(String code, String name, String phoneNumber) {
        this.code = code;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public Department(StoreContract.DepartmentContract contract) {
        // Copies the contract's three values as they are, null included.
        this(contract.getCode(), contract.getName(), contract.getPhoneNumber());
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    protected Department(Parcel in) {
        // Relies on Java evaluating arguments left to right, so the three reads fill code, name
        // and phone number in the order writeToParcel wrote them.
        this(in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(phoneNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Department> CREATOR = new Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel in) {
            return new Department(in);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };
}
