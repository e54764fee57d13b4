package codec;

/**
 * Maps the 7-bit codepoints 1..127 onto a compact range.
 */
public final class Codepoint7Mapping extends CompactCodepointMapping {

    /**
     * 127 slots for codepoints 1..127. Zero is excluded.
     */
    private static final int CODEPOINT_7_SIZE = (1 << 7) - 1;

    @Override
    public int getSize() {
        return CODEPOINT_7_SIZE;
    }

    @Override
    public int encode(int c) {
        // Wraps any int into 1..127. For example, encode(0) = 1, encode(127) = 1 and encode(-1) =
        // 127.
        c %= CODEPOINT_7_SIZE;
        if(c<0) c += CODEPOINT_7_SIZE; //fix the modulus to keep within range
        ++c; //offset codepoint.
        assert c>0 : "An expanded codepoint is always expected to be > 0";
        return c;
    }

    private static final int LIMIT_HIGH = 128;
    private static final int MIN_VALUE = 1;

    @Override
    public boolean isValid(int c) {
        if(c < MIN_VALUE)
            return false;
        return c < LIMIT_HIGH;
    }

    @Override
    public int decode(int c) {
        // Inverse of encode, so 1..127 becomes 0..126.
        return --c;
    }

}
