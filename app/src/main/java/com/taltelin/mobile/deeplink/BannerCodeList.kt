package com.taltelin.mobile.deeplink

/**
 * Contains a banner list used to validate a banner code parsed from a deeplink URL.
 */
object BannerCodeList {

    // TALTELIN
    private const val BANNER_TALTELIN = "Taltelin"
    /**
     * Every key must be upper case, because validateBannerCode upper-cases its input before the
     * lookup. For example, "k1" becomes "K1" and matches.
     */
    private const val BANNER_TALTELIN_KEY = "K1"

    // FOOD 4 LESS - FREMONT
    private const val BANNER_FOODFORLESS_FREMONT = "Food4LessFremont"
    /**
     * Only the keys are checked during validation, so the display names may use any casing, such
     * as "owensmarket" or "Food4Less".
     */
    private const val BANNER_FOODFORLESS_FREMONT_KEY = "F1"

    // FOOD 4 LESS
    private const val BANNER_FOODFORLESS = "Food4Less"
    private const val BANNER_FOODFORLESS_KEY = "F2"

    // FOODSCO
    private const val BANNER_FOODSCO = "FoodsCo"
    private const val BANNER_FOODSCO_KEY = "F3"

    // GERBES
    private const val BANNER_GERBES = "Gerbes"
    private const val BANNER_GERBES_KEY = "G1"

    // BAKERSPLUS
    private const val BANNER_BAKERSPLUS = "BakersPlus"
    private const val BANNER_BAKERSPLUS_KEY = "B1"

    // OWENSMARKET
    private const val BANNER_OWNESMARKET = "owensmarket"
    private const val BANNER_OWENSMARKET_KEY = "O1"

    // PAYLESS
    private const val BANNER_PAYLESS = "Payless"
    private const val BANNER_PAYLESS_KEY = "P1"

    // SMITHS FOOD AND DRUG
    private const val BANNER_SMITHSFOODANDDRUG = "SmithsFoodAndDrug"
    private const val BANNER_SMITHSFOODANDDRUG_KEY = "S1"

    // RALPHS
    private const val BANNER_RALPHS = "Ralphs"
    private const val BANNER_RALPHS_KEY = "R1"

    // QFC
    private const val BANNER_QRF = "qfc"
    private const val BANNER_QFC_KEY = "Q1"

    // KINGSOOPERS
    private const val BANNER_KINGSOOPERS = "kingsoopers"
    private const val BANNER_KINGSOOPERS_KEY = "K2"

    // JAYCFOODS
    private const val BANNER_JAYCFOODS = "jaycfoods"
    private const val BANNER_JAYCFOODS_KEY = "J1"

    // FRYSFOODS
    private const val BANNER_FRYSFOODS = "FrysFood"
    private const val BANNER_FRYSFOOD_KEY = "F4"

    // DILLONS
    private const val BANNER_DILLONS = "Dillons"
    private const val BANNER_DILLONS_KEY = "D1"

    // CITYMARKET
    private const val BANNER_CITYMARKET = "CityMarket"
    private const val BANNER_CITYMARKET_KEY = "C1"

    // FREDMEYER
    private const val BANNER_FREDMEYER = "FredMeyer"
    private const val BANNER_FREDMEYER_KEY = "F5"


    /**
     * mapOf silently keeps the last value when a key repeats. A new banner therefore needs a key
     * that is not already used, or it will replace an existing banner.
     */
    private val bannerCodeList: Map<String, String> = mapOf(BANNER_TALTELIN_KEY to BANNER_TALTELIN,
    BANNER_FOODFORLESS_FREMONT_KEY to BANNER_FOODFORLESS_FREMONT,
    BANNER_FOODFORLESS_KEY to BANNER_FOODFORLESS,
    BANNER_FOODSCO_KEY to BANNER_FOODSCO,
    BANNER_GERBES_KEY to BANNER_GERBES,
    BANNER_BAKERSPLUS_KEY to BANNER_BAKERSPLUS,
    BANNER_OWENSMARKET_KEY to BANNER_OWNESMARKET,
    BANNER_PAYLESS_KEY to BANNER_PAYLESS,
    BANNER_SMITHSFOODANDDRUG_KEY to BANNER_SMITHSFOODANDDRUG,
    BANNER_RALPHS_KEY to BANNER_RALPHS,
    BANNER_QFC_KEY to BANNER_QRF,
    BANNER_KINGSOOPERS_KEY to BANNER_KINGSOOPERS,
    BANNER_JAYCFOODS_KEY to BANNER_JAYCFOODS,
    BANNER_FRYSFOOD_KEY to BANNER_FRYSFOODS,
    BANNER_DILLONS_KEY to BANNER_DILLONS,
    BANNER_CITYMARKET_KEY to BANNER_CITYMARKET,
    BANNER_FREDMEYER_KEY to BANNER_FREDMEYER
    )

    /**
     * Validate the banner code from a deeplink URL.
     *
     * @param bannerCode The banner code from a deeplink URL.
     * @return true if bannerCode is a known banner key (case-insensitive), otherwise false.
     */

    fun validateBannerCode(bannerCode: String): Boolean = bannerCodeList.containsKey(bannerCode.toUpperCase())

}
