package codec;

/**
 * A codepoint range mapping whose range starts right after zero.
 */
public abstract class CompactCodepointMapping extends CodepointRangeMapping {
}
