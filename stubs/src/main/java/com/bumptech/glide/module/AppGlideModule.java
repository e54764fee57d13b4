// Stand-in for Glide's AppGlideModule (Glide is not served here): the base class of the app's
// module, with nothing to configure, since the stand-in loader has no caches or registries.
package com.bumptech.glide.module;

public abstract class AppGlideModule {
}
