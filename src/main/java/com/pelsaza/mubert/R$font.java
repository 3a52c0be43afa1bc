/*
 * Integer IDs for twelve font resources, all with type byte 0x09 and entry indices 0x0000 through
 * 0x000b. These IDs are passed to Android font lookups to obtain a Typeface.
 */
package com.pelsaza.mubert;

/** @noinspection ALL*/
@SuppressWarnings("ALL")
public final class R$font {
    /**
     * Indices follow name order, so colortube_regular gets 0x0000 and roboto_regular, the last
     * name, gets 0x000b.
     */
    public static final int colortube_regular = 0x7f090000;

    public static final int jellee_roman = 0x7f090001;

    public static final int proximanova_bold = 0x7f090002;

    public static final int proximanova_regular = 0x7f090003;

    public static final int roboto = 0x7f090004;

    public static final int roboto_black = 0x7f090005;

    public static final int roboto_bold = 0x7f090006;

    public static final int roboto_italic = 0x7f090007;

    public static final int roboto_light = 0x7f090008;

    public static final int roboto_medium = 0x7f090009;

    public static final int roboto_on_boarding = 0x7f09000a;

    public static final int roboto_regular = 0x7f09000b;

    private R$font() {}
}
