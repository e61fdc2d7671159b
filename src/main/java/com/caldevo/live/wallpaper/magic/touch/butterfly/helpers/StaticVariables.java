/*
 * Keys for customization choices kept in SharedPreferences; SizeActivity reads and writes
 * PREF_INDEX_SIZE as an index from 0 to 2.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly.helpers;

public class StaticVariables {

    public static final String PREF_BACKGROUND = "CUSTOMIZATION_BACKGROUND";
    public static final String PREF_INDEX_SIZE = "CUSTOMIZATION_SIZE";
    public static final String PREF_EFFECT = "CUSTOMIZATION_EFFECT";
    public static final String PREF_INDEX_SHAPE = "CUSTOMIZATION_SHAPE";
    public static final String PREF_INDEX_COLOR = "CUSTOMIZATION_COLOR";


}
