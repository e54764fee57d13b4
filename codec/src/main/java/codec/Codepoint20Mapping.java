/*
 * Maps any int onto the supplementary range 0x10000..0x10FFFF and back. encode takes a
 * non-negative remainder modulo 2^20 and adds 0x10000, and decode subtracts 0x10000. isValid
 * accepts exactly that range.
 */
package codec;

/**
 * Maps the supplementary codepoints 0x10000..0x10FFFF onto a compact range.
 */
public final class Codepoint20Mapping extends CompactCodepointMapping {

    /**
     * 2^20 = 0x100000 equals the count of codepoints from 0x10000 to 0x10FFFF.
     */
    private static final int CODEPOINT_20_SIZE = (1 << 20);

    private static final int SUPPLEMENTARY_START = 0x10000;

    private static final int UNICODE_END = 0x10FFFF + 1;

    @Override
    public int getSize() {
        return CODEPOINT_20_SIZE;
    }

    @Override
    public int encode(int c) {
        c %= CODEPOINT_20_SIZE;
        if(c<0) c += CODEPOINT_20_SIZE; //fix the modulus to keep within range
        // Example: encode(0) is 0x10000, and encode(-1) becomes 0xFFFFF and then 0x10FFFF.
        return c+SUPPLEMENTARY_START;
    }

    @Override
    public boolean isValid(int c) {
        if(c < SUPPLEMENTARY_START)
            return false;
        return c < UNICODE_END;
    }

    @Override
    public int decode(int c) {
     assert c>=SUPPLEMENTARY_START : "A pre-compacted codepoint should be greater than " + SUPPLEMENTARY_START;
     // decode(0x10000) is 0; with assertions disabled, smaller inputs give negative results.
     return c- SUPPLEMENTARY_START;
    }

}
