/*
 * Holds fifteen colour resource ids in a fixed order; callers pick one by index, so indexes 0 to
 * 14 are valid.
 */
package com.ZalreTec.KaraokeSingAndRecord.utility;

import com.ZalreTec.KaraokeSingAndRecord.R;

/**
 * Colour resources the lists pick row backgrounds from.
 */
public class Helper {
    public static int[] colornew = {R.color.color1, R.color.color2, R.color.color3, R.color.color4,
            R.color.color5, R.color.color6, R.color.color7, R.color.color8, R.color.color9,
            R.color.color10, R.color.color11, R.color.color12, R.color.color13, R.color.color14,
            R.color.color15};
}
