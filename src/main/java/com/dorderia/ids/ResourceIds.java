/*
 * Groups resource id constants by kind in nested classes, and each constant's name ends in its own
 * hex value. The values follow the Android 0xPPTTEEEE layout of a package byte, a type byte and an
 * entry index: 0x7f07000e is package 0x7f, type 0x07, entry 14.
 */
package com.dorderia.ids;

public final class ResourceIds {
    
    /**
     * One style, with type byte 0x05.
     */
    public static final class StyleIds {
        public static final int style_7f050000 = 0x7f050000;
    }
    
    /**
     * Type byte 0x06, entries 0 and 1.
     */
    public static final class StringIds {
        public static final int string_7f060000 = 0x7f060000;
        public static final int string_7f060001 = 0x7f060001;
    }
    
    /**
     * Type byte 0x03, entries 1 and 2.
     */
    public static final class LayoutIds {
        public static final int layout_7f030001 = 0x7f030001;
        public static final int layout_7f030002 = 0x7f030002;
    }
    
    /**
     * Type byte 0x07, entries 6 through 14 without gaps.
     */
    public static final class ViewIds {
        public static final int id_7f070006 = 0x7f070006;
        public static final int id_7f070007 = 0x7f070007;
        public static final int id_7f070008 = 0x7f070008;
        public static final int id_7f070009 = 0x7f070009;
        public static final int id_7f07000a = 0x7f07000a;
        public static final int id_7f07000b = 0x7f07000b;
        public static final int id_7f07000c = 0x7f07000c;
        public static final int id_7f07000d = 0x7f07000d;
        public static final int id_7f07000e = 0x7f07000e;
    }
    
    /**
     * Type byte 0x02, entries 0x0d through 0x18, with 0x17 not listed.
     */
    public static final class DrawableIds {
        public static final int drawable_7f02000d = 0x7f02000d;
        public static final int drawable_7f02000e = 0x7f02000e;
        public static final int drawable_7f02000f = 0x7f02000f;
        public static final int drawable_7f020010 = 0x7f020010;
        public static final int drawable_7f020011 = 0x7f020011;
        public static final int drawable_7f020012 = 0x7f020012;
        public static final int drawable_7f020013 = 0x7f020013;
        public static final int drawable_7f020014 = 0x7f020014;
        public static final int drawable_7f020015 = 0x7f020015;
        public static final int drawable_7f020016 = 0x7f020016;
        public static final int drawable_7f020018 = 0x7f020018;
    }
}
