package com.taltelin.mobile.analytics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class contains analytics data related to an action that is carried within a Parcelable
 * object.
 */
public class AnalyticsEventInfo implements Parcelable {

    /**
     * This is used by parcelable methods internally to unpack data to send back to the caller.
     */
    public static Parcelable.Creator<AnalyticsEventInfo> CREATOR =
            new Parcelable.Creator<AnalyticsEventInfo>() {
                @Override
                public AnalyticsEventInfo createFromParcel(Parcel parcel) {
                    return new AnalyticsEventInfo(parcel);
                }

                @Override
                public AnalyticsEventInfo[] newArray(int i) {
                    return new AnalyticsEventInfo[i];
                }
            };

    /**
     * Typically is used to contain file name or action.
     */
    private String mChannel;

    /**
     * This is an indicator into a set of currently supported analytics configurations that
     * data is to be sent to along with a class name.
     */
    private int mAnalyticsConfig = 0;

    /**
     * Constructor (will use a default analytics configuration of 0).
     *
     * @param channel The name of the channel where the event is to flow.
     */
    public AnalyticsEventInfo(final String channel) {
        mChannel = channel;
    }

    /**
     * Constructor.
     *
     * @param channel The name of the channel where the event is to flow.
     * @param analyticsType the type of analytics that is to be used.
     */
    public AnalyticsEventInfo(final String channel,
            final int analyticsType) {
        mChannel = channel;
        mAnalyticsConfig = analyticsType;
    }

    /**
     * Getter for the channel name of the analytics event.
     * @return The feature name (is really the channel name).
     */
    public String getFeatureName() {
        return mChannel;
    }

    /**
     * Used to determine the analytics configuration to use when the event data is to be sent
     * to the analytics cloud.
     * @return An integer key into a constant map of classes used for analytics.
     */
    public int getAnalyticsConfig() {
        return mAnalyticsConfig;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // Write all of the members into the parcel so that they can be restored later
        parcel.writeString(mChannel);
        // Write order must match the read order in the parcel constructor: string first, then int.
        // Changing either side alone corrupts restored objects.
        parcel.writeInt(mAnalyticsConfig);
    }

    /**
     * Constructor used internally by the parcelable framework.
     * @param parcel Contains the stored data.
     */
    private AnalyticsEventInfo(final Parcel parcel) {
        // Reads fields in the same order writeToParcel wrote them. A null channel round-trips as
        // null.
        this(parcel.readString(),
                parcel.readInt());
    }

    /**
     * @param o Another object to determine if equals is true or false.
     * @return True is equal false otherwise.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // This is an exact class check, so an instance of a subclass is never equal to one of this
        // class.
        if (o == null || AnalyticsEventInfo.class != o.getClass()) return false;

        final AnalyticsEventInfo analyticsEventInfo = (AnalyticsEventInfo)o;

        if (mAnalyticsConfig != analyticsEventInfo.mAnalyticsConfig) return false;
        // Equal when the configs match and the channels are either both null or equal strings.
        return !(mChannel != null ? !mChannel.equals(analyticsEventInfo.mChannel)
                : analyticsEventInfo.mChannel != null);

    }

    /**
     * @return A hashCode value that must match this object.
     */
    @Override
    public int hashCode() {
        int result = (mChannel != null ? mChannel.hashCode() : 0);
        // Combines the same two fields that equals compares. For example, a null channel with
        // config 2 gives 0 * 31 + 2 = 2.
        result = 31 * result + mAnalyticsConfig;
        return result;
    }
}
