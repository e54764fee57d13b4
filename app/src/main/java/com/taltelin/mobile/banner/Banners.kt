/*
 * Enumerates every store banner the app knows as a constant that carries its display text, logo
 * drawables, web and store links, support contacts, card program names, a family-of-stores flag
 * and a color, all exposed through the TaltelinBanner interface. The constants are built once when
 * the enum class loads and hold no mutable state. Text is turned into a banner in two ways. Gson
 * maps JSON strings onto constants through the SerializedName names. Code calls fromKey, which
 * matches bannerKey and then bannerUrlName, ignoring case, and falls back to UNKNOWN. toString
 * returns bannerKey, so a printed banner can be passed straight back to fromKey.
 */
package com.taltelin.mobile.banner

import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.context.BannerColor
import com.taltelin.mobile.context.TaltelinBanner

/**
 * Each constant passes the eighteen parameters that have no default by name, so arguments can
 * appear in any order, as SMITHS shows by putting loyaltyCardProgramNameShort last. Defaults are
 * evaluated per constant and may only read parameters declared above them.
 * loyaltyCardProgramNameShort copies loyaltyCardProgramName, and playStoreUrl embeds packageName,
 * so QFC gets a store details URL whose id is com.qfc.mobile. Moving packageName below
 * playStoreUrl would stop this compiling. No constant passes playStoreUrl or appLabelResourceId,
 * so every entry shares the same label resource.
 */
