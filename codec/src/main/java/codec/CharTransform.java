package codec;

/**
 * A transform of a string under one key, as TransformRegistry.transformPair applies it.
 */
public interface CharTransform {
    String transform(String in, char a);
}
