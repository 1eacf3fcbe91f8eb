// Stand-in for the Banner 1.4 library (not served by any registry here): page change animations.
package com.youth.banner;

/**
 * Default here is this class itself, not a ViewPager page transformer class as in Banner.
 */
public class Transformer {
    /** The plain animation: the next page fades in. */
    public static final Class<?> Default = Transformer.class;
}
