package com.taltelin.mobile.customerfeedback.domain;

import android.os.Build;

import com.google.gson.annotations.Expose;

/**
 * This is the Android specific object that contains the information about the app and the phone.
 */
public class CustomerFeedbackDeviceInformation {

	/**
	 * Android is hard coded here as a constant for the platform.
	 */
	@Expose
	public String platform = "Android";

	/**
	 * The OS version being used on the phone.
	 */
	@Expose
	public String osVersion = Build.VERSION.RELEASE;

	/**
	 * The phone model.
	 */
	@Expose
	public String model = Build.MODEL;

	/**
	 * The version of the app being run.
	 */
	@Expose
	public String appVersion = "25.1";

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Same instance is always equal; this skips the field comparisons.
		if (this == obj) {
			return true;
		}
		// Exact class match, not instanceof, so a subclass instance is never equal to this class,
		// which keeps equals symmetric.
		if ((obj == null) || (CustomerFeedbackDeviceInformation.class != obj.getClass())) {
			return false;
		}

		CustomerFeedbackDeviceInformation that = (CustomerFeedbackDeviceInformation) obj;

		// All four fields must be non-null; they are public, and a null one throws
		// NullPointerException here or in hashCode.
		if (!platform.equals(that.platform)) {
			return false;
		}
		if (!osVersion.equals(that.osVersion)) {
			return false;
		}
		if (!model.equals(that.model)) {
			return false;
		}
		return appVersion.equals(that.appVersion);

	}

	/**
	 * Generate a hashcode for this object.
	 * 
	 * @return int
	 */
	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so equal objects hash equally; change both methods
		// together.
		int result = platform.hashCode();
		result = 31 * result + osVersion.hashCode();
		result = 31 * result + model.hashCode();
		result = 31 * result + appVersion.hashCode();
		return result;
	}

}
