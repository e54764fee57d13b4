/*
 * Supplies fixed build metadata through the BuildInfoComponent interface: a build number, version
 * text, a version code, and debug and internal-release flags that are both false. Every value is a
 * constant, so nothing here reads build settings at runtime.
 */
package com.taltelin.mobile;

import com.taltelin.mobile.context.TaltelinComponent;
import com.taltelin.mobile.core.application.BuildInfoComponent;

import java.util.List;

import javax.inject.Inject;

public class AppBuildInfoComponent implements BuildInfoComponent {
    @Inject
    public AppBuildInfoComponent() {
    }

    @Override
    public String getBuildNumber() {
        return "2823284";
    }

    @Override
    public List<? extends Class<? extends TaltelinComponent>> getComponentDependencies() {
        return null;
    }

    @Override
    public String getVersion() {
        return "Version 25.1";
    }

    @Override
    public int getVersionCode() {
        return 199;
    }

    @Override
    public String getVersionName() {
        // Returns the same text as getVersion, so the two only stay equal if both are edited
        // together.
        return "Version 25.1";
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isInternalRelease() {
        return false;
    }
}
