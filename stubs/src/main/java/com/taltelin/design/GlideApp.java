// Stand-in for the GlideApp class that Glide's annotation processor would generate from the design
// library's @GlideModule KdsGlide (Glide is not served here). It hands out GlideRequests that load
// local images and fetch http(s) ones, with no caches.
package com.taltelin.design;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class GlideApp {
    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return new GlideRequests(context);
    }

    public static GlideRequests with(View view) {
        return new GlideRequests(view.getContext());
    }

    public static GlideRequests with(Fragment fragment) {
        return new GlideRequests(fragment.requireContext());
    }
}