enum class Banners(
    override val displayText: String,
    override val logoResourceId: Int,
    override val logoLaunchResourceId: Int,
    override val logoLaunchInvertedResourceId: Int,
    override val bannerUrl: String,
    override val loyaltyCardProgramName: String,
    override val packageName: String,
    override val appStoreUrl: String,
    override val bannerKey: String,
    override val bannerUrlName: String,
    override val rewardsMastercard: String,
    override val prepaidDebitCard: String,
    override val supportPhone: String,
    override val supportHours: String,
    override val pharmacySupportPhone: String,
    override val dataCollectionPolicyUrl: String,
    override val privacyPolicyUrl: String,
    override val ccpaConsentFormUrl: String = "",
    override val pharmacyPrivacyPolicyUrl: String,
    override val isFamilyOfStores: Boolean = true,
    override val loyaltyCardProgramNameShort: String = loyaltyCardProgramName,
    override val playStoreUrl: String = "https://play.google.com/store/apps/details?id=$packageName",
    override val appLabelResourceId: Int = R.string.banner_app_name,
    override val bannerColor: BannerColor = BannerColor.RED
) : TaltelinBanner {
    /**
     * Gson writes a constant as the value name and, when reading, accepts the value or any
     * alternate, compared as exact strings. "bakersplus" and "BAKERSPLUS" both read as BAKERS, but
     * the bannerKey spelling "BakersPlus" matches neither name here and only resolves through
     * fromKey.
     */
    @SerializedName(
        value = "bakersplus",
        alternate = ["BAKERSPLUS"]
    )
    /**
     * The constant name is not a lookup key: fromKey("BAKERS") matches neither "BakersPlus" nor
     * "bakersplus" and returns UNKNOWN, so a stored name() has to be read back with valueOf rather
     * than fromKey.
     */
    BAKERS(
        displayText = "Baker's",
        logoResourceId = R.drawable.svg_logo_bakers,
        logoLaunchResourceId = R.drawable.svg_logo_bakers_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_bakers_splash_white,
        bannerUrl = "bakersplus.com",
        loyaltyCardProgramName = "Plus Card",
        packageName = "com.bakersplus.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/bakers/id584405207",
        bannerKey = "BakersPlus",
        bannerUrlName = "bakersplus",
        rewardsMastercard = "Baker’s Credit Card",
        prepaidDebitCard = "Baker's REWARDS Prepaid Card",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.bakersplus.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.bakersplus.com/i/privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.bakersplus.com/topic/pharmacy-privacy-notice"
    ),

    /**
     * Here the serialized name, the bannerUrlName and the lower-cased bannerKey are the same
     * string, so JSON and fromKey accept the same spelling.
     */
    @SerializedName(
        value = "citymarket",
        alternate = ["CITYMARKET"]
    )
    /**
     * Passes only the eighteen required arguments, so it keeps every default: an empty
     * ccpaConsentFormUrl, isFamilyOfStores true, a short program name equal to "Value Card", the
     * RED color and a store URL built from com.citymarket.mobile.
     */
    CITYMARKET(
        displayText = "City Market",
        logoResourceId = R.drawable.svg_logo_citymarket,
        logoLaunchResourceId = R.drawable.svg_logo_citymarket_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_citymarket_splash_white,
        bannerUrl = "citymarket.com",
        loyaltyCardProgramName = "Value Card",
        packageName = "com.citymarket.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/city-market-food-pharmacy/id585403789",
        bannerKey = "CityMarket",
        bannerUrlName = "citymarket",
        rewardsMastercard = "City Market Credit Card",
        prepaidDebitCard = "City Market REWARDS Prepaid Card",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.citymarket.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.citymarket.com/i/privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.citymarket.com/topic/pharmacy-privacy-notice"
    ),

    /**
     * Gson reads only "dillons" or "DILLONS"; any other casing, such as "Dillons", is left to
     * fromKey, which accepts it on its first pass.
     */
    @SerializedName(
        value = "dillons",
        alternate = ["DILLONS"]
    )
    /**
     * The supportPhone, supportHours and pharmacySupportPhone values here recur unchanged in most
     * entries. Only METROMARKET and PICKNSAVE carry their own support number and hours, and
     * RULERFOODS leaves the pharmacy number empty.
     */
    DILLONS(
        displayText = "Dillons",
        logoResourceId = R.drawable.svg_logo_dillons,
        logoLaunchResourceId = R.drawable.svg_logo_dillons_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_dillons_splash_white,
        bannerUrl = "dillons.com",
        loyaltyCardProgramName = "Plus Card",
        packageName = "com.dillons.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/dillons/id584407954",
        bannerKey = "Dillons",
        bannerUrlName = "dillons",
        rewardsMastercard = "Dillons Credit Card",
        prepaidDebitCard = "Dillons REWARDS Prepaid Card",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.dillons.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.dillons.com/i/privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.dillons.com/topic/pharmacy-privacy-notice"
    ),

    @SerializedName(
        value = "food4less",
        alternate = ["FOOD4LESS"]
    )
    /**
     * One of three entries, with FOODSCO and RALPHS, that passes ccpaConsentFormUrl, so every
     * other entry reports that property as the empty string.
     */
    FOOD4LESS(
        displayText = "Food4Less",
        logoResourceId = R.drawable.svg_logo_food4less,
        logoLaunchResourceId = R.drawable.svg_logo_food4less_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_foods4less_splash_white,
        bannerUrl = "food4less.com",
        loyaltyCardProgramName = "Rewards Card",
        packageName = "com.food4less.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/food4less/id584443854",
        bannerKey = "Food4Less",
        bannerUrlName = "food4less",
        rewardsMastercard = "Food4Less Credit Card",
        prepaidDebitCard = "Food4Less REWARDS Prepaid Card",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.food4less.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.food4less.com/i/privacy-policy",
        ccpaConsentFormUrl = "https://www.food4less.com/content/v2/binary/document/f4l_consent-1594046536937.pdf",
        pharmacyPrivacyPolicyUrl = "https://www.food4less.com/topic/pharmacy-privacy-notice"
    ),

    @SerializedName(
        value = "foodsco",
        alternate = ["FOODSCO"]
    )
    /**
     * This entry and METROMARKET use a .net domain, and their packageName begins with "net.", so
     * the derived playStoreUrl carries net.foodsco.mobile. prepaidDebitCard is empty here, as on
     * METROMARKET, PICKNSAVE and RULERFOODS. The property is a non-null String, so an absent card
     * shows as empty rather than null.
     */
    FOODSCO(
        displayText = "Foods Co",
        logoResourceId = R.drawable.svg_logo_foodsco,
        logoLaunchResourceId = R.drawable.svg_logo_foodsco_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_foodsco_splash_white,
        bannerUrl = "foodsco.net",
        loyaltyCardProgramName = "Rewards Card",
        packageName = "net.foodsco.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/foods-co/id584464457",
        bannerKey = "FoodsCo",
        bannerUrlName = "foodsco",
        rewardsMastercard = "Foods Co Credit Card",
        prepaidDebitCard = "",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.foodsco.net/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.foodsco.net/i/privacy-policy",
        ccpaConsentFormUrl = "https://www.foodsco.net/content/v2/binary/document/foodsco_consent-1594046504739.pdf",
        pharmacyPrivacyPolicyUrl = "https://www.foodsco.net/topic/pharmacy-privacy-notice"
    ),

    @SerializedName(
        value = "fredmeyer",
        alternate = ["FREDMEYER"]
    )
    /**
     * Because bannerKey is compared ignoring case, fromKey resolves "FREDMEYER", "fredmeyer" and
     * "FredMeyer" here on its first pass, while Gson takes only the two spellings listed above.
     */
    FREDMEYER(
        displayText = "Fred Meyer",
        logoResourceId = R.drawable.svg_logo_fredmeyer,
        logoLaunchResourceId = R.drawable.svg_logo_fredmeyer_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_fredmeyer_splash_white,
        bannerUrl = "fredmeyer.com",
        loyaltyCardProgramName = "Rewards Card",
        packageName = "com.fredmeyer.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/fred-meyer/id584446630",
        bannerKey = "FredMeyer",
        bannerUrlName = "fredmeyer",
        rewardsMastercard = "Fred Meyer Credit Card",
        prepaidDebitCard = "Fred Meyer Rewards Prepaid Card",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.fredmeyer.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.fredmeyer.com/i/privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.fredmeyer.com/topic/pharmacy-privacy-notice"
    ),

    /**
     * The serialized name is the bannerUrlName "frysfood", not the constant name FRYS, so JSON
     * carrying "FRYS" is not mapped by these names.
     */
    @SerializedName(
        value = "frysfood",
        alternate = ["FRYSFOOD"]
    )
    /**
     * toString() on this entry gives "FrysFood", while displayText holds "Fry's"; neither "FRYS"
     * nor "Fry's" is accepted by fromKey.
     */
    FRYS(
        displayText = "Fry's",
        logoResourceId = R.drawable.svg_logo_frys,
        logoLaunchResourceId = R.drawable.svg_logo_frys_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_frys_splash_white,
        bannerUrl = "frysfood.com",
        loyaltyCardProgramName = "V.I.P Card",
        packageName = "com.frysfood.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/frys/id584445011",
        bannerKey = "FrysFood",
        bannerUrlName = "frysfood",
        rewardsMastercard = "Fry’s Credit Card",
        prepaidDebitCard = "Fry's REWARDS Prepaid Card",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.frysfood.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.frysfood.com/i/privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.frysfood.com/topic/pharmacy-privacy-notice"
    ),

    @SerializedName(
        value = "gerbes",
        alternate = ["GERBES"]
    )
    /**
     * The loyaltyCardProgramName "Plus Card" is shared by BAKERS, DILLONS, GERBES, JAYC, TALTELIN,
     * OWENS, PAYLESS and UNKNOWN, so the program name alone cannot identify a banner.
     */
    GERBES(
        displayText = "Gerbes",
        logoResourceId = R.drawable.svg_logo_gerbes,
        logoLaunchResourceId = R.drawable.svg_logo_gerbes_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_gerbes_splash_white,
        bannerUrl = "gerbes.com",
        loyaltyCardProgramName = "Plus Card",
        packageName = "com.gerbes.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/gerbes/id584448871",
        bannerKey = "Gerbes",
        bannerUrlName = "gerbes",
        rewardsMastercard = "Gerbes Credit Card",
        prepaidDebitCard = "Gerbes REWARDS Prepaid Card",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.gerbes.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.gerbes.com/i/privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.gerbes.com/topic/pharmacy-privacy-notice"
    ),

    @SerializedName(
        value = "jaycfoods",
        alternate = ["JAYCFOODS"]
    )
    /**
     * The bannerKey "jaycfoods" is lower-case and equal to bannerUrlName, so toString() gives
     * "jaycfoods" while displayText is "JayC". The casing of bannerKey never changes a fromKey
     * result, only printed output.
     */
    JAYC(
        displayText = "JayC",
        logoResourceId = R.drawable.svg_logo_jayc,
        logoLaunchResourceId = R.drawable.svg_logo_jayc_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_jayc_splash_white,
        bannerUrl = "jaycfoods.com",
        loyaltyCardProgramName = "Plus Card",
        packageName = "com.jaycfoods.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/jayc/id584450628",
        bannerKey = "jaycfoods",
        bannerUrlName = "jaycfoods",
        rewardsMastercard = "Jay C Credit Card",
        prepaidDebitCard = "Jay C REWARDS Prepaid Card",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.jaycfoods.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.jaycfoods.com/i/privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.jaycfoods.com/topic/pharmacy-privacy-notice"
    ),

    /**
     * As elsewhere, Gson needs one of these two exact spellings, while fromKey also accepts mixed
     * case such as "KingSoopers".
     */
    @SerializedName(
        value = "kingsoopers",
        alternate = ["KINGSOOPERS"]
    )
    KINGSOOPERS(
        displayText = "King Soopers",
        logoResourceId = R.drawable.svg_logo_kingsoopers,
        logoLaunchResourceId = R.drawable.svg_logo_kingsoopers_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_kingsoopers_splash_white,
        bannerUrl = "kingsoopers.com",
        loyaltyCardProgramName = "Sooper Card",
        packageName = "com.kingsoopers.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/king-soopers/id584397734",
        bannerKey = "kingsoopers",
        bannerUrlName = "kingsoopers",
        rewardsMastercard = "King Soopers Credit Card",
        prepaidDebitCard = "King Soopers REWARDS Prepaid Card",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.kingsoopers.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.kingsoopers.com/i/privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.kingsoopers.com/topic/pharmacy-privacy-notice"
    ),

    /**
     * TALTELIN and UNKNOWN both pass the packageName com.taltelin.mobile, so they derive the same
     * playStoreUrl, though Gson reads them from different JSON names.
     */
    @SerializedName(
        value = "taltelin",
        alternate = ["TALTELIN"]
    )
    /**
     * TALTELIN is one of four entries, with METROMARKET, PICKNSAVE and QFC, that set bannerColor to
     * BLUE. All the others take the RED default.
     */
    TALTELIN(
        displayText = "Taltelin",
        logoResourceId = R.drawable.svg_logo_taltelin,
        logoLaunchResourceId = R.drawable.svg_logo_taltelin_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_taltelin_splash_white,
        bannerUrl = "taltelin.com",
        loyaltyCardProgramName = "Plus Card",
        packageName = "com.taltelin.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/taltelin-co./id403901186",
        bannerKey = "Taltelin",
        bannerUrlName = "taltelin",
        rewardsMastercard = "Taltelin Credit Card",
        prepaidDebitCard = "Taltelin REWARDS Prepaid Card",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.taltelin.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.taltelin.com/i/privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.taltelin.com/topic/pharmacy-privacy-notice",
        bannerColor = BannerColor.BLUE
    ),

    @SerializedName(
        value = "metromarket",
        alternate = ["METROMARKET"]
    )
    /**
     * Shares with PICKNSAVE a separate supportPhone, shorter supportHours, the "Fresh Perks Card"
     * program and a privacyPolicyUrl on a different path from the one most entries use. Its
     * dataCollectionPolicyUrl and pharmacyPrivacyPolicyUrl follow the common pattern.
     */
    METROMARKET(
        displayText = "Metro Market",
        logoResourceId = R.drawable.svg_logo_metromarket,
        logoLaunchResourceId = R.drawable.svg_logo_metromarket_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_metromarket_splash_white,
        bannerUrl = "metromarket.net",
        loyaltyCardProgramName = "Fresh Perks Card",
        packageName = "net.metromarket.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/metro-market/id1205544065",
        bannerKey = "MetroMarket",
        bannerUrlName = "metromarket",
        rewardsMastercard = "Metro Market Credit Card",
        prepaidDebitCard = "",
        supportPhone = "1-866-742-6728",
        supportHours = "7:45 a.m. – 5:00 p.m. Monday through Friday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.metromarket.net/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.metromarket.net/topic/roundy-s-privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.metromarket.net/topic/pharmacy-privacy-notice",
        bannerColor = BannerColor.BLUE
    ),

    @SerializedName(
        value = "owensmarket",
        alternate = ["OWENSMARKET"]
    )
    /**
     * fromKey("owens") returns UNKNOWN, because neither bannerKey nor bannerUrlName is "owens";
     * only "owensmarket", in any case, resolves here.
     */
    OWENS(
        displayText = "Owen's",
        logoResourceId = R.drawable.svg_logo_owens,
        logoLaunchResourceId = R.drawable.svg_logo_owens_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_owens_splash_white,
        bannerUrl = "owensmarket.com",
        loyaltyCardProgramName = "Plus Card",
        packageName = "com.owensmarket.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/owens/id584452377",
        bannerKey = "owensmarket",
        bannerUrlName = "owensmarket",
        rewardsMastercard = "Owen's Credit Card",
        prepaidDebitCard = "Owen's REWARDS Prepaid Card",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.owensmarket.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.owensmarket.com/i/privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.owensmarket.com/topic/pharmacy-privacy-notice"
    ),

    /**
     * The serialized value "payless" differs from the bannerUrlName "pay-less". Both hyphenated
     * casings are listed as alternates, so JSON may carry the plain or the hyphenated spelling and
     * still read as PAYLESS.
     */
    @SerializedName(
        value = "payless",
        alternate = ["PAY-LESS", "pay-less"]
    )
    /**
     * fromKey("payless") matches the bannerKey "Payless" on the first pass. fromKey("pay-less")
     * misses that pass and matches bannerUrlName on the second. Besides RULERFOODS, this is the
     * only entry whose two fromKey names differ by more than case. bannerUrl and all policy links
     * use the hyphenated domain.
     */
    PAYLESS(
        displayText = "Pay Less",
        logoResourceId = R.drawable.svg_logo_payless,
        logoLaunchResourceId = R.drawable.svg_logo_payless_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_payless_splash_white,
        bannerUrl = "pay-less.com",
        loyaltyCardProgramName = "Plus Card",
        packageName = "com.payless.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/pay-less/id584454580",
        bannerKey = "Payless",
        bannerUrlName = "pay-less",
        rewardsMastercard = "Pay Less Credit Card",
        prepaidDebitCard = "Pay Less REWARDS Prepaid Card",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.pay-less.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.pay-less.com/i/privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.pay-less.com/topic/pharmacy-privacy-notice"
    ),

    @SerializedName(
        value = "picknsave",
        alternate = ["PICKNSAVE"]
    )
    /**
     * displayText contains an apostrophe and spaces, while bannerKey "PicknSave" and bannerUrlName
     * "picknsave" contain neither, so fromKey("Pick 'n Save") finds no match and returns UNKNOWN.
     */
    PICKNSAVE(
        displayText = "Pick 'n Save",
        logoResourceId = R.drawable.svg_logo_picknsave,
        logoLaunchResourceId = R.drawable.svg_logo_picknsave_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_picknsave_splash_white,
        bannerUrl = "picknsave.com",
        loyaltyCardProgramName = "Fresh Perks Card",
        packageName = "com.picknsave.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/picknsave/id1205519477",
        bannerKey = "PicknSave",
        bannerUrlName = "picknsave",
        rewardsMastercard = "Pick 'n Save Credit Card",
        prepaidDebitCard = "",
        supportPhone = "1-866-742-6728",
        supportHours = "7:45 a.m. – 5:00 p.m. Monday through Friday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.picknsave.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.picknsave.com/topic/roundy-s-privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.picknsave.com/topic/pharmacy-privacy-notice",
        bannerColor = BannerColor.BLUE
    ),

    @SerializedName(
        value = "qfc",
        alternate = ["QFC"]
    )
    /**
     * bannerKey, bannerUrlName and the serialized name are all "qfc", and displayText is its
     * upper-case form; toString() therefore prints "qfc".
     */
    QFC(
        displayText = "QFC",
        logoResourceId = R.drawable.svg_logo_qfc,
        logoLaunchResourceId = R.drawable.svg_logo_qfc_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_qfc_splash_white,
        bannerUrl = "qfc.com",
        loyaltyCardProgramName = "Advantage Card",
        packageName = "com.qfc.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/qfc/id584457402",
        bannerKey = "qfc",
        bannerUrlName = "qfc",
        rewardsMastercard = "QFC Credit Card",
        prepaidDebitCard = "QFC REWARDS Prepaid Card",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.qfc.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.qfc.com/i/privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.qfc.com/topic/pharmacy-privacy-notice",
        bannerColor = BannerColor.BLUE
    ),

    @SerializedName(
        value = "ralphs",
        alternate = ["RALPHS"]
    )
    /**
     * The last of the three entries that set ccpaConsentFormUrl; like the other two it keeps
     * isFamilyOfStores true and the RED default color.
     */
    RALPHS(
        displayText = "Ralphs",
        logoResourceId = R.drawable.svg_logo_ralphs,
        logoLaunchResourceId = R.drawable.svg_logo_ralphs_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_ralphs_splash_white,
        bannerUrl = "ralphs.com",
        loyaltyCardProgramName = "Rewards Card",
        packageName = "com.ralphs.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/ralphs/id584459861",
        bannerKey = "Ralphs",
        bannerUrlName = "ralphs",
        rewardsMastercard = "Ralphs Credit Card",
        prepaidDebitCard = "Ralphs Rewards Prepaid Card",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.ralphs.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.ralphs.com/i/privacy-policy",
        ccpaConsentFormUrl = "https://www.ralphs.com/content/v2/binary/document/ralphs_consent-1594046603268.pdf",
        pharmacyPrivacyPolicyUrl = "https://www.ralphs.com/topic/pharmacy-privacy-notice"
    ),

    /**
     * These Gson names match the bannerUrlName and not the bannerKey "Ruler Foods", so JSON must
     * carry "rulerfoods" or "RULERFOODS", with no space.
     */
    @SerializedName(
        value = "rulerfoods",
        alternate = ["RULERFOODS"]
    )
    /**
     * This entry reuses the Taltelin logos and Taltelin policy URLs. It leaves appStoreUrl,
     * rewardsMastercard, prepaidDebitCard, pharmacySupportPhone and pharmacyPrivacyPolicyUrl
     * empty. playStoreUrl is still derived from packageName, so it is not empty. Its bannerKey
     * contains a space, which is why a lookup by "rulerfoods" depends on the bannerUrlName pass in
     * fromKey.
     */
    RULERFOODS(
        displayText = "Ruler Foods",
        logoResourceId = R.drawable.svg_logo_taltelin,
        logoLaunchResourceId = R.drawable.svg_logo_taltelin_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_taltelin_splash_white,
        bannerUrl = "rulerfoods.com",
        loyaltyCardProgramName = "Rewards Card",
        packageName = "com.rulerfoods.mobile",
        appStoreUrl = "",
        bannerKey = "Ruler Foods",
        bannerUrlName = "rulerfoods",
        rewardsMastercard = "",
        prepaidDebitCard = "",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "",
        dataCollectionPolicyUrl = "https://www.taltelin.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.taltelin.com/i/privacy-policy",
        pharmacyPrivacyPolicyUrl = "",
        isFamilyOfStores = false
    ),

    /**
     * The serialized value, bannerKey and bannerUrlName are the same string here, and the constant
     * name SMITHS is none of them, so fromKey("SMITHS") returns UNKNOWN.
     */
    @SerializedName(
        value = "smithsfoodanddrug",
        alternate = ["SMITHSFOODANDDRUG"]
    )
    /**
     * This is the only entry that overrides loyaltyCardProgramNameShort. Every other entry's short
     * name equals its full program name; TALTELIN's short name, for example, is "Plus Card".
     */
    SMITHS(
        displayText = "Smith's",
        logoResourceId = R.drawable.svg_logo_smiths,
        logoLaunchResourceId = R.drawable.svg_logo_smiths_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_smiths_splash_white,
        bannerUrl = "smithsfoodanddrug.com",
        loyaltyCardProgramName = "Fresh Values Rewards Card",
        packageName = "com.smithsfoodanddrug.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/smiths/id584462519",
        bannerKey = "smithsfoodanddrug",
        bannerUrlName = "smithsfoodanddrug",
        rewardsMastercard = "Smith's Credit Card",
        prepaidDebitCard = "Smith's REWARDS Prepaid Card",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.smithsfoodanddrug.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.smithsfoodanddrug.com/i/privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.smithsfoodanddrug.com/topic/pharmacy-privacy-notice",
        loyaltyCardProgramNameShort = "Rewards Card"
    ),

    /**
     * Gson writes UNKNOWN as "undefined" and reads "undefined" or any of the five listed
     * alternates into it, so those JSON values all collapse to this one constant. fromKey matches
     * none of these six names, but still returns UNKNOWN for them through its final fallback.
     */
    @SerializedName(
        value = "undefined",
        alternate = [
            "copps",
            "harristeeter",
            "mainandvine",
            "mainandvineshop",
            "marianos"
        ]
    )
    /**
     * The fallback borrows TALTELIN's logos, bannerUrl, packageName, appStoreUrl, support numbers
     * and policy URLs, so an unrecognized banner still shows those links. It differs from TALTELIN
     * in displayText, bannerKey, bannerUrlName and the card names, in isFamilyOfStores being
     * false, and in bannerColor, which stays at the RED default while TALTELIN sets BLUE. fromKey
     * returns this entry for "unknown" through the first pass, since the key matches ignoring
     * case.
     */
    UNKNOWN(
        displayText = "Unknown",
        logoResourceId = R.drawable.svg_logo_taltelin,
        logoLaunchResourceId = R.drawable.svg_logo_taltelin_splash,
        logoLaunchInvertedResourceId = R.drawable.svg_logo_taltelin_splash_white,
        bannerUrl = "taltelin.com",
        loyaltyCardProgramName = "Plus Card",
        packageName = "com.taltelin.mobile",
        appStoreUrl = "https://itunes.apple.com/us/app/taltelin-co./id403901186",
        bannerKey = "Unknown",
        bannerUrlName = "unknown",
        rewardsMastercard = "unknown",
        prepaidDebitCard = "unknown",
        supportPhone = "1-800-576-4377",
        supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday",
        pharmacySupportPhone = "1-855-489-2502",
        dataCollectionPolicyUrl = "https://www.taltelin.com/i/privacy-policy/your-rights-and-choices",
        privacyPolicyUrl = "https://www.taltelin.com/i/privacy-policy",
        pharmacyPrivacyPolicyUrl = "https://www.taltelin.com/topic/pharmacy-privacy-notice",
        isFamilyOfStores = false
    );

    /**
     * Returns bannerKey rather than the constant name, so string templates and logs print
     * "BakersPlus" for BAKERS. No two bannerKeys are equal ignoring case, so fromKey(b.toString())
     * returns b for every entry. name() and valueOf still use the constant name, and Gson writes
     * the SerializedName value instead.
     */
    override fun toString(): String {
        return bannerKey
    }

    /**
     * Holds only fromKey; JvmStatic lets Java callers write Banners.fromKey(key) without going
     * through Companion.
     */
    companion object {
        /**
         * Finds the banner whose key, or else whose URL name, matches the given key, ignoring case.
         *
         * @param bannerKey the banner key or URL name to look up
         * @return the matching banner, or UNKNOWN if none matches
         */
        @JvmStatic
        fun fromKey(bannerKey: String): Banners = values().find {
            // The first pass walks values() in declaration order and keeps the first bannerKey
            // equal to the input, ignoring case. No two bannerKeys differ only by case, so the
            // order never changes the result. fromKey("KINGSOOPERS") stops on this pass at
            // KINGSOOPERS. values() builds a fresh array on each call, so a miss scans two copies.
            it.bannerKey.equals(bannerKey, ignoreCase = true)
        } ?: values().find {
            // Runs only when no bannerKey matched. Every other entry's bannerUrlName equals its
            // bannerKey ignoring case, so only PAYLESS ("pay-less") and RULERFOODS ("rulerfoods")
            // are ever found here. Any input still unmatched, such as "", "BAKERS" or "undefined",
            // yields UNKNOWN, so the result alone cannot tell a failed lookup from the key
            // "unknown".
            it.bannerUrlName.equals(bannerKey, ignoreCase = true)
        } ?: UNKNOWN
    }
}
