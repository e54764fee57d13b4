/*
 * Maps any int onto zero or 128..2047 and back. encode reduces the value modulo 1921, keeps zero
 * as zero and shifts every other remainder up by 127. decode reverses that shift. isValid accepts
 * exactly zero and 128..2047.
 */
package codec;

/**
 * Maps zero and the codepoints 128..2047 onto a compact range.
 */
public final class Codepoint11Mapping extends CompactCodepointMapping {

    /**
     * 2048 - 127 = 1921 slots: zero plus the 1920 values 128..2047.
     */
    private static final int CODEPOINT_11_SIZE = (1 << 11) - 127;

    private static final int ASCII_LIMIT = 127;

    private static final int TWO_BYTE_LIMIT = 2048;

    @Override
    public int getSize() {
        return CODEPOINT_11_SIZE;
    }

    @Override
    public int encode(int c) {
        c %= CODEPOINT_11_SIZE;
        // Any multiple of 1921, negative ones included, ends up here, so encode(1921) and
        // encode(-1921) are both 0.
        if (0 == c) {
            return 0;
        }
        // Handle negative mod
        if (c < 0) {
            c += CODEPOINT_11_SIZE;
        }
        // Example: encode(1) gives 128 and encode(1920) gives 2047; encode(-1) becomes 1920 and
        // then 2047.
        c += ASCII_LIMIT;
        assert c>=127 : "An expanded 11-bit code point should be greater than 127";
        return c;
    }

    @Override
    public boolean isValid(int c) {
        if(c < 0)
            return false;
        if(c > 0 && c < 128) //Zero should be allowed here.
            return false;
        return c < TWO_BYTE_LIMIT;
    }

    @Override
    public int decode(int c) {
        if(0 == c)
            return 0;
        assert c - ASCII_LIMIT > 0 : "A compacted codepoint is always expected to be > 0";
        // decode(128) gives 1 and decode(2047) gives 1920, matching encode's inputs within
        // 0..1920.
        return c - ASCII_LIMIT;
    }
}
