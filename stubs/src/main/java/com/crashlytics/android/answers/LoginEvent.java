// Stand-in for a Crashlytics Answers login event, which no registry serves: it only holds its outcome.
package com.crashlytics.android.answers;

public class LoginEvent {
    private boolean success;

    public LoginEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
