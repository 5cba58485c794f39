/*
 * Holds one shared table of ten colours, each a 24-bit RGB value with no alpha byte.
 */
package com.ixtafen.magicdoodle.utils;

public class Palette {
    // Paper colours.
    public static final int[] COLORS = {0xFFFFFF, 0xFFF8E1, 0xFCE4EC, 0xE3F2FD, 0xE8F5E9,
            0xF3E5F5, 0xFFECB3, 0x9E9E9E, 0x263238, 0x000000};
}
