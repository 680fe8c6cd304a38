/*
 * Lists resource ids the same way as ResourceIds: by kind in nested classes, with each constant
 * named after its own value in the 0xPPTTEEEE layout of package, type byte and entry index. Every
 * non-empty group here runs without gaps from entry 0, so an entry's index equals its position
 * within its class. Many values equal constants in ResourceIds, such as 0x7f050000 and the ids
 * 0x7f070006 through 0x7f07000e. A bare int therefore cannot show which holder class it was taken
 * from.
 */
package com.dorderia.sdk.ids;

public final class SdkIds {
    
    /**
     * Seven styles with type byte 0x05, entries 0 through 6; entry 0 has the same value as
     * ResourceIds.StyleIds.style_7f050000.
     */
    public static final class StyleIds {
        public static final int style_7f050000 = 0x7f050000;
        public static final int style_7f050001 = 0x7f050001;
        public static final int style_7f050002 = 0x7f050002;
        public static final int style_7f050003 = 0x7f050003;
        public static final int style_7f050004 = 0x7f050004;
        public static final int style_7f050005 = 0x7f050005;
        /**
         * Last style: entry 0x06 is the seventh, because counting starts at 0.
         */
        public static final int style_7f050006 = 0x7f050006;
    }
    
    /**
     * Seventy-one strings with type byte 0x06, entries 0x00 through 0x46; 0x46 is 70, and counting
     * from 0 gives 71. The first two share their values with ResourceIds.StringIds.
     */
    public static final class StringIds {
        /**
         * Entry 0 of type 0x06, the same value as ResourceIds.StringIds.string_7f060000.
         */
        public static final int string_7f060000 = 0x7f060000;
        public static final int string_7f060001 = 0x7f060001;
        public static final int string_7f060002 = 0x7f060002;
        public static final int string_7f060003 = 0x7f060003;
        public static final int string_7f060004 = 0x7f060004;
        public static final int string_7f060005 = 0x7f060005;
        public static final int string_7f060006 = 0x7f060006;
        public static final int string_7f060007 = 0x7f060007;
        public static final int string_7f060008 = 0x7f060008;
        public static final int string_7f060009 = 0x7f060009;
        public static final int string_7f06000a = 0x7f06000a;
        public static final int string_7f06000b = 0x7f06000b;
        public static final int string_7f06000c = 0x7f06000c;
        public static final int string_7f06000d = 0x7f06000d;
        public static final int string_7f06000e = 0x7f06000e;
        /**
         * 0x0f is 15, so this is the sixteenth string; the next entry, 0x10, is 16 because hex
         * rolls over after f.
         */
        public static final int string_7f06000f = 0x7f06000f;
        public static final int string_7f060010 = 0x7f060010;
        public static final int string_7f060011 = 0x7f060011;
        public static final int string_7f060012 = 0x7f060012;
        public static final int string_7f060013 = 0x7f060013;
        public static final int string_7f060014 = 0x7f060014;
        public static final int string_7f060015 = 0x7f060015;
        public static final int string_7f060016 = 0x7f060016;
        public static final int string_7f060017 = 0x7f060017;
        public static final int string_7f060018 = 0x7f060018;
        public static final int string_7f060019 = 0x7f060019;
        public static final int string_7f06001a = 0x7f06001a;
        public static final int string_7f06001b = 0x7f06001b;
        public static final int string_7f06001c = 0x7f06001c;
        public static final int string_7f06001d = 0x7f06001d;
        public static final int string_7f06001e = 0x7f06001e;
        public static final int string_7f06001f = 0x7f06001f;
        public static final int string_7f060020 = 0x7f060020;
        public static final int string_7f060021 = 0x7f060021;
        public static final int string_7f060022 = 0x7f060022;
        public static final int string_7f060023 = 0x7f060023;
        public static final int string_7f060024 = 0x7f060024;
        public static final int string_7f060025 = 0x7f060025;
        public static final int string_7f060026 = 0x7f060026;
        public static final int string_7f060027 = 0x7f060027;
        public static final int string_7f060028 = 0x7f060028;
        public static final int string_7f060029 = 0x7f060029;
        public static final int string_7f06002a = 0x7f06002a;
        public static final int string_7f06002b = 0x7f06002b;
        public static final int string_7f06002c = 0x7f06002c;
        public static final int string_7f06002d = 0x7f06002d;
        public static final int string_7f06002e = 0x7f06002e;
        public static final int string_7f06002f = 0x7f06002f;
        public static final int string_7f060030 = 0x7f060030;
        public static final int string_7f060031 = 0x7f060031;
        public static final int string_7f060032 = 0x7f060032;
        public static final int string_7f060033 = 0x7f060033;
        public static final int string_7f060034 = 0x7f060034;
        public static final int string_7f060035 = 0x7f060035;
        public static final int string_7f060036 = 0x7f060036;
        public static final int string_7f060037 = 0x7f060037;
        public static final int string_7f060038 = 0x7f060038;
        public static final int string_7f060039 = 0x7f060039;
        public static final int string_7f06003a = 0x7f06003a;
        public static final int string_7f06003b = 0x7f06003b;
        public static final int string_7f06003c = 0x7f06003c;
        public static final int string_7f06003d = 0x7f06003d;
        public static final int string_7f06003e = 0x7f06003e;
        public static final int string_7f06003f = 0x7f06003f;
        public static final int string_7f060040 = 0x7f060040;
        public static final int string_7f060041 = 0x7f060041;
        public static final int string_7f060042 = 0x7f060042;
        public static final int string_7f060043 = 0x7f060043;
        public static final int string_7f060044 = 0x7f060044;
        public static final int string_7f060045 = 0x7f060045;
        /**
         * Highest string entry: 0x46 = 4×16 + 6 = 70.
         */
        public static final int string_7f060046 = 0x7f060046;
    }
    
