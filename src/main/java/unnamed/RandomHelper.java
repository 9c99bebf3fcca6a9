/*
 * One static Random serves every call.
 */
package unnamed;

import java.util.Random;

/**
 * Random numbers.
 */
public class RandomHelper {

    private static final Random RANDOM = new Random();

    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    /**
     * A number from min to max, both included.
     */
    public static int nextInt(int min, int max) {
        // max - min + 1 must be positive, or Random.nextInt throws; for example, nextInt(3, 5)
        // draws 0 to 2 and returns 3 to 5.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
