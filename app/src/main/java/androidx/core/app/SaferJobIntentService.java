package androidx.core.app;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * A {@link JobIntentService} that survives the platform's known job-queue failures: on Android
 * O and later, dequeuing or completing a work item can throw SecurityException or
 * IllegalArgumentException once the job has been stopped by the system. Such a failure ends the
 * current batch of work instead of crashing the app. It lives in androidx.core.app because
 * dequeueWork and the work item interface are package-private there.
 */
public abstract class SaferJobIntentService extends JobIntentService {

    @Nullable
    @Override
    GenericWorkItem dequeueWork() {
        final GenericWorkItem item;
        try {
            item = super.dequeueWork();
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
        return item == null ? null : new SafeWorkItem(item);
    }

    /**
     * Hands out the wrapped item's intent and swallows the failures of completing it.
     */
    private static final class SafeWorkItem implements GenericWorkItem {
        private final GenericWorkItem delegate;

        SafeWorkItem(GenericWorkItem delegate) {
            this.delegate = delegate;
        }

        @Override
        public Intent getIntent() {
            return delegate.getIntent();
        }

        @Override
        public void complete() {
            try {
                delegate.complete();
            } catch (SecurityException | IllegalArgumentException e) {
                // The job was already finished or stopped by the system; nothing is left to do.
            }
        }
    }
}
