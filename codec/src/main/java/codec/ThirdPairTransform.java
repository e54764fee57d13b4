package codec;

/**
 * One of the registry's pair transforms. The project's transform tables are not part of this source: this
 * stand-in leaves its input as it is and reveals nothing (hidden strings stay hidden, see README).
 */
final class ThirdPairTransform implements CharTransform {
    @Override
    public String transform(String in, char a) {
        return in;
    }
}
