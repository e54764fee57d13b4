package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcel
import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Each subtype pairs a fixed key with a string value. The key names the reported field and the
 * value is its content, so two instances with the same key report the same field.
 */
abstract class AnalyticsObject : KeyValue, Parcelable {

    /**
     * "pageName": ""
     */
    open class PageName(override val value: String) : AnalyticsObject() {
        override val key: String = "pageName"
    }

    /**
     * PageName Types, can be extended by competing teams
     */
    @Parcelize
    object Home : PageName(value = "home")
    /**
     * Nested page names join their levels with semicolons, as in "app tour;dietary
     * preference;check box". New entries should keep that form so the levels line up with existing
     * ones.
     */
    @Parcelize
    object AppTourSportsProfile : PageName(value = "app tour;sports profile")
    @Parcelize
    object AppTourDietaryPreferenceFollow : PageName(value = "app tour;dietary preference;follow along")
    @Parcelize
    object AppTourDietaryPreferenceCheckbox : PageName(value = "app tour;dietary preference;check box")
    @Parcelize
    object LandingPage : PageName(value = "landing page")

    /**
     * page_section: to hold page section name.
     */
    class PageSection(override val value: String) : AnalyticsObject() {
        override val key: String = "pageSection"
    }

    /**
     * category: to hold the app category.
     */
    class Category(override val value: String) : AnalyticsObject() {
        override val key: String = "category"
    }

    /**
     * page_type: to hold page type.
     */
    class PageType(override val value: String) : AnalyticsObject() {
        override val key: String = "pageType"
    }

    /**
     * env.app_name: to hold application name
     */
    class EnvName(override val value: String) : AnalyticsObject() {
        override val key: String = "env.name"
    }

    /**
     * env.os: to hold platform (website/mobile app)
     */
    class EnvOs(override val value: String) : AnalyticsObject() {
        override val key: String = "env.os"
    }

    /**
     * banner_category: to hold banner category.
     */
    class BannerCategory(override val value: String) : AnalyticsObject() {
        override val key: String = "bannerCategory"
    }

    /**
     * banner_id: to hold banner id.
     */
    class BannerId(override val value: String) : AnalyticsObject() {
        override val key: String = "bannerId"
    }

    /**
     * banner_name: to hold banner name.
     */
    class BannerName(override val value: String) : AnalyticsObject() {
        override val key: String = "bannerName"
    }

    /**
     * banner_type: to hold banner type
     */
    class BannerType(override val value: String) : AnalyticsObject() {
        override val key: String = "bannerType"
    }

    /**
     * banner_count: to hold the number of banner displayed.
     */
    class BannerCount(override val value: String) : AnalyticsObject() {
        /**
         * The count is passed as text, so callers format the number themselves, e.g.
         * BannerCount("3").
         */
        override val key: String = "bannerCount"
    }

    /**
     * item_category: to hold the category of the item passed.
     */
    class ItemCategory(override val value: String) : AnalyticsObject() {
        override val key: String = "itemCategory"
    }

    /**
     * item_id: to hold the id of the item.
     */
    class ItemId(override val value: String) : AnalyticsObject() {
        override val key: String = "itemId"
    }

    /**
     * item_sub_category: to hold the sub category of item.
     */
    class ItemSubCategory(override val value: String) : AnalyticsObject() {
        override val key: String = "itemSubCategory"
    }

    /**
     * Persona
     */
    @Parcelize
    object Persona : AnalyticsObject(),
        KeyValue {
        /**
         * Persona always reports "NewUser", and no constructor lets a caller change it.
         */
        override val value: String = "NewUser"
        override val key: String = "persona"
    }

    /**
     * order total
     */
    class OrderTotal(override val value: String) : AnalyticsObject() {
        /**
         * This key is snake_case while the others here are camelCase. Changing its spelling
         * renames the field that is reported.
         */
        override val key: String = "order_total"
    }

    /**
     * data_source: to pass the data source.
     */
    class DataSource(override val value: String) : AnalyticsObject() {
        override val key: String = "dataSource"
    }

    /**
     * search_term: to hold the searched item.
     */
    class SearchTerm(override val value: String) : AnalyticsObject() {
        override val key: String = "searchTerm"
    }

