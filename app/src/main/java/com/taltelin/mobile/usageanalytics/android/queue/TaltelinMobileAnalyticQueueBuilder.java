package com.taltelin.mobile.usageanalytics.android.queue;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Builds the queues that analytics publishers keep their unsent events in.
 */
public class TaltelinMobileAnalyticQueueBuilder {

    static final String QUEUE_FILE_NAME = "taltelin_mobile_analytic_queue";

    /**
     * @return the queue kept in the app's files directory, with the events left from earlier runs
     */
    public TaltelinMobileAnalyticQueue buildFileQueue(Context context) throws IOException {
        return new TaltelinMobileAnalyticQueue(new File(context.getFilesDir(), QUEUE_FILE_NAME));
    }
}
