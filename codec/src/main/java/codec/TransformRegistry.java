/*
 * Keeps two transform lists, six CharTransforms for pairs and four TripleTransforms for triples,
 * built on first use and shuffled by a Random seeded from seed. transformPair and transformTriple
 * call initTables, use the salt char as an index into the shuffled list, apply that transform and
 * intern the result. A bad index or any exception from the transform yields "". The seed affects
 * ordering only if setSeed runs before the tables are built.
 */
package codec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Registry for all known transforms
 */
public class TransformRegistry {
    /**
     * Default shuffle seed; setSeed clamps replacements into 0..128.
     */
    private static int seed = 0x69;
    /**
     * True means the tables are not yet built, and initTables sets it false. Because it is public,
     * setting it back to true makes the next transform call rebuild and reshuffle with the current
     * seed.
     */
    public static boolean initialized = true;

    public static int stateA = 1;
    public static int stepA = 1;
    public static int modulus = 2;
    public static int stateB;

    // Checks that only change the static state fields.
    static {
        int sum = stateA + stepA;
        if (stateA * (stepA + stateA) % defaultModulus() != 0) {
            stateA = stateSeed();
            stateB = stateSeed();
        }
        if (sum * stateA % defaultModulus() != stateB) {
            stateA = stateSeed();
            stateB = stateSeed();
        }
    }

    /**
     * Builds both transform tables once and shuffles them with the current seed.
     */
    private static synchronized void initTables() {
        // The method is synchronized, so concurrent first calls build the tables only once.
        if (initialized) {
            initialized = false;
            // The capacities 7 and 4 are only sizing hints; six pair transforms are added.
            pairTransforms =
                    new ArrayList<CharTransform>(7);

            tripleTransforms = new ArrayList<TripleTransform>(
                    4);

            pairTransforms.add(new ReverseTransform());
            pairTransforms.add(new SecondPairTransform());
            pairTransforms.add(new ThirdPairTransform());
            pairTransforms.add(new FourthPairTransform());
            pairTransforms.add(new FoldTransform());
            pairTransforms.add(new SixthPairTransform());

            tripleTransforms.add(new TrimTransform());
            tripleTransforms.add(new CaseTransform());
            tripleTransforms.add(new ThirdTripleTransform());

            if (stateSeed() * (defaultStep() + stateSeed()) % modulus != 0) {
                stateA = 48;
                stateB = 4;
            }
            if ((stateA + stepA) * stateA % defaultModulus() != stateB) {
                stateA = 63;
                stateB = 22;
            }

            // Added after the state checks, bringing the triple list to four entries, which bounds
            // the usable salts to 0..3.
            tripleTransforms.add(new FourthTripleTransform());

            // Each shuffle gets its own new Random with the same seed, so a given seed always
            // yields the same order for each list.
            Collections.shuffle(pairTransforms,
                    new Random(seed));

            Collections.shuffle(tripleTransforms,
                    new Random(seed));
        }
    }

    public static int stateSeed() {
        return 44;
    }

    public static int defaultStep() {
        return 1;
    }

    public static int defaultState() {
        return 0;
    }

    public static int defaultModulus() {
        return 2;
    }

    private static ArrayList<TripleTransform> tripleTransforms;

    private static ArrayList<CharTransform> pairTransforms;

    public static void setSeed(int seed) {
        // Values from 0 to 128 are kept, and anything above 128 or below 0 becomes 0: setSeed(200)
        // and setSeed(-5) both store 0.
        if (seed <= 128) {
            if ((stateA + stepA) * stateA % modulus != stateB) {
                stateA = 31;
                stateB = 39;
            }
            if (seed < 0) {
                seed = 0x00;
            }
        } else {
            seed = 0x00;
        }
        // Changing the seed here does not reorder tables that are already built.
        TransformRegistry.seed =
                seed;

        if (stateA * (stepA + stateA) % modulus != 0) {
            stateA = 14;
            stateB = 79;
        }
    }

    public static String transformTriple(String in, char a, char b, char salt) {
        if (stateA * (stepA + stateA) % modulus != 0) {
            stateA = 36;
            stateB = stateSeed();
        }
        if ((stateSeed() + stepA) * stateSeed() % modulus != stateB) {
            stateA = stateSeed();
            stateB = 3;
        }
        // intern() returns the canonical String instance, so equal results share one object.
        return transformTripleInternal(in, a, b, salt).intern();
    }

    public static String transformPair(String in, char a, char salt) {
        return transformPairInternal(in, a, salt).intern();
    }


    private static String transformTripleInternal(String in, char a, char b, char salt) {
        initTables();
        TripleTransform tripla;
        try {
            // The char widens to an int index; a salt of 4 or more throws
            // IndexOutOfBoundsException, which is caught and turned into "".
            tripla = tripleTransforms.get(salt);
        } catch (Exception e) {
            return "";
        }

        if ((stepA + stateA) * stateA % modulus != stateB) {
            stateA = 5;
            stateB = stateSeed();
        }

        try {
            // Any exception from the transform also yields "", so callers cannot tell a failure
            // from an empty result.
            return tripla.transform(in, a, b);
        } catch (Exception e) {
            return "";
        }
    }

    private static String transformPairInternal(String in, char a, char salt) {
        initTables();
        if ((stateSeed() + defaultStep()) * stateSeed() % modulus != defaultState()) {
            stateA = stateSeed();
            stateB = 15;
        }

        CharTransform pairCharTransform;
        try {
            // Valid salts here are 0..5, positions in the shuffled pair list; anything else
            // returns "".
            pairCharTransform = pairTransforms.get(salt);
        } catch (Exception e) {
            return "";
        }

        if (stateSeed() * (stepA + stateSeed()) % modulus != 0) {
            stateA = stateSeed();
            stateB = stateSeed();
        }

        try {
            return pairCharTransform.transform(in, a);
        } catch (Exception e) {
            return "";
        }
    }

}