    /**
     * Form field names, reported under the "formFieldName" key.
     */
    sealed class FormFieldName(override val value: String) : AnalyticsObject() {
        /**
         * The key is a getter with a constant result. Every subclass, including Custom, therefore
         * reports under formFieldName and differs only by value.
         */
        override val key: String
            get() = "formFieldName"

        /**
         * A parcelized object writes no fields, and unparcelling yields this same singleton.
         */
        @Parcelize
        object NewEmailAddress : FormFieldName("new email address")

        @Parcelize
        object CurrentPassword : FormFieldName("current password")

        @Parcelize
        object NewPassword : FormFieldName("new password")

        @Parcelize
        object ConfirmPassword : FormFieldName("confirm password")

        @Parcelize
        object Password : FormFieldName("password")

        @Parcelize
        object FirstName : FormFieldName("first name")

        @Parcelize
        object LastName : FormFieldName("last name")

        @Parcelize
        object Address1 : FormFieldName("address 1")

        @Parcelize
        object Address2 : FormFieldName("address 2")


        @Parcelize
        object City : FormFieldName("city")

        @Parcelize
        object State : FormFieldName("state")

        @Parcelize
        object ZipCode : FormFieldName("zip code")

        @Parcelize
        object HomePhone : FormFieldName("home phone")

        @Parcelize
        object MobilePhone : FormFieldName("mobile phone")

        @Parcelize
        object PhoneNumber : FormFieldName("phone number")

        @Parcelize
        object PlusCard : FormFieldName("plus card")

        @Parcelize
        object AltId : FormFieldName("alt id")

        /**
         * Custom carries any caller-supplied field name, so the reported value is not limited to
         * the fixed set above. Only the field string is parcelled, and the value is rebuilt from
         * it on unparcel.
         */
        @Parcelize
        class Custom(private val field: String) : FormFieldName(field)
    }

    /**
     * Errors Types, can be extended by competing teams
     */
    @Parcelize
    object AccountDoesNotExist : AnalyticsObject(), KeyValue {
        /**
         * Every error object reports under the same errorCode key, so the value alone tells the
         * errors apart. Where several are put into one key-based map, only one of them can remain.
         */
        override val value: String = "UserAccount:no account"
        override val key: String = "errorCode"
    }

    @Parcelize
    object IncorrectPassword : AnalyticsObject(), KeyValue {
        override val value: String = "UserAccount:incorrect password"
        override val key: String = "errorCode"
    }

    @Parcelize
    object IncorrectVerificationCode : AnalyticsObject(), KeyValue {
        override val value: String = "UserAccount:incorrect verification code"
        override val key: String = "errorCode"
    }

    @Parcelize
    object PasswordTooShort : AnalyticsObject(), KeyValue {
        override val value: String = "UserAccount:password too short"
        override val key: String = "errorCode"
    }

    @Parcelize
    object PasswordMustBeDifferentFromUsername : AnalyticsObject(), KeyValue {
        override val value: String = "UserAccount:password must be different from username"
        override val key: String = "errorCode"
    }

    @Parcelize
    object NeedOneLowercaseLetter : AnalyticsObject(), KeyValue {
        override val value: String = "UserAccount:need at least 1 lowercase letter"
        override val key: String = "errorCode"
    }

    @Parcelize
    object NeedOneUppercaseLetter : AnalyticsObject(), KeyValue {
        override val value: String = "UserAccount:need at least 1 uppercase letter"
        override val key: String = "errorCode"
    }

    @Parcelize
    object NeedOneDigit : AnalyticsObject(), KeyValue {
        override val value: String = "UserAccount:need at least 1 digit"
        override val key: String = "errorCode"
    }

    @Parcelize
    object NeedOneSpecialCharacter : AnalyticsObject(), KeyValue {
        override val value: String = "UserAccount:need at least 1 special character"
        override val key: String = "errorCode"
    }

    @Parcelize
    object NetworkError : AnalyticsObject(), KeyValue {
        /**
         * Unlike the errors above, this value has no "UserAccount:" prefix. Anything grouping
         * errors by that prefix will not count it among them.
         */
        override val value: String = "network_error"
        override val key: String = "errorCode"
    }
}
