package com.taltelin.mobile.home.search;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearchType;

/**
 * The type of values that we expect to parse into a probable search text response.
 */
@SuppressWarnings("PMD.UseVarargs")
public enum SearchType implements Parcelable {
	/**
	 * Search type for all previous searches
	 */
	PREVIOUS_SEARCH("historical",
			ComponentName.InternalSearch.INSTANCE,
			AddToListComponentName.InternalSearch.INSTANCE) {
		// Each toCficEventSearchType code must stay unique across constants, because
		// fromCficSearchEvent maps a code back to the first constant that returns it.
		@Override
		public int toCficEventSearchType() {
			return 2;
		}

		@Override
		public String getComponentName() {
			return "internal search";
		}

		@Override
		public AddToListSearchType getAddToListSearchType(final String src, @NonNull final String searchTerm) {
			return new AddToListSearchType.Historical(src, searchTerm);
		}
	},

	/**
	 * Search type for natural language search
	 */
	DEEP_SEARCH("natural",
			ComponentName.InternalSearch.INSTANCE,
			AddToListComponentName.InternalSearch.INSTANCE) {
		@Override
		public int toCficEventSearchType() {
			return 1;
		}

		@Override
		public String getComponentName() {
			return "internal search";
		}

		@Override
		public AddToListSearchType getAddToListSearchType(final String src, @NonNull final String searchTerm) {
			return new AddToListSearchType.Natural(src, searchTerm);
		}
	},

	/**
	 * Search type for category drilldown
	 */
	CATEGORY_SEARCH("category",
			ComponentName.BrowseProducts.INSTANCE,
			AddToListComponentName.InternalSearch.INSTANCE) {
		@Override
		public int toCficEventSearchType() {
			return 8;
		}

		@Override
		public String getComponentName() {
			return "browse products";
		}

		@Override
		public AddToListSearchType getAddToListSearchType(final String src, @NonNull final String searchTerm) {
			return new AddToListSearchType.Natural(src, searchTerm);
		}
	},

	/**
	 * Search type for search requested via a marketing banner (espot)
	 */
	ESPOT_SEARCH("espot",
			ComponentName.BrowseProducts.INSTANCE,
			AddToListComponentName.BrowseProducts.INSTANCE) {
		@Override
		public int toCficEventSearchType() {
			return 9;
		}

		@Override
		public String getComponentName() {
			return "browse products";
		}

		@Override
		public AddToListSearchType getAddToListSearchType(final String src, @NonNull final String searchTerm) {
			return new AddToListSearchType.MktgAttribute(src, searchTerm);
		}
	},

	/**
	 * Search type for filter item drilldown
	 */
	FILTER_SEARCH("natural",
			ComponentName.InternalSearch.INSTANCE,
			AddToListComponentName.InternalSearch.INSTANCE) {
		@Override
		public int toCficEventSearchType() {
			return 3;
		}

		@Override
		public String getComponentName() {
			return "internal search";
		}

		@Override
		public AddToListSearchType getAddToListSearchType(final String src, @NonNull final String searchTerm) {
			return new AddToListSearchType.Natural(src, searchTerm);
		}
	},

	/**
	 * Search type for searching using predictive search
	 */
	PREDICTIVE_SEARCH("predictive",
			ComponentName.PredictiveSearch.INSTANCE,
			AddToListComponentName.PredictiveSearch.INSTANCE) {
		@Override
		public int toCficEventSearchType() {
			return 5;
		}

		@Override
		public String getComponentName() {
			return "predictive search";
		}

		@Override
		public AddToListSearchType getAddToListSearchType(final String src, @NonNull final String searchTerm) {
			// An empty term is passed on as null, so the predictive analytic carries no term
			// rather than an empty string.
			return new AddToListSearchType.Predictive(src, searchTerm.isEmpty() ? null : searchTerm);
		}
	},

	/**
	 * Search type for searching for scanned items
	 */
	SCAN_SEARCH("scan",
			ComponentName.ScannedItems.INSTANCE,
			AddToListComponentName.ScannedItems.INSTANCE) {
		@Override
		public int toCficEventSearchType() {
			return 7;
		}

		@Override
		public String getComponentName() {
			return "scanned items";
		}

		@Override
		public AddToListSearchType getAddToListSearchType(final String src, @NonNull final String searchTerm) {
			// Both src and searchTerm are ignored here; every scan search reports the one shared
			// Scan instance.
			return AddToListSearchType.Scan.INSTANCE;
		}
	},

