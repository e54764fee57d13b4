package com.taltelin.mobile.util.app;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.FeatureSet;
import com.taltelin.mobile.FeatureSetComponent;
import com.taltelin.mobile.context.TaltelinComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.core.application.ApplicationComponent;
import com.taltelin.mobile.util.EnvironmentConverterFunction;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Provides access to information about the current environment with which the app is running.
 */
public class ApplicationEnvironmentComponent implements ApplicationComponent {
    /**
     * Set by the injecting constructor, onCreate or setEnvironment. The no-arg constructor leaves
     * it null, so getOption and isProduction throw until one of those has run.
     */
    private ApplicationEnvironment mCurrentEnvironment;

    @Inject
    public ApplicationEnvironmentComponent(FeatureSetComponent featureSetComponent) {
        mCurrentEnvironment = EnvironmentConverterFunction
                .INSTANCE
                .invoke(featureSetComponent.getSelectedEnvironment());
    }

    public ApplicationEnvironmentComponent() {}

    public void setEnvironment(ApplicationEnvironment environment) {
        mCurrentEnvironment = environment;
    }

    public ApplicationEnvironment getCurrentApplicationEnvironment() {
        return mCurrentEnvironment;
    }

    /**
     * Looks up a configuration option of the current environment. It is meant for those cases
     * where functionality needs to change depending on the environment.
     * @param key Name of the option to query.
     * @return The value of the option in the current environment.
     */
    public String getOption(String key) {
        return mCurrentEnvironment.getOption(key);
    }

    /**
     * Determine if current environment is <code>PRODUCTION</code>.
     * @return <code>TRUE</code> if is <code>PRODUCTION</code>
     */
    public boolean isProduction() {
        return mCurrentEnvironment.isProduction();
    }

    @Override
    public void onCreate(@NonNull TaltelinContext taltelinContext) {
        // Recomputes from the context's selected environment and overwrites any value set earlier
        // by the constructor or setEnvironment.
        mCurrentEnvironment = EnvironmentConverterFunction
            .INSTANCE
            .invoke(FeatureSet.getSelectedEnvironment(taltelinContext));
    }

    @Nullable
    @Override
    public List<? extends Class<? extends TaltelinComponent>> getComponentDependencies() {
        // FeatureSetComponent is the only dependency, because onCreate reads the selected
        // environment from the feature set.
        return Collections.singletonList(FeatureSetComponent.class);
    }

    @Override
    public void onLoad(@NonNull TaltelinContext taltelinContext) {}
}
