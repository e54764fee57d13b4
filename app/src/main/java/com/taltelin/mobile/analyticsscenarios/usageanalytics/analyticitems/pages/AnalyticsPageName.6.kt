package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

// Page names reported to usage analytics; each object below holds one fixed page path.
sealed class AnalyticsPageName(
    private val path: String
) : KeyValue, Parcelable {

    /**
     * Sealed, so a `when` over Account is exhaustive and a new object must be handled there.
     */
    sealed class Account(path: String) : AnalyticsPageName(path) {
        @Parcelize
        object ChooseToRegisterOrCreatePlusCard : Account(PATH_REGISTER_OR_CREATE_PLUS_CARD)

        @Parcelize
        object MyWallet : Account(PATH_MY_WALLET)

        @Parcelize
        object AddCard : Account(PATH_ADD_CARD)

        @Parcelize
        object EditCard : Account(PATH_EDIT_CARD)

        @Parcelize
        object EmailAddress : Account(PATH_EMAIL_ADDRESS)

        @Parcelize
        object ChangePassword : Account(PATH_CHANGE_PASSWORD)

        @Parcelize
        object EmailPreferences : Account(PATH_EMAIL_PREFERENCES)

        @Parcelize
        object TextPreferences : Account(PATH_TEXT_PREFERENCES)

        @Parcelize
        object PushNotificationPreferences : Account(PATH_PUSH_NOTIFICATION_PREFERENCES)

        @Parcelize
        object PurchaseBasedAdvertisingPreferences : Account(PATH_BASED_ADVERTISING_PREFERENCES)

        @Parcelize
        object RegisterCard : Account(PATH_REGISTER_CARD)

        @Parcelize
        object CreateCard : Account(PATH_CREATE_CARD)

        @Parcelize
        object SuccessfullyCreatedCard : Account(PATH_SUCCESSFULLY_CREATED_CARD)

        @Parcelize
        object BiometricSignIn : Account(PATH_BIOMETRIC_SIGN_IN)

        @Parcelize
        object PersonalInfo : Account(PATH_PERSONAL_INFORMATION)

        @Parcelize
        object GoogleSignIn : Account(PATH_GOOGLE_SIGN_IN)

        @Parcelize
        object AppleSignIn : Account(PATH_APPLE_SIGN_IN)
    }

    /**
     * Private, so paths are reachable only through the objects below. The values are const and get
     * inlined, so changing one changes the name reported for that page.
     */
    private companion object {
        /**
         * Paths are colon-separated segments; a screen reached from another appends a segment, as
         * add-card and edit-card do under my-wallet.
         */
        const val PATH_MY_WALLET: String = "app:account:my-wallet"
        const val PATH_ADD_CARD: String = "app:account:my-wallet:add-card"
        const val PATH_EDIT_CARD: String = "app:account:my-wallet:edit-card"
        const val PATH_EMAIL_ADDRESS: String = "app:account:email-address"
        const val PATH_CHANGE_PASSWORD: String = "app:account:change-password"
        const val PATH_EMAIL_PREFERENCES: String = "app:account:email-preferences"
        const val PATH_TEXT_PREFERENCES: String = "app:account:text-preferences"
        const val PATH_PUSH_NOTIFICATION_PREFERENCES: String =
            "app:account:push-notification-preferences"
        /**
         * Unlike the other Account paths, this one sits under app:settings, not app:account.
         */
        const val PATH_BASED_ADVERTISING_PREFERENCES: String =
            "app:settings:advertising-preferences"
        const val PATH_REGISTER_CARD: String = "app:account:register-card"
        const val PATH_CREATE_CARD: String = "app:account:create-card"
        /**
         * Both plus-card paths share the plus-card segment, though the object names don't say so.
         */
        const val PATH_REGISTER_OR_CREATE_PLUS_CARD: String = "app:account:plus-card:add"
        const val PATH_SUCCESSFULLY_CREATED_CARD: String = "app:account:plus-card:success"
        const val PATH_BIOMETRIC_SIGN_IN: String = "app:account:biometric-sign-in"
        const val PATH_PERSONAL_INFORMATION: String = "app:account:personal-information"
        const val PATH_GOOGLE_SIGN_IN: String = "app:account:google-sign-in"
        const val PATH_APPLE_SIGN_IN: String = "app:account:apple-sign-in"
    }
}
