package com.taltelin.mobile.user.service.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltelin.mobile.user.domain.UserEmailPreference;

import java.util.List;

/**
 * Request for updating a user's email preferences on the server.
 */
public class EmailSubscriptionUpdate {

    /** The code for the banner, sent upper-cased */
    @SerializedName("banner")
    @Expose
	private String banner = null;
	
    /** The division code */
    @SerializedName("divisionNumber")
    @Expose
	private String divisionNumber = null;
	
    /** The email address to associate with the subscriptions */
    @SerializedName("email")
    @Expose
	private String emailAddress = null;

    /** The list of email preferences */
    @SerializedName("emailPreferences")
    @Expose
    private List<UserEmailPreference> emailPreferences;

	/**
	 * banner must not be null, since toUpperCase() is called on it. It uses the default locale, so
	 * the sent value can vary with the device language. The list is stored by reference, so later
	 * changes by the caller show up in this request.
	 */
	public EmailSubscriptionUpdate(String banner, String divisionNumber, String emailAddress, List<UserEmailPreference> emailPreferences) {
		this.banner = banner.toUpperCase();
		this.divisionNumber = divisionNumber;
		this.emailAddress = emailAddress;
		this.emailPreferences = emailPreferences;
	}

}