	/**
	 * Search type when product coupon is selected for drilldown (searching for a coupon)
	 */
	COUPON_SEARCH("coupon search",
			ComponentName.InternalSearch.INSTANCE,
			AddToListComponentName.InternalSearch.INSTANCE) {
		@Override
		public int toCficEventSearchType() {
			return 6;
		}

		@Override
		public String getComponentName() {
			return "internal search";
		}

		@Override
		public AddToListSearchType getAddToListSearchType(final String src, @NonNull final String searchTerm) {
			return new AddToListSearchType.Natural(src, searchTerm);
		}
	};

	/**
	 * Basic parcelable creator boilerplate.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public SearchType createFromParcel(final Parcel parcel) {
			// Reads back the ordinal written by writeToParcel, so reordering or inserting
			// constants changes what an already parceled value restores to. Any int outside 0 to 7
			// throws ArrayIndexOutOfBoundsException.
			return SearchType.values()[parcel.readInt()];
		}

		@Override
		public SearchType[] newArray(final int i) {
			return new SearchType[i];
		}
	};

	@Override
	public int describeContents() {
		// Only one int is written, so there are no file descriptors to report.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags) {
		// The ordinal alone is written; declaration order therefore defines the parcel format.
		parcel.writeInt(this.ordinal());
	}


	/**
	 * FILTER_SEARCH reuses DEEP_SEARCH's "natural" value, so analyticValue alone cannot tell the
	 * two apart, while toCficEventSearchType can (3 versus 1).
	 */
	private String analyticValue;
	private ComponentName scenarioComponentName;
	private AddToListComponentName addToListComponentName;

	/**
	 * Constructs search type.
	 * @param analyticValue  analytic value
	 * @param scenarioComponentName component name for a scenario analytic
	 * @param addToListComponentName component name for an addToList analytic
	 */
	SearchType(final String analyticValue,
			   final ComponentName scenarioComponentName,
			   final AddToListComponentName addToListComponentName) {
		this.analyticValue = analyticValue;
		this.scenarioComponentName = scenarioComponentName;
		this.addToListComponentName = addToListComponentName;
	}

	/**
	 * analyticValue getter
	 * @return analytic value
	 */
	public String getAnalyticValue() {
		return analyticValue;
	}

	/**
	 * Getter for scenario component name
	 * @return ComponentName
	 */
	public ComponentName getScenarioComponentName() {
		return scenarioComponentName;
	}

	/**
	 * Getter for add to list component name
	 * @return AddToListComponentName
	 */
	public AddToListComponentName getAddToListComponentName() {
		return addToListComponentName;
	}

	/**
	 * Gets the cfic event search type code for this search type
	 * @return Integer for the int of cfic
	 */
	public abstract int toCficEventSearchType();

	/**
	 * Get the component name
	 * @return The component name
	 */
	public abstract String getComponentName();

	/**
	 * Gets the addToList search type
	 * @param src The source of the requested search
	 * @param searchTerm The term typed for this search
	 * @return The search type for the addToList analytic
	 */
	public abstract AddToListSearchType getAddToListSearchType(final String src, @NonNull final String searchTerm);

    /**
     * Converts from cfic's event search type code back to Search type.
     *
     * @param eventSearchType the cfic event search type code
     * @throws IllegalArgumentException if the provided eventSearchType does not match a valid SearchType
     * @return the matching SearchType
     */
    public static SearchType fromCficSearchEvent(final int eventSearchType) {
        // Linear scan over all eight constants. The codes in use are 1, 2, 3, 5, 6, 7, 8 and 9, so
        // 4, 0 or any other value falls through to the exception below.
        for (final SearchType searchType : SearchType.values()) {
            if (searchType.toCficEventSearchType() == eventSearchType) {
                return searchType;
            }
        }

        throw new IllegalArgumentException("Unknown search type " + eventSearchType);
    }

    /**
     * Indicates if the search type is a valid, supported type for Deep Search
     *
     * @return {@code true} if this search type is supported by the Deep Search UI; {@code false} otherwise.
     */
    public boolean isValidDeepSearch() {
        // PREDICTIVE_SEARCH, SCAN_SEARCH and COUPON_SEARCH return false, and a newly added
        // constant also returns false until it is listed here.
        return this == SearchType.DEEP_SEARCH || this == SearchType.PREVIOUS_SEARCH
                || this == SearchType.FILTER_SEARCH || this == SearchType.CATEGORY_SEARCH || this == ESPOT_SEARCH;
    }

    /**
     * Indicates if the search type is Predictive Search
     *
     * @return {@code true} if this search type is the predictive search type; {@code false} otherwise.
     */
    public boolean isPredictiveSearch() {
        return this == SearchType.PREDICTIVE_SEARCH;
    }
}
