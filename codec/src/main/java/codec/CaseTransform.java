package codec;

/**
 * One of the registry's triple transforms. The project's transform tables are not part of this source: this
 * stand-in leaves its input as it is and reveals nothing (hidden strings stay hidden, see README).
 */
final class CaseTransform implements TripleTransform {
    @Override
    public String transform(String in, char a, char b) {
        return in;
    }
}
