/*
 * Declares read-only build details that code can look up as a component: version strings, a
 * numeric version code, a build number and two build-type flags.
 */
package com.taltelin.mobile.core.application;

import com.taltelin.mobile.context.TaltelinComponent;

/**
 * Build information exposed as a {@link TaltelinComponent}.
 */
public interface BuildInfoComponent extends TaltelinComponent {

    String getVersion();

    String getVersionName();

    int getVersionCode();

    String getBuildNumber();

    boolean isDebug();

    boolean isInternalRelease();
}
