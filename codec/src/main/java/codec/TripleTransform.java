package codec;

/**
 * A transform of a string under two keys, as TransformRegistry.transformTriple applies it.
 */
public interface TripleTransform {
    String transform(String in, char a, char b);
}
