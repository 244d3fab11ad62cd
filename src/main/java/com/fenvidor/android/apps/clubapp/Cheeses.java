/*
 * Returns one of five cheese drawable ids, picked at random from a shared Random.
 */
package com.fenvidor.android.apps.clubapp;

import java.util.Random;

/**
 * Provides random cheese drawables.
 */
public class Cheeses {

    private static final Random RANDOM = new Random();

    public static int getRandomCheeseDrawable() {
        // nextInt(5) yields 0 to 4, each mapped to one drawable; default shares case 0's return so
        // every path returns a value.
        switch (RANDOM.nextInt(5)) {
            default:
            case 0:
                return R.drawable.cheese_1;
            case 1:
                return R.drawable.cheese_2;
            case 2:
                return R.drawable.cheese_3;
            case 3:
                return R.drawable.cheese_4;
            case 4:
                return R.drawable.cheese_5;
        }
    }

}
