// Stand-in for the letter-avatar library's colour generator: b is the generator of material colours,
// c its colours and d the Random that callers pick one with.
package com.a.a.a;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class a_2 {
    public static final a_2 b = new a_2(Arrays.asList(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65,
            0xffd4e157, 0xffffd54f, 0xffffb74d, 0xffa1887f, 0xff90a4ae));

    public final List<Integer> c;
    public final Random d = new Random(System.currentTimeMillis());

    private a_2(List<Integer> colours) {
        c = colours;
    }
}
