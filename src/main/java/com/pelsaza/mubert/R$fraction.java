/*
 * Holds the single fraction resource ID, with type byte 0x0a and entry 0x0000.
 */
package com.pelsaza.mubert;

/** @noinspection ALL*/
@SuppressWarnings("ALL")
public final class R$fraction {
    public static final int bottom_height_percent = 0x7f0a0000;

    private R$fraction() {}
}