    /**
     * Four raw resources with type byte 0x04, entries 0 through 3; no group in ResourceIds uses
     * this type byte.
     */
    public static final class RawIds {
        public static final int raw_7f040000 = 0x7f040000;
        public static final int raw_7f040001 = 0x7f040001;
        public static final int raw_7f040002 = 0x7f040002;
        /**
         * Last raw entry; a fifth raw resource would take 0x7f040004.
         */
        public static final int raw_7f040003 = 0x7f040003;
    }
    
    /**
     * Four layouts with type byte 0x03, entries 0 through 3; entries 1 and 2 share their values
     * with ResourceIds.LayoutIds.
     */
    public static final class LayoutIds {
        public static final int layout_7f030000 = 0x7f030000;
        public static final int layout_7f030001 = 0x7f030001;
        public static final int layout_7f030002 = 0x7f030002;
        public static final int layout_7f030003 = 0x7f030003;
    }
    
    /**
     * Twenty-four view ids with type byte 0x07, entries 0x00 through 0x17, which is 23.
     */
    public static final class ViewIds {
        public static final int id_7f070000 = 0x7f070000;
        public static final int id_7f070001 = 0x7f070001;
        public static final int id_7f070002 = 0x7f070002;
        public static final int id_7f070003 = 0x7f070003;
        public static final int id_7f070004 = 0x7f070004;
        public static final int id_7f070005 = 0x7f070005;
        /**
         * From here through id_7f07000e, the values match ResourceIds.ViewIds one for one.
         */
        public static final int id_7f070006 = 0x7f070006;
        public static final int id_7f070007 = 0x7f070007;
        public static final int id_7f070008 = 0x7f070008;
        public static final int id_7f070009 = 0x7f070009;
        public static final int id_7f07000a = 0x7f07000a;
        public static final int id_7f07000b = 0x7f07000b;
        public static final int id_7f07000c = 0x7f07000c;
        public static final int id_7f07000d = 0x7f07000d;
        public static final int id_7f07000e = 0x7f07000e;
        public static final int id_7f07000f = 0x7f07000f;
        public static final int id_7f070010 = 0x7f070010;
        public static final int id_7f070011 = 0x7f070011;
        public static final int id_7f070012 = 0x7f070012;
        public static final int id_7f070013 = 0x7f070013;
        public static final int id_7f070014 = 0x7f070014;
        public static final int id_7f070015 = 0x7f070015;
        public static final int id_7f070016 = 0x7f070016;
        /**
         * Highest view entry: 0x17 = 16 + 7 = 23, the twenty-fourth id.
         */
        public static final int id_7f070017 = 0x7f070017;
    }
    
    /**
     * Twenty-six drawables with type byte 0x02, entries 0x00 through 0x19; the values from 0x0d to
     * 0x18, except 0x17, also appear in ResourceIds.DrawableIds.
     */
    public static final class DrawableIds {
        public static final int drawable_7f020000 = 0x7f020000;
        public static final int drawable_7f020001 = 0x7f020001;
        public static final int drawable_7f020002 = 0x7f020002;
        public static final int drawable_7f020003 = 0x7f020003;
        public static final int drawable_7f020004 = 0x7f020004;
        public static final int drawable_7f020005 = 0x7f020005;
        public static final int drawable_7f020006 = 0x7f020006;
        public static final int drawable_7f020007 = 0x7f020007;
        public static final int drawable_7f020008 = 0x7f020008;
        public static final int drawable_7f020009 = 0x7f020009;
        public static final int drawable_7f02000a = 0x7f02000a;
        public static final int drawable_7f02000b = 0x7f02000b;
        public static final int drawable_7f02000c = 0x7f02000c;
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
        /**
         * 0x7f020017 appears here but not in ResourceIds.DrawableIds.
         */
        public static final int drawable_7f020017 = 0x7f020017;
        public static final int drawable_7f020018 = 0x7f020018;
        /**
         * Highest drawable entry: 0x19 = 16 + 9 = 25, the twenty-sixth drawable.
         */
        public static final int drawable_7f020019 = 0x7f020019;
    }
    
    /**
     * Holds no constants, so any reference to a field here fails to compile.
     */
    public static final class ExtraIds {
    }
}
