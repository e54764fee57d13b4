/*
 * Declares the application's Glide module for Glide's annotation processor.
 */
package com.taltelin.design

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class KdsGlide : AppGlideModule()
