/*
 * Builds the buy-and-manage gift card screen from values supplied by an injected view model.
 * onCreate first sets the toolbar as an action bar with an up button, then fills and wires the
 * balance, retailer-purchase and banner-purchase rows. The balance row starts the balance activity
 * directly, while both purchase rows pass a URL to DeepLinkLauncher along with the shared context.
 * The banner-purchase row and its divider are removed when the view model says not to show them.
 */
package com.taltelin.mobile.giftcard.buyandmanage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.taltelin.design.extensions.gone
import com.taltelin.mobile.R
import com.taltelin.mobile.deeplink.DeepLinkLauncher
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem
import com.taltelin.mobile.giftcard.balance.GiftCardBalanceActivity
import com.taltelin.mobile.giftcard.model.BuyAndManageGiftCardsViewModel
import javax.inject.Inject

/**
 * Activity associated with the Buy and Manage Gift Card experience. It is designed following MVI/MVVM pattern:
 *  Model - BuyAndManageGiftCardsViewModel.
 *  View - BuyAndManageGiftCardsActivity.
 */
class BuyAndManageGiftCardsActivity : AbstractMenuFragmentActivity() {

    /**
     * Must be injected before viewModel is first read, because the lazy initializer below uses it.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first access, which is the balance text lookup in onCreate, so injection has to
     * finish before that point.
     */
    private val viewModel: BuyAndManageGiftCardsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[BuyAndManageGiftCardsViewModel::class.java]
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val toolbar = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolbar)

        // The up button needs an action bar, so a missing one fails fast here rather than being
        // silently skipped.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        } ?: throw IllegalStateException("${BuyAndManageGiftCardsActivity::class.java.name} requires an ActionBar")

        val cardBalance: TextView = findViewById(R.id.buy_manage_card_balance)
        cardBalance.text = viewModel.getBannerizedCardBalanceText()
        cardBalance.setOnClickListener {
            val checkCardBalanceIntent = Intent(this, GiftCardBalanceActivity::class.java)
            startActivity(checkCardBalanceIntent)
        }

        val buyRetailGiftCards: TextView = findViewById(R.id.buy_manage_buy_retailer_cards)
        buyRetailGiftCards.setOnClickListener {
            launchBuyRetailerGiftCards()
        }

        initializeBuyBannerGiftCard()
    }

    override fun getNavigationMenuSelection(): ApplicationNavigationItem {
        return ApplicationNavigationFactory.getApplicationNavigationItemById(27)
    }

    private fun initializeBuyBannerGiftCard() {
        // This flag is set once when the view model is created, from whether the banner URL came
        // out blank.
        if (!viewModel.shouldShowBuyBannerGiftCard) {
            // Both the row and its divider rule are gone, so no stray separator remains.
            findViewById<TextView>(R.id.buy_manage_buy_banner_cards).gone()
            findViewById<View>(R.id.buy_manage_buy_banner_cards_rule).gone()
        } else {
            val buyBannerGiftCards: TextView = findViewById(R.id.buy_manage_buy_banner_cards)
            buyBannerGiftCards.text = viewModel.getBannerizedBuyBannerGiftCardsText()
            buyBannerGiftCards.setOnClickListener {
                launchBuyBannerGiftCards()
            }
        }
    }

    private fun launchBuyBannerGiftCards() {
        // The URL is recomputed on each tap from configuration, unlike the retailer URL, which is
        // fixed when the view model is built.
        DeepLinkLauncher.launch(this, taltelinContext, viewModel.getBuyBannerGiftCardUrl())
    }

    private fun launchBuyRetailerGiftCards() {
        DeepLinkLauncher.launch(this, taltelinContext, viewModel.buyRetailerGiftCardsUrl)
    }

    override fun getLayoutId(): Int = R.layout.buy_manage_gift_cards
}
