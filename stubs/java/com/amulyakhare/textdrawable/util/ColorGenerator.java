// Stand-in for the letter-avatar library's colour generator: MATERIAL is the generator of material
// colours, colors its colours and random the Random that callers pick one with.
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ColorGenerator {
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65,
            0xffd4e157, 0xffffd54f, 0xffffb74d, 0xffa1887f, 0xff90a4ae));

    /**
     * The colour list and Random are public here, and callers pick from them directly. The library
     * keeps them private and offers getRandomColor() and getColor(key).
     */
    public final List<Integer> colors;
    public final Random random = new Random(System.currentTimeMillis());

    private ColorGenerator(List<Integer> colours) {
        colors = colours;
    }
}
