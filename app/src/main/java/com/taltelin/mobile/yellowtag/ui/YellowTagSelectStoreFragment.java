/*
 * Fragment whose layout offers one button that opens the store locator activity and then finishes
 * the hosting activity. It reports null analytics feature and page names and makes no action bar
 * changes.
 */
package com.taltelin.mobile.yellowtag.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.R;
import com.taltelin.mobile.fragments.common.AbstractFragment;
import com.taltelin.mobile.storelocator.StoreLocatorFragmentActivity;

/**
 * Fragment shown during changing store experience.
 */
public class YellowTagSelectStoreFragment extends AbstractFragment {

	/** {@inheritDoc} */
	@Override
	public String getAnalyticsFeatureName() {
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public String getAnalyticsPageName() {
		return null;
	}

	@Override
	public void updateActionBar() {

	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup rootContainer,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View v = inflater.inflate(
				R.layout.yellowtag_store_selection, rootContainer, false);

		Button changeStoreButton = (Button) v.findViewById(R.id.change_store);
		changeStoreButton.setOnClickListener(new View.OnClickListener() {

			/** {@inheritDoc} */
			@Override
			public void onClick(View v) {
				// The ENTER and EXIT calls bracket the click, and the finally block makes EXIT run
				// even if starting the activity throws.
				Callback.onClick_ENTER(v);
				try {
					YellowTagSelectStoreFragment.this.getActivity().startActivity(
							new Intent(getActivity(),
									StoreLocatorFragmentActivity.class));
					// Finishing the host after starting the locator removes this screen from the
					// back stack, so pressing back from the locator does not return here.
					YellowTagSelectStoreFragment.this.getActivity().finish();
				} finally {
					Callback.onClick_EXIT();
				}
			}
		});

		return v;
	}
}
