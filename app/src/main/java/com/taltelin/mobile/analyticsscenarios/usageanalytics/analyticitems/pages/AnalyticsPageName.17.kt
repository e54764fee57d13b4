package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue

import kotlinx.android.parcel.Parcelize

/**
 * Sealed, so every page name is one of the nested objects below; the base keeps the string private
 * and each group re-exposes it through its own public pageName.
 */
sealed class AnalyticsPageName constructor(private val pageName: String) : KeyValue, Parcelable{
    sealed class CreateAccount constructor(val pageName: String) : AnalyticsPageName(pageName) {
        @Parcelize
        object Step1 : CreateAccount("app:account:create:step1")
        @Parcelize
        object Step2 : CreateAccount("app:account:create:step2")
        @Parcelize
        object Step3 : CreateAccount("app:account:create:step3")
        @Parcelize
        object PlusCard : CreateAccount("app:account:create:plus-card")
        @Parcelize
        object ZipCode : CreateAccount("app:account:create:zip-code")
        @Parcelize
        object CreateCard : CreateAccount("app:account:create:create-card")
        @Parcelize
        object Step4 : CreateAccount("app:account:create:step4")
        @Parcelize
        object Location : CreateAccount("app:account:create:location")

        @Parcelize
        object RedesignedFlow : CreateAccount("app:account:create")

        @Parcelize
        object RedesignedFlowSuccess : CreateAccount("app:account:create:success")
    }

    sealed class SignIn constructor(val pageName: String) : AnalyticsPageName(pageName) {
        @Parcelize
        object SignIn : AnalyticsPageName.SignIn("app:signin")
        @Parcelize
        object SignInSocialAccountLink : AnalyticsPageName.SignIn("app:signin:social-link")
        @Parcelize
        object ForgotPassword : AnalyticsPageName.SignIn("app:forgot-password")
    }

    sealed class MessageCenter constructor(val pageName: String) : AnalyticsPageName(pageName) {
        @Parcelize
        object LandingPage : MessageCenter("app:messagecenter")
    }

}
