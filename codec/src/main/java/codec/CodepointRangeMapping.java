package codec;

/**
 * A mapping of codepoints onto a range: its size, which codepoints it takes, and the two directions.
 */
public abstract class CodepointRangeMapping {

    public abstract int getSize();

    public abstract boolean isValid(int c);

    public abstract int encode(int c);

    public abstract int decode(int c);
}
