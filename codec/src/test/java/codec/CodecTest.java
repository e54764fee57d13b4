package codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CodecTest {

    /** Each caller's name hands its call to TransformRegistry, which decodes nothing: the input comes back, interned. */
    @Test
    public void callersGetTheirInputBackThroughTheRegistry() {
        assertSame("abc", StringCodec.transformPair(new String("abc"), 'a', '\u0005'));
        assertSame("abc", StringTransformer.transformTriple(new String("abc"), 'a', 'b', '\u0003'));
        assertEquals("abc", StringDecoder.decodeWithThreeKeys("abc", 'a', 'b', '\0'));
    }

    @Test
    public void sevenBitMappingWrapsIntoItsRangeAndBack() {
        CodepointRangeMapping m = new Codepoint7Mapping();
        assertEquals(127, m.getSize());
        assertEquals(1, m.encode(0));
        assertEquals(1, m.encode(127));
        assertEquals(127, m.encode(-1));
        for (int c = 0; c < 127; c++) {
            assertEquals(c, m.decode(m.encode(c)));
        }
        assertFalse(m.isValid(0));
        assertTrue(m.isValid(127));
        assertFalse(m.isValid(128));
    }

    @Test
    public void sixteenBitMappingTakesOnlyItsPlaneRange() {
        CodepointRangeMapping m = new Codepoint16Mapping();
        assertEquals(63488, m.getSize());
        assertFalse(m.isValid(2047));
        assertTrue(m.isValid(2048));
        assertTrue(m.isValid(65535));
        assertFalse(m.isValid(65536));
        assertEquals(65535, m.encode(-1));
        for (int c = 0; c < 63488; c += 997) {
            assertEquals(c, m.decode(m.encode(c)));
        }
    }

    @Test
    public void aSaltWithNoTransformGivesAnEmptyString() {
        assertEquals("", StringDecoder.decodeWithTwoKeys("x", 'a', (char) 100));
        assertEquals("", StringCodec.transformTriple("x", 'a', 'b', (char) 100));
    }
}
