package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcel
import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue

// Nested groups of fixed analytics values (tip change, experience rating,
// toggled state and location permission), each singleton carrying its
// Parcelable creator.
sealed class AnalyticsObject : KeyValue, Parcelable {
    /**
     * Every subtype shares the key "tipChange" and differs only in its value, so a reported pair
     * looks like tipChange = "increase".
     */
    sealed class TipChange(
        private val value: String
    ) : AnalyticsObject() {
        /**
         * Returns the constructor string unchanged, including spaces, as in "tip not modified".
         */
        override fun getValue() = value

        override fun getKey() = "tipChange"

        /**
         * A Kotlin object has one instance, and parceling round-trips back to this same instance.
         */
        object Increase : TipChange("increase") {
            /**
             * Returns 0 because the parcel holds only a plain int and no file descriptors.
             */
            override fun describeContents() = 0

            /**
             * Writes a single int as a mark. createFromParcel reads exactly one int back, so the
             * two must stay paired. If they drift apart, anything written after this object in the
             * same parcel is read from the wrong offset.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Increase> {
                // A zero mark gives null. Any nonzero mark returns the shared singleton rather
                // than a new instance, so identity checks and when-branches still match after
                // unparceling.
                override fun createFromParcel(parcel: Parcel): Increase? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) Increase else null
                }

                // Only allocates the array, and its entries start out null.
                override fun newArray(size: Int) = arrayOfNulls<Increase>(size)
            }
        }

        object Decrease : TipChange("decrease") {
            override fun describeContents() = 0

            /**
             * This is the same one-int mark as Increase. Every singleton in this file follows this
             * pattern, so a change to one writer must be mirrored in its own reader.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Decrease> {
                override fun createFromParcel(parcel: Parcel): Decrease? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) Decrease else null
                }

                override fun newArray(size: Int) = arrayOfNulls<Decrease>(size)
            }
        }

        object TipNotModified : TipChange("tip not modified") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<TipNotModified> {
                override fun createFromParcel(parcel: Parcel): TipNotModified? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) TipNotModified else null
                }

                override fun newArray(size: Int) = arrayOfNulls<TipNotModified>(size)
            }
        }
    }

    /**
     * The values are ready-made labels from "1 star" to "5 stars", not numbers. The key is
     * "experienceRating" for all five.
     */
    sealed class ExperienceRating(
        private val value: String
    ) : AnalyticsObject() {
        override fun getValue() = value

        /**
         * Fixed for every rating, so only getValue tells the five apart.
         */
        override fun getKey() = "experienceRating"

        object OneStar : ExperienceRating("1 star") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<OneStar> {
                override fun createFromParcel(parcel: Parcel): OneStar? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) OneStar else null
                }

                override fun newArray(size: Int) = arrayOfNulls<OneStar>(size)
            }
        }

        object TwoStars : ExperienceRating("2 stars") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<TwoStars> {
                override fun createFromParcel(parcel: Parcel): TwoStars? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) TwoStars else null
                }

                override fun newArray(size: Int) = arrayOfNulls<TwoStars>(size)
            }
        }

        object ThreeStars : ExperienceRating("3 stars") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<ThreeStars> {
                override fun createFromParcel(parcel: Parcel): ThreeStars? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) ThreeStars else null
                }

                override fun newArray(size: Int) = arrayOfNulls<ThreeStars>(size)
            }
        }

        object FourStars : ExperienceRating("4 stars") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<FourStars> {
                override fun createFromParcel(parcel: Parcel): FourStars? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) FourStars else null
                }

                override fun newArray(size: Int) = arrayOfNulls<FourStars>(size)
            }
        }

        object FiveStars : ExperienceRating("5 stars") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<FiveStars> {
                override fun createFromParcel(parcel: Parcel): FiveStars? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) FiveStars else null
                }

                override fun newArray(size: Int) = arrayOfNulls<FiveStars>(size)
            }
        }
    }

    /**
     * Open, partially open and closed sit next to true and false, and all five are reported under
     * the same key, "toggledState".
     */
    sealed class ToggledState(
        private val value: String
    ) : AnalyticsObject() {
        override fun getValue() = value

        override fun getKey() = "toggledState"

        object Open : ToggledState("open") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Open> {
                override fun createFromParcel(parcel: Parcel): Open? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) Open else null
                }

                override fun newArray(size: Int) = arrayOfNulls<Open>(size)
            }
        }

        object PartiallyOpen : ToggledState("partially open") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<PartiallyOpen> {
                override fun createFromParcel(parcel: Parcel): PartiallyOpen? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) PartiallyOpen else null
                }

                override fun newArray(size: Int) = arrayOfNulls<PartiallyOpen>(size)
            }
        }

        object Closed : ToggledState("closed") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Closed> {
                override fun createFromParcel(parcel: Parcel): Closed? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) Closed else null
                }

                override fun newArray(size: Int) = arrayOfNulls<Closed>(size)
            }
        }

        object True : ToggledState("true") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<True> {
                override fun createFromParcel(parcel: Parcel): True? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) True else null
                }

                override fun newArray(size: Int) = arrayOfNulls<True>(size)
            }
        }

        object False : ToggledState("false") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<False> {
                override fun createFromParcel(parcel: Parcel): False? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) False else null
                }

                override fun newArray(size: Int) = arrayOfNulls<False>(size)
            }
        }
    }

    /**
     * The key is "allowLocation", not the class name, so a reported pair looks like allowLocation
     * = "not asked".
     */
    sealed class LocationPermission(
        private val value: String
    ) : AnalyticsObject() {
        override fun getValue() = value

        /**
         * Shared by all four permission states. They differ only in the value string.
         */
        override fun getKey() = "allowLocation"

        object Foreground : LocationPermission("foreground") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Foreground> {
                override fun createFromParcel(parcel: Parcel): Foreground? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) Foreground else null
                }

                override fun newArray(size: Int) = arrayOfNulls<Foreground>(size)
            }
        }

        object Background : LocationPermission("background") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Background> {
                override fun createFromParcel(parcel: Parcel): Background? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) Background else null
                }

                override fun newArray(size: Int) = arrayOfNulls<Background>(size)
            }
        }

        object NotAsked : LocationPermission("not asked") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<NotAsked> {
                override fun createFromParcel(parcel: Parcel): NotAsked? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) NotAsked else null
                }

                override fun newArray(size: Int) = arrayOfNulls<NotAsked>(size)
            }
        }

        object Blocked : LocationPermission("blocked") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Blocked> {
                override fun createFromParcel(parcel: Parcel): Blocked? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) Blocked else null
                }

                override fun newArray(size: Int) = arrayOfNulls<Blocked>(size)
            }
        }
    }
}
