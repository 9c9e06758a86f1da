/*
 * randomRanged returns an int from min inclusive to max exclusive, so randomRanged(0, 9) gives 0
 * through 8.
 */
package io.beltetro.minecraft;

public class Utils {    
    public static int randomRanged(final int min, final int max) {
        return (int) (Math.random() * (max - min) + min);
    }   
}
