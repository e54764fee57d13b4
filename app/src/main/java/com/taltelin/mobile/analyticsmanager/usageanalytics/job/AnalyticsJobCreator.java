package com.taltelin.mobile.analyticsmanager.usageanalytics.job;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Creates the jobs that are bound under their tags, such as the usage analytics sync job.
 */
public class AnalyticsJobCreator implements JobCreator {

    private final Map<String, Provider<Job>> jobs;

    @Inject
    public AnalyticsJobCreator(Map<String, Provider<Job>> jobs) {
        this.jobs = jobs;
    }

    @Nullable
    @Override
    public Job create(@NonNull String tag) {
        Provider<Job> provider = jobs.get(tag);
        return provider == null ? null : provider.get();
    }
}
