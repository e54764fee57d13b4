package com.fenrolor.flyerkit;

/**
 * Flyer Kit resources.
 */
public final class R {
    private R() {}

    public static final class drawable {
        public static final int flyer_background = 0x7F080177;
        public static final int flyer_background_tiled = 0x7F080178;

        private drawable() {}
    }
}
