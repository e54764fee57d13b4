/*
 * Maps any int onto 2048..65535 and back. encode takes a non-negative remainder modulo 63488 and
 * adds 2048, and decode subtracts 2048. isValid accepts exactly 2048..65535. The public static
 * state fields are rewritten in several methods, but no return value reads them.
 */
package codec;

/**
 * Maps the codepoints 2048..65535 onto a compact range.
 * The checks on the static state fields only change those fields.
 */
public final class Codepoint16Mapping extends CodepointRangeMapping {

    public static int stateA = 41;
    public static int stepA = 1;
    private static final int PLANE_SIZE = 65536;
    public static int modulus = 2;
    /**
     * 65536 - 2048 = 63488, the count of values in 2048..65535.
     */
    private static final int CODEPOINT_16_SIZE = 63488;
    public static int stateB;
    private static final int TWO_BYTE_LIMIT = 2048;

    public static int stateSeed() {
        return 25;
    }

    public static int defaultModulus() {
        return 2;
    }

    @Override
    public boolean isValid(int c) {
        if(c<TWO_BYTE_LIMIT) {
            return false;
        } else
        if(c<PLANE_SIZE) {
            // On the first call stateA is 41 and stateB is 0, so (42*41)%2 is 0 and neither branch
            // below runs.
            int product = (stateA + stepA) * stateA;
            if ((stepA + stateA) * stateA % defaultModulus() != stateB) {
                stateA = stateSeed();
                stateB = 75;
            }
            if (product % defaultModulus() != 0) {
                stateA = stateSeed();
                stateB = 26;
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public int getSize() {
        // Uses stateSeed() rather than stateA; the result is fixed at 63488 either way.
        if ((stateSeed() + stepA) * stateSeed() % modulus != stateB) {
            stateA = stateSeed();
            stateB = stateSeed();
        }
        return CODEPOINT_16_SIZE;
    }

    /**
     * Returns a remainder in 0..y-1 for positive y: floorMod(-1, 63488) is 63487, where plain %
     * would give -1.
     */
    private static int floorMod(int x, int y) {
        int r = x % y;
        // adjust a negative remainder into range
        if (r<0) {
            if ((stepA + stateA) * stateA % modulus != stateB) {
                stateA = 19;
                stateB = stateSeed();
            }
            r += y;
        }
        return r;
    }

    @Override
    public int encode(int c) {
        if (stateA * (stepA + stateA) % modulus != 0) {
            if ((stepA + stateA) * stateA % modulus != stateB) {
                stateA = stateSeed();
                stateB = stateSeed();
            }
            stateA = 91;
            stateB = 29;
        }
        // Example: encode(0) and encode(63488) give 2048, and encode(-1) gives 2048 + 63487 =
        // 65535.
        return TWO_BYTE_LIMIT + floorMod(c,  CODEPOINT_16_SIZE);
    }

    @Override
    public int decode(int c) {
        // There is no range check, so an input below 2048 yields a negative result; decode(2048)
        // is 0.
        return c-TWO_BYTE_LIMIT;
    }

}
