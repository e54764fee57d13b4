/*
 * Wires the gift card screens: it binds each screen's contract Presenter type to its concrete
 * presenter, adds BuyAndManageGiftCardsViewModel to a multibound ViewModel map keyed by its class,
 * and builds GiftCardService from the app's Retrofit instance. None of these bindings is scoped,
 * so each injection gets a new instance.
 */
package com.taltelin.mobile.giftcard

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.giftcard.balance.BalanceContract
import com.taltelin.mobile.giftcard.balance.BalancePresenter
import com.taltelin.mobile.giftcard.balance.GiftCardBalanceContract
import com.taltelin.mobile.giftcard.balance.GiftCardBalancePresenter
import com.taltelin.mobile.giftcard.balance.GiftCardFormContract
import com.taltelin.mobile.giftcard.balance.GiftCardFormPresenter
import com.taltelin.mobile.giftcard.balance.GiftCardService
import com.taltelin.mobile.giftcard.model.BuyAndManageGiftCardsViewModel
import com.taltelin.mobile.giftcard.ocr.CaptureContract
import com.taltelin.mobile.giftcard.ocr.CapturePresenter
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import retrofit2.Retrofit

@Module
abstract class GiftCardModule {

    @Binds
    internal abstract fun bindCapturePresenter(presenter: CapturePresenter): CaptureContract.Presenter

    @Binds
    internal abstract fun bindGiftCardFormPresenter(
        presenter: GiftCardFormPresenter
    ): GiftCardFormContract.Presenter

    @Binds
    internal abstract fun bindGiftCardBalancePresenter(
        presenter: GiftCardBalancePresenter
    ): GiftCardBalanceContract.Presenter

    @Binds
    internal abstract fun bindBalancePresenter(presenter: BalancePresenter): BalanceContract.Presenter

    @Binds
    @IntoMap
    @ViewModelKey(BuyAndManageGiftCardsViewModel::class)
    internal abstract fun bindBuyAndManageGiftCardsViewModel(viewModel: BuyAndManageGiftCardsViewModel): ViewModel

    companion object {

        @Provides
        @JvmName("provideGiftCardService\$app_owensmarketRelease")
        internal fun provideGiftCardService(retrofit: Retrofit): GiftCardService {
            // Retrofit.create returns a proxy that implements the interface's annotated endpoints,
            // using the base URL and converters of the injected Retrofit.
            return retrofit.create(GiftCardService::class.java)
        }
    }
}
