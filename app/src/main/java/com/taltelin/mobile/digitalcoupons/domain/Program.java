/*
 * Holds one coupon program, mapped to JSON through Gson annotations, able to travel in a Parcel
 * and convertible to ContentValues for storage. The JSON_* constants name the JSON keys and the
 * PROGRAM_* constants name the ContentValues keys. Dates stay as strings in the object and become
 * millisecond values only in toInsertContentValue, while isProgramExpired reads endDate as a
 * millisecond count. equals and hashCode cover the same eight fields, so equal programs hash alike
 * in sets and maps.
 */
package com.taltelin.mobile.digitalcoupons.domain;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltelin.mobile.util.time.DateTimeUtil;

import java.util.Date;

public class Program implements Parcelable {

    public static final String JSON_ID = "id";
    public static final String JSON_NAME = "name";
    public static final String JSON_DESC = "description";
    public static final String JSON_DISPLAY_NAME = "displayName";
    public static final String JSON_START_DATE = "startDate";
    public static final String JSON_END_DATE = "endDate";
    public static final String JSON_DISPLAY_ORDER = "displayOrder";
    public static final String JSON_DISPLAY_COLOR = "displayColor";

    public static final String PROGRAM_ID = "programId";
    public static final String PROGRAM_NAME = "programName";
    public static final String PROGRAM_DESCRIPTION = "programDescription";
    public static final String PROGRAM_DISPLAY_NAME = "programDisplayName";
    public static final String PROGRAM_START_DATE = "programStartDate";
    public static final String PROGRAM_END_DATE = "programEndDate";
    public static final String PROGRAM_DISPLAY_ORDER = "programDisplayOrder";
    public static final String PROGRAM_COLOR = "programColor";


    /**
     * Key for the program name's String.hashCode, stored alongside the name itself.
     */
    public static final String PROGRAM_NAME_HASH = "programNameHash";


    @Expose
    @SerializedName(JSON_ID)
    public final String id;

    @Expose
    @SerializedName(JSON_NAME)
    public final String name;

    @Expose
    @SerializedName(JSON_DISPLAY_NAME)
    public final String displayName;

    @Expose
    @SerializedName(JSON_DESC)
    public final String description;

    /**
     * Kept as text; toInsertContentValue parses it with the pattern yyyy-MM-dd'T'HH:mm:ss'Z'
     * before storing milliseconds.
     */
    @Expose
    @SerializedName(JSON_START_DATE)
    public final String startDate;

    /**
     * toInsertContentValue parses this as a formatted date string, while isProgramExpired passes
     * it to Long.parseLong, so that method needs the field to hold a decimal millisecond count.
     */
    @Expose
    @SerializedName(JSON_END_DATE)
    public final String endDate;

    @Expose
    @SerializedName(JSON_DISPLAY_COLOR)
    public final String color;

    @Expose
    @SerializedName(JSON_DISPLAY_ORDER)
    public final int displayOrder;

    /**
     * Starts every field at null or zero; a key absent from parsed JSON leaves its field at that
     * default when Gson fills the object through this constructor.
     */
    public Program() {
        id = null;
        name = null;
        displayName = null;
        description = null;
        startDate = null;
        endDate = null;
        color = null;
        displayOrder = 0;
    }

    /**
     * The parameter order puts displayName before description, unlike the Parcel order, so callers
     * must follow this signature exactly.
     */
    public Program(final String id, final String name, final String displayName,
                   final String description, final String startDate, final String endDate,
                   final String color, int displayOrder) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
        this.displayOrder = displayOrder;
        this.displayName = displayName;
        this.color = color;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Write order must match the read order in Program(Parcel): id, name, description,
        // displayName, startDate, endDate, color, then displayOrder; swapping two string writes
        // would silently swap those fields on the receiving side.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(displayName);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(color);
        dest.writeInt(displayOrder);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; CREATOR calls this to rebuild a
     * program.
     */
    protected Program(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.displayName = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.color = in.readString();
        this.displayOrder = in.readInt();
    }

    /**
     * Creates Program instances from a Parcel.
     */
    public static final Parcelable.Creator<Program> CREATOR = new Parcelable.Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel source) {
            return new Program(source);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };

    /**
     * Converts values to {@link android.content.ContentValues}.
     *
     * @param program Program to be converted to ContentValues
     * @return Program content values
     */
    @NonNull
    public static ContentValues toInsertContentValue(@NonNull final Program program) {
        final ContentValues programContentValues = new ContentValues();
        // Text fields are copied as they are, and null values go in as nulls.
        programContentValues.put(PROGRAM_ID, program.id);
        programContentValues.put(PROGRAM_NAME, program.name);
        programContentValues.put(PROGRAM_DESCRIPTION, program.description);
        programContentValues.put(PROGRAM_DISPLAY_NAME, program.displayName);

        // A missing end date is replaced by the current time in milliseconds, so every returned
        // value set has a numeric end date.
        if (program.endDate != null) {
            final Date date = DateTimeUtil.convertStringToDate(program.endDate,
                    "yyyy-MM-dd'T'HH:mm:ss'Z'");
            programContentValues.put(PROGRAM_END_DATE, date.getTime());
        } else {
            programContentValues.put(PROGRAM_END_DATE, System.currentTimeMillis());
        }

        // Same rule as the end date: parse when present, otherwise use the current time.
        if (program.startDate != null) {
            final Date date = DateTimeUtil.convertStringToDate(program.startDate,
                    "yyyy-MM-dd'T'HH:mm:ss'Z'");
            programContentValues.put(PROGRAM_START_DATE, date.getTime());
        } else {
            programContentValues.put(PROGRAM_START_DATE, System.currentTimeMillis());
        }

        programContentValues.put(PROGRAM_DISPLAY_ORDER, program.displayOrder);
        programContentValues.put(PROGRAM_COLOR, program.color);
        // name must be non-null here, or String.hashCode throws NullPointerException.
        programContentValues.put(PROGRAM_NAME_HASH, program.name.hashCode());

        return programContentValues;
    }

    /**
     * Get display name.
     *
     * @return display name.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Whether program end date has passed.
     *
     * @return true if expired
     */
    public boolean isProgramExpired() {
        final Date currentDate = new Date();
        // Long.parseLong throws NumberFormatException on a null or non-numeric endDate.
        final Date endDate = new Date(Long.parseLong(this.endDate));
        // The result is the negation of DateTimeUtil.isDaySameDayOrBeforeOtherDay(now, end), so it
        // is true only when that check fails for the current date.
        return !DateTimeUtil.isDaySameDayOrBeforeOtherDay(currentDate, endDate);
    }

    public String getProgramId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // instanceof also rejects null and accepts subclasses of Program.
        if (!(o instanceof Program)) {
            return false;
        }

        Program that = (Program) o;

        if (displayOrder != that.displayOrder) {
            return false;
        }
        // Each object field is compared null-safely: two nulls match, while a null and a non-null
        // do not.
        if (id != null ? !id.equals(that.id) : that.id != null) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null) {
            return false;
        }
        if (description != null ? !description.equals(that.description) : that.description != null) {
            return false;
        }
        if (startDate != null ? !startDate.equals(that.startDate) : that.startDate != null) {
            return false;
        }
        if (endDate != null ? !endDate.equals(that.endDate) : that.endDate != null) {
            return false;
        }
        return color != null ? color.equals(that.color) : that.color == null;
    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals with the usual 31 multiplier; for example, all strings
        // null and displayOrder 3 give 3.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        result = 31 * result + (color != null ? color.hashCode() : 0);
        result = 31 * result + displayOrder;
        return result;
    }
}
