/*
 * Holds a flat table of integer identifiers for layout sizes and text sizes, all as public static
 * final int constants of one class with no methods, no state and no required call order. Every
 * value shares the upper part 0x7f09 and differs only in its low part, which runs from 0x0000 to
 * 0x014f. There are 336 constants and 336 possible low parts in that range, and no two constants
 * share a value, so every low part in the range is used exactly once. Declaration order and name
 * order do not follow value order, so code must look each constant up by name and never by
 * position or arithmetic.
 */
package com.selnobex.android;

/**
 * Because every field is a static final int set from a literal, each one is a compile-time
 * constant that the Java compiler copies into any class that reads it. Changing a value here has
 * no effect on already-compiled callers until they are compiled again, and the constants can serve
 * as case labels in a switch.
 */
public final class dimen {
    /**
     * The first twenty declarations use the twenty lowest low parts, 0x00 through 0x13, in
     * shuffled order. For example, list_padding holds 0x0002 while the next line holds 0x000a.
     */
    public static final int list_padding=0x7f090002;
    /**
     * The margintop constant here is 0x0a, but its neighbour main_topview_margintop is 0x0b and is
     * declared after marginleft at 0x0c. Reading these three in source order gives 0x0a, 0x0c,
     * 0x0b, not a rising sequence.
     */
    public static final int main_contentlayout_margintop=0x7f09000a;
    public static final int main_topview_marginleft=0x7f09000c;
    public static final int main_topview_margintop=0x7f09000b;
    public static final int menu_list_header_height=0x7f090007;
    public static final int menu_list_header_top_height=0x7f090006;
    /**
     * The three player_angleinfoview constants fall in value as they are declared: marginbottom
     * 0x11, marginleft 0x10, margintop 0x0f. No ordering should be inferred from their placement.
     */
    public static final int player_angleinfoview_marginbottom=0x7f090011;
    public static final int player_angleinfoview_marginleft=0x7f090010;
    public static final int player_angleinfoview_margintop=0x7f09000f;
    public static final int player_bottomview_height=0x7f09000e;
    public static final int player_playlistview_marginleft=0x7f090012;
    public static final int player_playlistview_marginright=0x7f090013;
    public static final int player_topview_height=0x7f09000d;
    /**
     * player_volumebar_height (0x08) and player_volumeimage_margintop (0x09) are adjacent in value
     * even though they are declared after entries as high as 0x13.
     */
    public static final int player_volumebar_height=0x7f090008;
    public static final int player_volumeimage_margintop=0x7f090009;
    public static final int segmented_control_default_height=0x7f090005;
    public static final int shadow_width=0x7f090003;
    public static final int slidingmenu_offset=0x7f090001;
    public static final int tab_bar_default_height=0x7f090004;
    /**
     * Holds the smallest value in the table, 0x7f090000, whose low part is zero. Code that treats
     * a zero low part as "unset" or "missing" would wrongly skip this constant, because it is a
     * real, distinct value.
     */
    public static final int top_type_button_font_szie=0x7f090000;
    /**
     * The main_tile constants take the contiguous run 0x14 through 0x1c, each one above the
     * previous in declaration order. This run continues directly from the last value of the first
     * block.
     */
    public static final int main_tilecontainer_marginleft=0x7f090014;
    public static final int main_tilecontainer_marginright=0x7f090015;
    public static final int main_tileview_h_titlecontainer_marginleft=0x7f090016;
    public static final int main_tileview_h_titlecontainer_marginright=0x7f090017;
    public static final int main_tileview_h_title_margintop=0x7f090018;
    public static final int main_tileview_title_margintop=0x7f090019;
    public static final int main_tileview_v_titlecontainer_margintop=0x7f09001a;
    public static final int main_tileview_v_titlecontainer_marginbottom=0x7f09001b;
    public static final int main_tileview_v_title_margintop=0x7f09001c;
    /**
     * The digits in these names are not the values. sp_12 holds 0x7f09001e, whose low part is 30
     * in decimal, not 12. From here to sp_50 the low parts rise by one per line, from 0x1e to
     * 0x43. These 38 entries cover sp_12 and sp_14 through sp_50.
     */
    public static final int sp_12=0x7f09001e;
    public static final int sp_14=0x7f09001f;
    public static final int sp_15=0x7f090020;
    public static final int sp_16=0x7f090021;
    public static final int sp_17=0x7f090022;
    public static final int sp_18=0x7f090023;
    public static final int sp_19=0x7f090024;
    public static final int sp_20=0x7f090025;
    public static final int sp_21=0x7f090026;
    public static final int sp_22=0x7f090027;
    public static final int sp_23=0x7f090028;
    public static final int sp_24=0x7f090029;
    public static final int sp_25=0x7f09002a;
    public static final int sp_26=0x7f09002b;
    public static final int sp_27=0x7f09002c;
    public static final int sp_28=0x7f09002d;
    public static final int sp_29=0x7f09002e;
    public static final int sp_30=0x7f09002f;
    public static final int sp_31=0x7f090030;
    public static final int sp_32=0x7f090031;
    public static final int sp_33=0x7f090032;
    public static final int sp_34=0x7f090033;
    public static final int sp_35=0x7f090034;
    public static final int sp_36=0x7f090035;
    public static final int sp_37=0x7f090036;
    public static final int sp_38=0x7f090037;
    public static final int sp_39=0x7f090038;
    public static final int sp_40=0x7f090039;
    public static final int sp_41=0x7f09003a;
    public static final int sp_42=0x7f09003b;
    public static final int sp_43=0x7f09003c;
    public static final int sp_44=0x7f09003d;
    public static final int sp_45=0x7f09003e;
    public static final int sp_46=0x7f09003f;
    public static final int sp_47=0x7f090040;
    public static final int sp_48=0x7f090041;
    public static final int sp_49=0x7f090042;
    public static final int sp_50=0x7f090043;
    /**
     * sp_54, sp_60, sp_68 and sp_98 take the next four values, 0x44 through 0x47, in declaration
     * order. They continue the sp run without a gap, even though the numbers in their names jump.
     */
    public static final int sp_54=0x7f090044;
    public static final int sp_60=0x7f090045;
    public static final int sp_68=0x7f090046;
    public static final int sp_98=0x7f090047;
    /**
     * dp_f28 holds 0x1d, the one value between the end of the main_tile run (0x1c) and sp_12
     * (0x1e). It is declared here, after sp_98 (0x47), so it sits far from its value neighbours in
     * the source.
     */
    public static final int dp_f28=0x7f09001d;
    /**
     * dp_0 holds 0x7f090048, not zero. From here to dp_1348 the low parts rise by one per line,
     * from 0x48 to 0x146, except for one swapped pair further down. That is 255 constants in all.
     */
    public static final int dp_0=0x7f090048;
    /**
     * dp_0_1 takes 0x49 and sits between dp_0 and dp_1 in value as well as in the source. Its name
     * is used as it stands.
     */
    public static final int dp_0_1=0x7f090049;
    public static final int dp_1=0x7f09004a;
    public static final int dp_2=0x7f09004b;
    public static final int dp_3=0x7f09004c;
    public static final int dp_4=0x7f09004d;
    public static final int dp_5=0x7f09004e;
    public static final int dp_6=0x7f09004f;
    public static final int dp_7=0x7f090050;
    public static final int dp_8=0x7f090051;
    public static final int dp_9=0x7f090052;
    public static final int dp_10=0x7f090053;
    public static final int dp_11=0x7f090054;
    public static final int dp_12=0x7f090055;
    public static final int dp_13=0x7f090056;
    public static final int dp_14=0x7f090057;
    public static final int dp_15=0x7f090058;
    public static final int dp_16=0x7f090059;
    public static final int dp_17=0x7f09005a;
    public static final int dp_18=0x7f09005b;
    /**
     * dp_20 (0x5c) is exactly one above dp_18 (0x5b), the same step as between dp_1 and dp_2.
     * Subtracting two of these constants gives their distance in this table, not the difference
     * between the numbers in their names.
     */
    public static final int dp_20=0x7f09005c;
    public static final int dp_21=0x7f09005d;
    public static final int dp_22=0x7f09005e;
    public static final int dp_24=0x7f09005f;
    public static final int dp_25=0x7f090060;
    public static final int dp_26=0x7f090061;
    public static final int dp_27=0x7f090062;
    public static final int dp_28=0x7f090063;
    public static final int dp_30=0x7f090064;
    public static final int dp_31=0x7f090065;
    public static final int dp_32=0x7f090066;
    public static final int dp_34=0x7f090067;
    public static final int dp_35=0x7f090068;
    public static final int dp_36=0x7f090069;
    public static final int dp_37=0x7f09006a;
    public static final int dp_38=0x7f09006b;
    public static final int dp_40=0x7f09006c;
    public static final int dp_42=0x7f09006d;
    public static final int dp_44=0x7f09006e;
    public static final int dp_45=0x7f09006f;
    public static final int dp_46=0x7f090070;
    public static final int dp_48=0x7f090071;
    public static final int dp_49=0x7f090072;
    public static final int dp_50=0x7f090073;
    public static final int dp_51=0x7f090074;
    public static final int dp_52=0x7f090075;
    public static final int dp_54=0x7f090076;
    public static final int dp_55=0x7f090077;
    public static final int dp_56=0x7f090078;
    public static final int dp_57=0x7f090079;
    public static final int dp_58=0x7f09007a;
    public static final int dp_60=0x7f09007b;
    public static final int dp_62=0x7f09007c;
    public static final int dp_64=0x7f09007d;
    public static final int dp_65=0x7f09007e;
    public static final int dp_66=0x7f09007f;
    public static final int dp_68=0x7f090080;
    public static final int dp_70=0x7f090081;
    public static final int dp_72=0x7f090082;
    public static final int dp_74=0x7f090083;
    public static final int dp_75=0x7f090084;
    public static final int dp_76=0x7f090085;
    public static final int dp_78=0x7f090086;
    public static final int dp_80=0x7f090087;
    public static final int dp_84=0x7f090088;
    public static final int dp_85=0x7f090089;
    public static final int dp_88=0x7f09008a;
    public static final int dp_90=0x7f09008b;
    public static final int dp_92=0x7f09008c;
    public static final int dp_93=0x7f09008d;
    public static final int dp_96=0x7f09008e;
    public static final int dp_98=0x7f09008f;
    /**
     * Worked example: dp_100 is 0x7f090090, so its low part is 0x90, which is 144 in decimal. Any
     * size is therefore carried only by what this identifier is looked up against, never by the
     * identifier itself.
     */
    public static final int dp_100=0x7f090090;
    public static final int dp_102=0x7f090091;
    public static final int dp_104=0x7f090092;
    public static final int dp_107=0x7f090093;
    public static final int dp_108=0x7f090094;
    public static final int dp_110=0x7f090095;
    public static final int dp_112=0x7f090096;
    public static final int dp_114=0x7f090097;
    public static final int dp_116=0x7f090098;
    public static final int dp_118=0x7f090099;
    public static final int dp_120=0x7f09009a;
    public static final int dp_121=0x7f09009b;
    public static final int dp_122=0x7f09009c;
    public static final int dp_128=0x7f09009d;
    public static final int dp_130=0x7f09009e;
    public static final int dp_132=0x7f09009f;
    public static final int dp_134=0x7f0900a0;
    public static final int dp_136=0x7f0900a1;
    public static final int dp_138=0x7f0900a2;
    public static final int dp_140=0x7f0900a3;
    public static final int dp_142=0x7f0900a4;
    public static final int dp_144=0x7f0900a5;
    public static final int dp_146=0x7f0900a6;
    public static final int dp_148=0x7f0900a7;
    public static final int dp_150=0x7f0900a8;
    public static final int dp_152=0x7f0900a9;
    public static final int dp_154=0x7f0900aa;
    public static final int dp_156=0x7f0900ab;
    public static final int dp_160=0x7f0900ac;
    public static final int dp_162=0x7f0900ad;
    public static final int dp_164=0x7f0900ae;
    public static final int dp_168=0x7f0900af;
    public static final int dp_170=0x7f0900b0;
    public static final int dp_172=0x7f0900b1;
    public static final int dp_174=0x7f0900b2;
    public static final int dp_176=0x7f0900b3;
    public static final int dp_178=0x7f0900b4;
    public static final int dp_179=0x7f0900b5;
    public static final int dp_180=0x7f0900b6;
    public static final int dp_181=0x7f0900b7;
    public static final int dp_182=0x7f0900b8;
    public static final int dp_183=0x7f0900b9;
    public static final int dp_186=0x7f0900ba;
    public static final int dp_187=0x7f0900bb;
    public static final int dp_188=0x7f0900bc;
    public static final int dp_190=0x7f0900bd;
    public static final int dp_192=0x7f0900be;
    public static final int dp_194=0x7f0900bf;
    public static final int dp_196=0x7f0900c0;
    public static final int dp_199=0x7f0900c1;
    public static final int dp_200=0x7f0900c2;
    public static final int dp_204=0x7f0900c3;
    public static final int dp_205=0x7f0900c4;
    public static final int dp_207=0x7f0900c5;
    public static final int dp_208=0x7f0900c6;
    public static final int dp_209=0x7f0900c7;
    public static final int dp_210=0x7f0900c8;
    public static final int dp_213=0x7f0900c9;
    public static final int dp_214=0x7f0900ca;
    public static final int dp_215=0x7f0900cb;
    public static final int dp_216=0x7f0900cc;
    public static final int dp_218=0x7f0900cd;
    public static final int dp_220=0x7f0900ce;
    public static final int dp_222=0x7f0900cf;
    public static final int dp_224=0x7f0900d0;
    public static final int dp_228=0x7f0900d1;
    public static final int dp_230=0x7f0900d2;
    public static final int dp_235=0x7f0900d3;
    public static final int dp_236=0x7f0900d4;
    public static final int dp_240=0x7f0900d5;
    public static final int dp_244=0x7f0900d6;
    public static final int dp_246=0x7f0900d7;
    public static final int dp_248=0x7f0900d8;
    public static final int dp_250=0x7f0900d9;
    public static final int dp_252=0x7f0900da;
    public static final int dp_254=0x7f0900db;
    public static final int dp_256=0x7f0900dc;
    public static final int dp_260=0x7f0900dd;
    public static final int dp_262=0x7f0900de;
    public static final int dp_264=0x7f0900df;
    public static final int dp_267=0x7f0900e0;
    public static final int dp_268=0x7f0900e1;
    public static final int dp_270=0x7f0900e2;
    public static final int dp_275=0x7f0900e3;
    public static final int dp_280=0x7f0900e4;
    public static final int dp_283=0x7f0900e5;
    public static final int dp_284=0x7f0900e6;
    public static final int dp_285=0x7f0900e7;
    public static final int dp_286=0x7f0900e8;
    public static final int dp_290=0x7f0900e9;
    public static final int dp_295=0x7f0900ea;
    public static final int dp_296=0x7f0900eb;
    public static final int dp_297=0x7f0900ec;
    public static final int dp_298=0x7f0900ed;
    public static final int dp_300=0x7f0900ee;
    public static final int dp_301=0x7f0900ef;
    public static final int dp_304=0x7f0900f0;
    public static final int dp_310=0x7f0900f1;
    public static final int dp_311=0x7f0900f2;
    public static final int dp_312=0x7f0900f3;
    public static final int dp_315=0x7f0900f4;
    public static final int dp_316=0x7f0900f5;
    public static final int dp_320=0x7f0900f6;
    public static final int dp_328=0x7f0900f7;
    public static final int dp_338=0x7f0900f8;
    public static final int dp_342=0x7f0900f9;
    public static final int dp_350=0x7f0900fa;
    public static final int dp_354=0x7f0900fb;
    public static final int dp_356=0x7f0900fc;
    public static final int dp_360=0x7f0900fd;
    public static final int dp_364=0x7f0900fe;
    public static final int dp_368=0x7f0900ff;
    public static final int dp_370=0x7f090100;
    public static final int dp_375=0x7f090101;
    public static final int dp_376=0x7f090102;
    public static final int dp_380=0x7f090103;
    public static final int dp_382=0x7f090104;
    public static final int dp_390=0x7f090105;
    public static final int dp_400=0x7f090106;
    public static final int dp_412=0x7f090107;
    public static final int dp_416=0x7f090108;
    public static final int dp_418=0x7f090109;
    public static final int dp_420=0x7f09010a;
    public static final int dp_428=0x7f09010b;
    public static final int dp_429=0x7f09010c;
    public static final int dp_430=0x7f09010d;
    public static final int dp_432=0x7f09010e;
    public static final int dp_440=0x7f09010f;
    public static final int dp_448=0x7f090110;
    public static final int dp_456=0x7f090111;
    public static final int dp_468=0x7f090112;
    public static final int dp_470=0x7f090113;
    public static final int dp_475=0x7f090114;
    public static final int dp_478=0x7f090115;
    public static final int dp_480=0x7f090116;
    public static final int dp_488=0x7f090117;
    public static final int dp_500=0x7f090118;
    public static final int dp_508=0x7f090119;
    public static final int dp_510=0x7f09011a;
    public static final int dp_514=0x7f09011b;
    public static final int dp_525=0x7f09011c;
    public static final int dp_538=0x7f09011d;
    public static final int dp_540=0x7f09011e;
    public static final int dp_558=0x7f09011f;
    public static final int dp_562=0x7f090120;
    public static final int dp_568=0x7f090121;
    public static final int dp_573=0x7f090122;
    public static final int dp_600=0x7f090123;
    public static final int dp_610=0x7f090124;
    public static final int dp_622=0x7f090125;
    public static final int dp_624=0x7f090126;
    public static final int dp_630=0x7f090127;
    public static final int dp_632=0x7f090128;
    public static final int dp_640=0x7f090129;
    public static final int dp_648=0x7f09012a;
    public static final int dp_652=0x7f09012b;
    public static final int dp_686=0x7f09012c;
    public static final int dp_700=0x7f09012d;
    public static final int dp_706=0x7f09012e;
    public static final int dp_720=0x7f09012f;
    public static final int dp_742=0x7f090130;
    public static final int dp_768=0x7f090131;
    public static final int dp_808=0x7f090132;
    public static final int dp_810=0x7f090133;
    public static final int dp_820=0x7f090134;
    public static final int dp_824=0x7f090135;
    public static final int dp_830=0x7f090136;
    public static final int dp_852=0x7f090137;
    public static final int dp_856=0x7f090138;
    public static final int dp_860=0x7f090139;
    public static final int dp_868=0x7f09013a;
    public static final int dp_874=0x7f09013b;
    public static final int dp_880=0x7f09013c;
    public static final int dp_900=0x7f09013d;
    public static final int dp_916=0x7f09013e;
    public static final int dp_940=0x7f09013f;
    /**
     * dp_960 is 0x140, but the next two lines hold dp_972 at 0x142 and dp_990 at 0x141. This is
     * the one place in the dp run where declaration order and value order disagree.
     */
    public static final int dp_960=0x7f090140;
    public static final int dp_972=0x7f090142;
    /**
     * dp_990 (0x141) is lower than dp_972 (0x142) declared just above it. Code that assumes
     * constants rise down the file, or that sorting by name matches sorting by value, breaks here.
     */
    public static final int dp_990=0x7f090141;
    public static final int dp_1002=0x7f090143;
    /**
     * dp_1200, dp_1280 and dp_1348 take 0x144 through 0x146 in order. dp_1348 ends the long dp
     * run.
     */
    public static final int dp_1200=0x7f090144;
    public static final int dp_1280=0x7f090145;
    public static final int dp_1348=0x7f090146;
    /**
     * maxWidth (0x147) and maxHeight (0x148) continue the numbering straight after dp_1348. They
     * share the same 0x7f09 upper part as every other constant.
     */
    public static final int maxWidth=0x7f090147;
    public static final int maxHeight=0x7f090148;
    /**
     * The last nine values, 0x147 through 0x14f, are declared out of order. sp_56 is 0x14c, yet it
     * comes before sp_10 (0x149), sp_11 (0x14a) and sp_13 (0x14b), which fill the low parts below
     * it.
     */
    public static final int sp_56=0x7f09014c;
    public static final int sp_10=0x7f090149;
    /**
     * dp_124 holds 0x14d, while dp_122 is 0x9c and dp_128 is 0x9d. Starting from dp_122 and adding
     * one reaches dp_128, not dp_124.
     */
    public static final int dp_124=0x7f09014d;
    public static final int sp_11=0x7f09014a;
    /**
     * sp_13 (0x14b) is lower than sp_56 (0x14c) declared above it, but higher than sp_10 and
     * sp_11. Like them, it lies far in value from sp_12 and sp_14.
     */
    public static final int sp_13=0x7f09014b;
    /**
     * dp_407 takes 0x14e, the second-highest value, and is unrelated in value to dp_400 (0x106)
     * and dp_412 (0x107).
     */
    public static final int dp_407=0x7f09014e;
    /**
     * dp_580 holds 0x7f09014f, the highest value in the table. dp_568 and dp_573 are 0x121 and
     * 0x122, so any new constant must take a low part not already used above rather than reuse a
     * neighbour's.
     */
    public static final int dp_580=0x7f09014f;
}
