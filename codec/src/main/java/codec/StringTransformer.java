package codec;

/**
 * Entry point of the callers that hide their strings: hands each call to TransformRegistry.
 */
public final class StringTransformer {
    private StringTransformer() {
    }

    public static String transformPair(String in, char a, char salt) {
        return TransformRegistry.transformPair(in, a, salt);
    }

    public static String transformTriple(String in, char a, char b, char salt) {
        return TransformRegistry.transformTriple(in, a, b, salt);
    }
}
