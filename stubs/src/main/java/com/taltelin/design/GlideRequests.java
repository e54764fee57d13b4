// Stand-in for the GlideRequests class that Glide's annotation processor would generate (Glide is
// not served here): starts a request for a model.
package com.taltelin.design;

import android.content.Context;
import android.view.View;

public final class GlideRequests {
    private final Context context;

    GlideRequests(Context context) {
        this.context = context;
    }

    /**
     * The model may be a Drawable, a Bitmap, a drawable resource id, a byte array, a File, a Uri
     * or a String path or uri.
     */
    public GlideRequest load(Object model) {
        return new GlideRequest(context, model);
    }

    /** The view's request still loading, if any, sets nothing. */
    public void clear(View view) {
        GlideRequest.clear(view);
    }
}
