package com.alnemex.zx.metome.utils;

import java.util.Random;

/**
 * Random numbers for list decoration and animations.
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /**
     * A number in [0, max); 0 when max is not positive.
     */
    public static int getRandom(int max) {
        if (max <= 0) {
            return 0;
        }
        return RANDOM.nextInt(max);
    }

    /**
     * n distinct numbers from [min, max) in random order, or null when the range holds fewer than
     * n numbers.
     */
    public static int[] randomCommon(int min, int max, int n) {
        // n equal to max - min gives every number in random order. n of 0 gives an empty array.
        if (n < 0 || n > max - min) {
            return null;
        }
        int[] pool = new int[max - min];
        for (int i = 0; i < pool.length; i++) {
            pool[i] = min + i;
        }
        int[] result = new int[n];
        for (int i = 0; i < n; i++) {
            // j is drawn from the unused tail [i, length), so no number repeats. Example: min 3,
            // max 6 gives the pool 3, 4, 5.
            int j = i + RANDOM.nextInt(pool.length - i);
            int tmp = pool[i];
            pool[i] = pool[j];
            pool[j] = tmp;
            result[i] = pool[i];
        }
        return result;
    }
}
