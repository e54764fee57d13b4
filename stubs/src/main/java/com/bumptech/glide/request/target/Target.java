// Stand-in for Glide's Target (Glide is not served here): what a request loads into.
package com.bumptech.glide.request.target;

public interface Target<R> {
    /** Shows the loaded resource, or clears the target when it is null. */
    void onResourceReady(R resource);
}
