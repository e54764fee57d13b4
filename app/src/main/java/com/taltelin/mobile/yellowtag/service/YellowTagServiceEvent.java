package com.taltelin.mobile.yellowtag.service;

import com.taltelin.mobile.service.ServiceEvent;

/**
 * Posted by {@link YellowTagDownloadIntentService} when it has finished a request.
 */
public class YellowTagServiceEvent extends ServiceEvent {

	/**
	 * The code of what finished.
	 */
	private final int serviceType;

	public YellowTagServiceEvent(int serviceType) {
		super(ServiceResponseType.Success);
		this.serviceType = serviceType;
	}
}
