/*
 * Keeps a user identifier, a random UUID string, in app preferences alongside a flag saying
 * whether it has been linked. onCreate, which the injected constructor calls, stores the context
 * and generates and saves an identifier when none is stored. doesPidExist reloads the cached value
 * that getPid returns. The no-argument constructor leaves the context unset, so onCreate must run
 * before any other method touches preferences.
 */
package com.taltelin.mobile.user.pid;

import com.taltelin.mobile.context.TaltelinComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.core.application.ApplicationComponent;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class UserPidComponent implements ApplicationComponent {
    private static final String PREF_USER_PID = "com.taltelin.mobile.user_pid";
    private static final String PREF_USER_PID_LINKED = "com.taltelin.mobile.user_pid_linked";

    public static final String COMPONENT_NAME = "UserPid";

    private TaltelinContext taltelinContext;
    private String userPid = null;

    public UserPidComponent() {
    }

    @Inject
    public UserPidComponent(TaltelinContext context) {
        onCreate(context);
    }

    @Override
    public List<? extends Class<? extends TaltelinComponent>> getComponentDependencies() {
        return null;
    }

    @Override
    public void onLoad(TaltelinContext taltelinContext) {

    }

    public String getPid() {
        return userPid;
    }

    /**
     * A fresh identifier always starts unlinked, so the linked flag never carries over from an
     * earlier identifier.
     */
    public void resetUserPid() {
        userPid = UUID.randomUUID().toString();

        taltelinContext.getPreferencesManager().setString(PREF_USER_PID, userPid);

        taltelinContext.getPreferencesManager().setBoolean(PREF_USER_PID_LINKED, false);
    }

    public void setIsPidLinked() {
        taltelinContext.getPreferencesManager().setBoolean(PREF_USER_PID_LINKED, true);
    }

    public boolean doesPidExist() {
        userPid = taltelinContext.getPreferencesManager().getString(PREF_USER_PID);

        // Null and empty both count as missing, and either one makes onCreate generate a new
        // identifier.
        return !StringUtils.isEmpty(userPid);
    }

    public boolean isPidLinked() {
        return taltelinContext.getPreferencesManager().getBoolean(PREF_USER_PID_LINKED);
    }

    @Override
    public void onCreate(TaltelinContext taltelinContext) {
        this.taltelinContext = taltelinContext;

        if (!doesPidExist()) {
            resetUserPid();
        }
    }
}
