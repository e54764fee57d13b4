package com.taltelin.mobile.media.dagger

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.media.viewmodel.TaltelinMediaPlayerViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.multibindings.IntoMap

/**
 * Module to facilitate injection of the video player
 */
@dagger.Module
internal abstract class TaltelinMediaPlayerModule {
    /**
     * Binds the TaltelinMediaPlayerViewModel into the ViewModel map
     */
    @Binds
    @IntoMap
    @ViewModelKey(TaltelinMediaPlayerViewModel::class)
    internal abstract fun bindTaltelinMediaPlayerViewModel(
            taltelinMediaPlayerViewModel: TaltelinMediaPlayerViewModel
    ): ViewModel
}
