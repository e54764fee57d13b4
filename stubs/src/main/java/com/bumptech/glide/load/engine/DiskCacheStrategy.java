// Stand-in for Glide's DiskCacheStrategy (Glide is not served here): requests accept it, but the
// stand-in loader keeps no disk cache, so every load reads its source again.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy AUTOMATIC = new DiskCacheStrategy("AUTOMATIC");

    private final String name;

    private DiskCacheStrategy(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
