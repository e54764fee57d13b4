/*
 * Pairs a passive login View with an abstract Presenter typed on that View through
 * AbstractPresenter. The Presenter reacts to user events such as the login button, text changes,
 * fingerprint results and Google sign-in tasks, and reads input back through getEnteredUsername,
 * getEnteredPassword and getGoogleIdToken. It drives the screen by calling View methods for
 * progress, errors, lockout dialogs and navigation. The Presenter's abstract methods have no
 * access modifier, so implementations must sit in this package.
 */
package com.taltelin.mobile.user.ui;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.taltelin.mobile.components.mvp.AbstractPresenter;

/**
 * Login contract
 *
 */
public interface LoginContract {

    interface View {

        void showLoginProgress(@NonNull String message);

        void hideLoginProgress();

        void showFingerprintAuth();

        void showEnrollmentForFingerprint();

        void toggleLoginButton(boolean enable);

        void hideSoftKeyboard();

        void fireLoginAnalytics(boolean isFingerprint, boolean isEnrolling, boolean isValid, boolean isSignInError);

        void showLoginError(@NonNull String message);

        String getEnteredPassword();

        String getEnteredUsername();

        void showAccountLockedOutDialog();

        void showLockoutWarningDialog();

        void resetPasswordField();

        void getUserProfile();

        void showGoogleSignInButton(boolean value);

        String getGoogleIdToken();

        void resetGoogleSignInFields();

        void onGoogleSignInButtonClick();

        void showUserNotFound(String errorMessage, String firstName, String lastName);

        void showUserFoundNotLinked(String firstName);

        void showPasswordExpiredPage();

        void directToForgotPasswordNative();

        void showFingerPrintError();

        /**
         * Returns a boxed Boolean, so a caller that unboxes it must handle null.
         */
        Boolean googleSignInLinkMessageShown();
    }

    abstract class Presenter extends AbstractPresenter<View> {

        abstract void onLoginButtonClick();

        abstract void onForgotPasswordLinkClick();

        abstract void onEmailOrPasswordTextChanged();

        abstract void onAccountLockoutAcknowledged();

        abstract void onFingerprintEnrollmentDismissed();

        abstract void onFingerprintSucceeded();

        abstract void onFingerprintEnrollmentSucceeded();

        abstract void processSuccessfulLogin();

        abstract String getProgressMessage();

        abstract boolean isFormValid();

        abstract void loginAnalytics();

        abstract Boolean doShowGoogleSignInButton();

        abstract void completeGoogleSignIn();

        /**
         * Receives the Play Services sign-in Task as it is, so the implementation must check
         * whether the task succeeded before reading the account.
         */
        abstract void handleGoogleSignInResult(Task<GoogleSignInAccount> task);

        abstract Boolean doesPreferredStoreExist();


    }
}
