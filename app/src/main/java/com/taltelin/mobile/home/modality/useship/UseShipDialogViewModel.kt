package com.taltelin.mobile.home.modality.useship

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * View model of [UseShipDialogFragment]. The dialog's hosts send its analytics themselves.
 */
class UseShipDialogViewModel @Inject constructor() : ViewModel()
