/*
 * Holds a fixed palette of named colors as int constants, read statically, with no instances or
 * behavior of its own. Each value is a hex literal read as 0xAARRGGBB, the packing Android color
 * ints use. Only trans, black and white spell out the top alpha byte. Every other constant is
 * written with six hex digits, so its alpha byte is 0x00 and only the red, green and blue bytes
 * are set.
 */
package com.jalnozo.core.graphic;

/**
 * 표준 색상표를 정의한 Class 정적 멤버로만 존재해야 한다.
 */
public class Color
{
    /**
     * All 32 bits are zero: alpha and the red, green and blue bytes are all 0x00, so the value
     * equals the int 0.
     */
    public static final int trans = 0x00000000;
    /**
     * Alpha 0xff with zero color bytes. The top bit is set, so as a Java int this is negative,
     * -16777216; compare it by equality, not by sign or range.
     */
    public static final int black = 0xff000000;
    /**
     * Six digits only, so the value is positive, 16711680, with red byte 0xFF and alpha byte 0x00.
     * It differs from black in that top byte as well as in color.
     */
    public static final int red   = 0xFF0000;
    /**
     * The green channel is 0x80 (128), not full intensity; the full-intensity green in this table
     * is lime.
     */
    public static final int green = 0x008000;
    public static final int blue  = 0x0000FF;
    /**
     * Every bit is set, so as an int this equals -1, with alpha, red, green and blue all 0xff.
     */
    public static final int white = 0xffffffff;

