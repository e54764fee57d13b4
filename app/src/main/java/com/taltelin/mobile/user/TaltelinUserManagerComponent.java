package com.taltelin.mobile.user;

import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.core.application.ApplicationComponent;

/**
 * The ApplicationComponent with access to the user properties for oAuth credentials
 */
public interface TaltelinUserManagerComponent extends TaltelinContextProvider, TaltelinUser, ApplicationComponent {

	/**
	 * Replaces the user that getUser returns and isAuthenticated reports on.
	 */
	void updateUser(TaltelinUser user);

	TaltelinUser getUser();
	boolean isAuthenticated();

}
