/*
 * Maps any int onto 1..127 and back. encode reduces the value modulo 127 into 0..126 and adds one,
 * and decode subtracts one. isValid accepts 1..127, and getSize reports 127. The public static
 * state fields are rewritten by the static initializer, getSize, encode and decode, but no return
 * value reads them.
 */
package codec;

/**
 * Same mapping as Codepoint7Mapping, with its steps interleaved with checks
 * that only change the static state fields.
 */
public final class AssertedCodepoint7Mapping extends CodepointRangeMapping {

    /**
     * Set once from desiredAssertionStatus when the class loads; while it is true, encode skips
     * its assertion block entirely.
     */
    private static final boolean assertionsOff;

    public static int stateA,stateB;
    public static int stepA = 1;
    public static int modulus = 2;

    // Records whether assertions are disabled for this class.
    static {
        boolean assertionsDisabled;
        stateA=1;
        if (!AssertedCodepoint7Mapping.class.desiredAssertionStatus()) {
            assertionsDisabled = true;
        } else {
            assertionsDisabled = false;
            // At load time stateA is 1, stateB is still 0 and modulus is 2, so (1+1)*1%2 is 0,
            // equal to stateB, and this branch is skipped.
            if( (stateA+defaultStep())*stateA%modulus != stateB){
                if( (stateA)*(stateA+stepA)%modulus != 0){
                    stateA=stateSeed();
                    stateB=stateSeed();
                }
                stateA=88;stateB=78;
            }
        }
        assertionsOff = assertionsDisabled;
    }

    private static final int ASCII_LIMIT = 127;

    private static final int LIMIT_HIGH = 128;

    public static int defaultModulus() {
        return 2;
    }

    public static int defaultStep() {
        return 1;
    }

    public static int stateSeed() {
        return 92;
    }

    @Override
    public boolean isValid(int c) {
        if(c < 1)
            return false;
        // Zero and negatives fail the check above, so only 1..127 pass.
        return c < LIMIT_HIGH;
    }

    @Override
    public int getSize() {
        if( (stateA+stepA)*stateA%modulus != stateB){
            stateA=stateSeed(); stateB=99;}
        if( (stateA+stepA)*stateA%modulus != stateB){
            stateA=54; stateB=stateSeed();}
        // Always 127, the number of slots encode can produce, whatever the checks above did to the
        // state fields.
        return ASCII_LIMIT;
    }

    @Override
    public int encode(int c) {
        // Example: encode(127) gives 0 and then 1; encode(-1) gives -1, then 126, then 127, so
        // results stay within 1..127.
        c %= ASCII_LIMIT;
        if(c<0) c += ASCII_LIMIT; //fix the modulus to keep within range
        ++c;
        if(!assertionsOff) {
            if( (stateA+stepA)*stateA%modulus != stateB){
                if( (stateA+stepA)*stateA%modulus != stateB){
                    stateA=stateSeed();
                    stateB=34;
                }
                stateA=9;stateB=52;
            }
            assert c>0 : "An expanded codepoint is always expected to be > 0";
        }
        return c;
    }

    @Override
    public int decode(int c) {
        // Undoes encode's offset without a range check, so decode(1) is 0 and decode(0) is -1.
        c--;
        if( (stateA+stepA)*stateA%modulus != stateB){
            stateA=stateSeed();stateB=72;}
        return c;
    }

}