    /**
     * From here on the constants are in alphabetical order by name, each written as six hex digits
     * with an implicit alpha byte of 0x00.
     */
    public static final int aliceblue            = 0xF0F8FF;
    public static final int antiquewhite         = 0xFAEBD7;
    /**
     * Shares its value 0x00FFFF with cyan, so a reverse lookup from value to name cannot tell the
     * two apart.
     */
    public static final int aqua                 = 0x00FFFF;
    public static final int aquamarine           = 0x7FFFD4;
    public static final int azure                = 0xF0FFFF;
    public static final int beige                = 0xF5F5DC;
    public static final int bisque               = 0xFFE4C4;
    public static final int blanchedalmond       = 0xFFEBCD;
    public static final int blueviolet           = 0x8A2BE2;
    public static final int brown                = 0xA52A2A;
    public static final int burlywood            = 0xDEB887;
    public static final int cadetblue            = 0x5F9EA0;
    public static final int chartreuse           = 0x7FFF00;
    public static final int chocolate            = 0xD2691E;
    public static final int coral                = 0xFF7F50;
    public static final int cornflowerblue       = 0x6495ED;
    public static final int cornsilk             = 0xFFF8DC;
    public static final int crimson              = 0xDC143C;
    public static final int cyan                 = 0x00FFFF;
    public static final int darkblue             = 0x00008B;
    public static final int darkcyan             = 0x008B8B;
    public static final int darkgoldenrod        = 0xB8860B;
    /**
     * At 0xA9 (169) per channel this is lighter than gray at 0x80 (128), despite the name.
     */
    public static final int darkgray             = 0xA9A9A9;
    public static final int darkgreen            = 0x006400;
    public static final int darkkhaki            = 0xBDB76B;
    public static final int darkmagenta          = 0x8B008B;
    public static final int darkolivegreen       = 0x556B2F;
    public static final int darkorange           = 0xFF8C00;
    public static final int darkorchid           = 0x9932CC;
    public static final int darkred              = 0x8B0000;
    public static final int darksalmon           = 0xE9967A;
    public static final int darkseagreen         = 0x8FBC8F;
    public static final int darkslateblue        = 0x483D8B;
    public static final int darkslategray        = 0x2F4F4F;
    public static final int darkturquoise        = 0x00CED1;
    public static final int darkviolet           = 0x9400D3;
    public static final int deeppink             = 0xFF1493;
    public static final int deepskyblue          = 0x00BFFF;
    public static final int dimgray              = 0x696969;
    public static final int dodgerblue           = 0x1E90FF;
    public static final int firebrick            = 0xB22222;
    public static final int floralwhite          = 0xFFFAF0;
    public static final int forestgreen          = 0x228B22;
    /**
     * Same value as magenta, 0xFF00FF: red and blue full, green zero.
     */
    public static final int fuchsia              = 0xFF00FF;
    public static final int gainsboro            = 0xDCDCDC;
    public static final int ghostwhite           = 0xF8F8FF;
    public static final int gold                 = 0xFFD700;
    public static final int goldenrod            = 0xDAA520;
    /**
     * Each channel is 0x80, the midpoint 128 of the 0 to 255 range.
     */
    public static final int gray                 = 0x808080;
    public static final int greenyellow          = 0xADFF2F;
    public static final int honeydew             = 0xF0FFF0;
    public static final int hotpink              = 0xFF69B4;
    public static final int indianred            = 0xCD5C5C;
    public static final int indigo               = 0x4B0082;
    public static final int ivory                = 0xFFFFF0;
    public static final int khaki                = 0xF0E68C;
    public static final int lavender             = 0xE6E6FA;
    public static final int lavenderblush        = 0xFFF0F5;
    public static final int lawngreen            = 0x7CFC00;
    public static final int lemonchiffon         = 0xFFFACD;
    public static final int lightblue            = 0xADD8E6;
    public static final int lightcoral           = 0xF08080;
    public static final int lightcyan            = 0xE0FFFF;
    public static final int lightgoldenrodyellow = 0xFAFAD2;
    /**
     * Spelled with "grey", unlike the other gray names; callers must use this exact identifier.
     */
    public static final int lightgrey            = 0xD3D3D3;
    public static final int lightgreen           = 0x90EE90;
    public static final int lightpink            = 0xFFB6C1;
    public static final int lightsalmon          = 0xFFA07A;
    public static final int lightseagreen        = 0x20B2AA;
    public static final int lightskyblue         = 0x87CEFA;
    public static final int lightslategray       = 0x778899;
    public static final int lightsteelblue       = 0xB0C4DE;
    public static final int lightyellow          = 0xFFFFE0;
    /**
     * Full green channel 0xFF with red and blue zero, unlike green, which is 0x80.
     */
    public static final int lime                 = 0x00FF00;
    public static final int limegreen            = 0x32CD32;
    public static final int linen                = 0xFAF0E6;
    public static final int magenta              = 0xFF00FF;
    public static final int maroon               = 0x800000;
    public static final int mediumaquamarine     = 0x66CDAA;
    public static final int mediumblue           = 0x0000CD;
    public static final int mediumorchid         = 0xBA55D3;
    public static final int mediumpurple         = 0x9370DB;
    public static final int mediumseagreen       = 0x3CB371;
    public static final int mediumslateblue      = 0x7B68EE;
    public static final int mediumspringgreen    = 0x00FA9A;
    public static final int mediumturquoise      = 0x48D1CC;
    public static final int mediumvioletred      = 0xC71585;
    public static final int midnightblue         = 0x191970;
    public static final int mintcream            = 0xF5FFFA;
    public static final int mistyrose            = 0xFFE4E1;
    public static final int moccasin             = 0xFFE4B5;
    public static final int navajowhite          = 0xFFDEAD;
    /**
     * Only the blue byte is set, at 0x80; compare darkblue 0x8B and mediumblue 0xCD.
     */
    public static final int navy                 = 0x000080;
    public static final int oldlace              = 0xFDF5E6;
    public static final int olive                = 0x808000;
    public static final int olivedrab            = 0x6B8E23;
    public static final int orange               = 0xFFA500;
    public static final int orangered            = 0xFF4500;
    public static final int orchid               = 0xDA70D6;
    public static final int palegoldenrod        = 0xEEE8AA;
    public static final int palegreen            = 0x98FB98;
    public static final int paleturquoise        = 0xAFEEEE;
    public static final int palevioletred        = 0xDB7093;
    public static final int papayawhip           = 0xFFEFD5;
    public static final int peachpuff            = 0xFFDAB9;
    public static final int peru                 = 0xCD853F;
    public static final int pink                 = 0xFFC0CB;
    public static final int plum                 = 0xDDA0DD;
    public static final int powderblue           = 0xB0E0E6;
    /**
     * Red and blue at 0x80 with green zero, half the intensity of fuchsia and magenta.
     */
    public static final int purple               = 0x800080;
    public static final int rosybrown            = 0xBC8F8F;
    public static final int royalblue            = 0x4169E1;
    public static final int saddlebrown          = 0x8B4513;
    public static final int salmon               = 0xFA8072;
    public static final int sandybrown           = 0xF4A460;
    public static final int seagreen             = 0x2E8B57;
    public static final int seashell             = 0xFFF5EE;
    public static final int sienna               = 0xA0522D;
    /**
     * Each channel is 0xC0 (192), between darkgray 0xA9 and lightgrey 0xD3.
     */
    public static final int silver               = 0xC0C0C0;
    public static final int skyblue              = 0x87CEEB;
    public static final int slateblue            = 0x6A5ACD;
    public static final int slategray            = 0x708090;
    public static final int snow                 = 0xFFFAFA;
    public static final int springgreen          = 0x00FF7F;
    public static final int steelblue            = 0x4682B4;
    public static final int tan                  = 0xD2B48C;
    public static final int teal                 = 0x008080;
    public static final int thistle              = 0xD8BFD8;
    public static final int tomato               = 0xFF6347;
    public static final int turquoise            = 0x40E0D0;
    public static final int violet               = 0xEE82EE;
    public static final int wheat                = 0xF5DEB3;
    public static final int whitesmoke           = 0xF5F5F5;
    /**
     * Red and green full, blue zero: 0xFFFF00 is 16776960 as an int, still with alpha byte 0x00.
     */
    public static final int yellow               = 0xFFFF00;
    public static final int yellowgreen          = 0x9ACD32;
}
