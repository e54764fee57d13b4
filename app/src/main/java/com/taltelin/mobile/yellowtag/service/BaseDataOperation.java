package com.taltelin.mobile.yellowtag.service;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.taltelin.mobile.provider.ApplicationContentProvider;
import com.taltelin.mobile.util.app.ApplicationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the Yellow Tag data operations: writes to the application's content provider.
 */
public abstract class BaseDataOperation {

	/**
	 * Applies the operations as one batch of the application's content provider.
	 */
	protected void executeOperationsInBatch(ContentResolver contentResolver,
			List<ContentProviderOperation> operations) throws ApplicationException {
		try {
			contentResolver.applyBatch(ApplicationContentProvider.getAuthority(), new ArrayList<>(operations));
		} catch (RemoteException | OperationApplicationException e) {
			throw new ApplicationException("Could not write the Yellow Tag data", e);
		}
	}
}
