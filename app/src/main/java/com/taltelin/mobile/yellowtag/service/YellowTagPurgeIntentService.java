/*
 * Background job that wipes all Yellow Tag data. A feature toggle chooses the path. With the
 * product Room migration enabled, it clears the repository and then only the cache timestamps.
 * Otherwise PurgeDataOperation.execute clears the timestamps and deletes the rows through the
 * content resolver. No result is reported to a caller.
 */
package com.taltelin.mobile.yellowtag.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.SaferJobIntentService;

import com.taltelin.mobile.FeatureSet;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.util.JobIdManager;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.log.Log;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class YellowTagPurgeIntentService extends SaferJobIntentService {
	private static final String LOG_TAG = YellowTagPurgeIntentService.class.getSimpleName();

	@Inject
	TaltelinContext taltelinContext;

	@Inject
	ProductRepository productRepository;

	@Inject
	ConfigurationComponent configurationComponent;

	public static Intent buildIntent(Context context) {
		return new Intent(context, YellowTagPurgeIntentService.class);
	}

	@Override
	public void onCreate() {
		// Injection runs before super.onCreate, so the three fields are set before any work
		// reaches onHandleWork.
		AndroidInjection.inject(this);
		super.onCreate();
	}

	public static void enqueueWork(Context context, Intent work) {
		JobIntentService.enqueueWork(context, YellowTagPurgeIntentService.class,
				JobIdManager.YELLOW_TAG_PURGE_JOB_ID, work);
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		Log.v(LOG_TAG, "YellowTagPurgeIntentService onHandleIntent invoked");
		try {

			// On the toggle path the content-provider table is not deleted. Only repository data
			// and cache timestamps are cleared.
			if(configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION)) {
				productRepository.clearYellowTags();
				// Clearing timestamps makes the download service's cache check see stale data, so
				// the next request fetches again.
				new PurgeDataOperation().clearCache(taltelinContext);
			} else {
				PurgeDataOperation purge = new PurgeDataOperation();
				purge.execute(taltelinContext, getContentResolver());
			}

		} catch (ApplicationException e) {
			// Failures are only logged. The job still ends normally and no caller is told.
			Log.v(LOG_TAG, "handleException: onHandleIntent threw exception " + e.getMessage());
		}
	}
}
