/*
 * Integer IDs for eight array resources, with type byte 0x03 and indices 0x0000 to 0x0007 in
 * alphabetical order. The arrays' contents are not stored here; they are resolved through
 * Android's Resources at run time.
 */
package com.pelsaza.mubert;

/** @noinspection ALL*/
@SuppressWarnings("ALL")
public final class R$array {
    public static final int about = 0x7f030000;

    public static final int cast_expanded_controller_default_control_buttons = 0x7f030001;

    public static final int cast_mini_controller_default_control_buttons = 0x7f030002;

    public static final int on_boarding_video = 0x7f030003;

    public static final int secret = 0x7f030004;

    public static final int settings_login = 0x7f030005;

    public static final int settings_logout = 0x7f030006;

    public static final int settings_promo = 0x7f030007;

    private R$array() {}
}
