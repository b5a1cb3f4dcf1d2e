/*
 * Maps each drawable name used by the Android app to a fixed int resource id, so code can refer to
 * an image or background by constant rather than by file name. The class holds no logic and no
 * mutable state: every member is a public static final int with a literal value, so the Java
 * compiler copies each value into any class that reads it. A changed value therefore reaches only
 * callers compiled after the change. All 379 ids share the upper 16 bits 0x7f02 and run without
 * gaps from 0x7f020000 to 0x7f02017a, in the alphabetical order of their names.
 */
package com.selnobex.android;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry no state because every member is static.
 * Each value must stay unique: two names with one id would resolve to the same resource. Each
 * value must also match the resource table packaged with the app, because Android lookups such as
 * Resources.getDrawable(int) accept only the int and know nothing of these names.
 */
public final class R$drawable {
    /**
     * First entry, with low 16 bits of zero. In decimal 0x7f020000 is 2130706432 + 131072 =
     * 2130837504. That is below Integer.MAX_VALUE (0x7fffffff), so every id in this class is a
     * positive int with no sign issue when it is compared or stored.
     */
    public static final int arrow_down = 0x7f020000;
    public static final int arrow_up = 0x7f020001;
    public static final int autoscrollview_left_button = 0x7f020002;
    public static final int autoscrollview_right_button = 0x7f020003;
    /**
     * The bg_ names begin here at low half 0x0004 and run in one unbroken block up to bg_whitebox
     * at 0x007c. That block is 121 consecutive ids, because the names sort together
     * alphabetically.
     */
    public static final int bg = 0x7f020004;
    public static final int bg_all_follows = 0x7f020005;
    public static final int bg_all_histories = 0x7f020006;
    public static final int bg_allhistories_empty = 0x7f020007;
    public static final int bg_border = 0x7f020008;
    public static final int bg_border_item = 0x7f020009;
    public static final int bg_border_stroke_white = 0x7f02000a;
    public static final int bg_border_stroke_white2 = 0x7f02000b;
    public static final int bg_border_white = 0x7f02000c;
    public static final int bg_channellist = 0x7f02000d;
    public static final int bg_cursor = 0x7f02000e;
    /**
     * Each id differs from its neighbour by exactly one. The offset from the first entry equals
     * the member's position, counting from zero: bg_default_dialog_button is the sixteenth member,
     * so its low half is 0x000f, which is 15.
     */
    public static final int bg_default_dialog_button = 0x7f02000f;
    public static final int bg_emptyview_follows = 0x7f020010;
    public static final int bg_emptyview_histories = 0x7f020011;
    public static final int bg_emptyview_like = 0x7f020012;
    public static final int bg_exit_cancelbutton = 0x7f020013;
    public static final int bg_favorietfeed_btn = 0x7f020014;
    public static final int bg_favorite_btn = 0x7f020015;
    public static final int bg_fchannel_button = 0x7f020016;
    public static final int bg_feed_tab_default = 0x7f020017;
    public static final int bg_feed_tab_h = 0x7f020018;
    public static final int bg_feeddetail = 0x7f020019;
    public static final int bg_filter = 0x7f02001a;
    public static final int bg_fliptopic_playbtn = 0x7f02001b;
    public static final int bg_fliptopicoverlay = 0x7f02001c;
    public static final int bg_fvideo = 0x7f02001d;
    public static final int bg_fvideo_2 = 0x7f02001e;
    public static final int bg_fvideo_3 = 0x7f02001f;
    public static final int bg_fvideo_column_footer = 0x7f020020;
    public static final int bg_fvideo_column_header = 0x7f020021;
    public static final int bg_fvideo_desc = 0x7f020022;
    public static final int bg_fvideo_tag = 0x7f020023;
    public static final int bg_fvideochannel = 0x7f020024;
    public static final int bg_fvideochannel_notitle = 0x7f020025;
    public static final int bg_fvideodetail_scrollview = 0x7f020026;
    public static final int bg_game_item = 0x7f020027;
    public static final int bg_gradient_feedfunction = 0x7f020028;
    public static final int bg_gradient_fvideo = 0x7f020029;
    public static final int bg_gradient_homeplayview = 0x7f02002a;
    public static final int bg_home = 0x7f02002b;
    public static final int bg_homeplayer_shadow = 0x7f02002c;
    public static final int bg_icon_follows = 0x7f02002d;
    public static final int bg_icon_histories = 0x7f02002e;
    public static final int bg_icon_next = 0x7f02002f;
    public static final int bg_icon_rigth = 0x7f020030;
    public static final int bg_index_image = 0x7f020031;
    public static final int bg_input = 0x7f020032;
    public static final int bg_light = 0x7f020033;
    public static final int bg_lightexercisehistory = 0x7f020034;
    public static final int bg_line_h = 0x7f020035;
    public static final int bg_line_v = 0x7f020036;
    public static final int bg_list_hl = 0x7f020037;
    public static final int bg_livechannelitem = 0x7f020038;
    /**
     * Paired names with _default and _hl endings, such as these two progress bar entries, sit on
     * adjacent ids, 0x39 and 0x3a. They are still independent constants: no code here derives one
     * from the other, so a caller cannot reach the _hl id by adding one unless it depends on this
     * order.
     */
    public static final int bg_liveprogressbar_default = 0x7f020039;
    public static final int bg_liveprogressbar_hl = 0x7f02003a;
    public static final int bg_menu_default_checkver = 0x7f02003b;
    public static final int bg_menu_default_fresh = 0x7f02003c;
    public static final int bg_menu_default_myfeed = 0x7f02003d;
    public static final int bg_menu_default_playhistory = 0x7f02003e;
    public static final int bg_menu_default_set = 0x7f02003f;
    public static final int bg_menu_selected_checkver = 0x7f020040;
    public static final int bg_menu_selected_fresh = 0x7f020041;
    public static final int bg_menu_selected_myfeed = 0x7f020042;
    public static final int bg_menu_selected_playhistory = 0x7f020043;
    public static final int bg_menu_selected_set = 0x7f020044;
    public static final int bg_menu_tip_new_version = 0x7f020045;
    public static final int bg_menubutton_checkver = 0x7f020046;
    public static final int bg_menubutton_fresh = 0x7f020047;
    public static final int bg_menubutton_fvideolist = 0x7f020048;
    public static final int bg_menubutton_myfeed = 0x7f020049;
    public static final int bg_menubutton_set = 0x7f02004a;
    public static final int bg_menubutton_tag = 0x7f02004b;
    public static final int bg_menuitem = 0x7f02004c;
    public static final int bg_overlay_playerbar = 0x7f02004d;
    public static final int bg_play_channel = 0x7f02004e;
    public static final int bg_play_channeltitle = 0x7f02004f;
    public static final int bg_playbar_default = 0x7f020050;
    public static final int bg_playbar_default_v2 = 0x7f020051;
    public static final int bg_playbar_hl = 0x7f020052;
    public static final int bg_playbar_v2 = 0x7f020053;
    public static final int bg_playbox_border_default = 0x7f020054;
    public static final int bg_playbox_border_hl = 0x7f020055;
    public static final int bg_player_episodeitem = 0x7f020056;
    public static final int bg_playerfocusableview = 0x7f020057;
    public static final int bg_playshadow = 0x7f020058;
    /**
     * Worked example of the position rule: bg_popupbox has low half 0x59, which is 89, so it is
     * the ninetieth member after bg at 4 and the 84 bg_ entries between them. In decimal its id is
     * 2130837504 + 89 = 2130837593.
     */
    public static final int bg_popupbox = 0x7f020059;
    public static final int bg_quit_toast = 0x7f02005a;
    public static final int bg_redline_shape = 0x7f02005b;
    public static final int bg_scrollview = 0x7f02005c;
    public static final int bg_search_default = 0x7f02005d;
    public static final int bg_search_hl = 0x7f02005e;
    public static final int bg_search_keywords = 0x7f02005f;
    public static final int bg_search_select = 0x7f020060;
    public static final int bg_searchenter = 0x7f020061;
    public static final int bg_settingitem_selected = 0x7f020062;
    public static final int bg_settingitem_selected_red = 0x7f020063;
    public static final int bg_sousuo_bg = 0x7f020064;
    public static final int bg_sousuo_hl = 0x7f020065;
    public static final int bg_sousuo_icon = 0x7f020066;
    public static final int bg_tab = 0x7f020067;
    public static final int bg_tile = 0x7f020068;
    public static final int bg_tile_border = 0x7f020069;
    public static final int bg_tileview = 0x7f02006a;
    public static final int bg_tileview_h = 0x7f02006b;
    public static final int bg_tileview_v = 0x7f02006c;
    public static final int bg_timeshadow = 0x7f02006d;
    public static final int bg_unfavorite_btn = 0x7f02006e;
    public static final int bg_video_item = 0x7f02006f;
    public static final int bg_video_select = 0x7f020070;
    public static final int bg_videobox = 0x7f020071;
    public static final int bg_videoitem_subtitle_default = 0x7f020072;
    public static final int bg_videoitem_subtitle_hl = 0x7f020073;
    public static final int bg_videoshadow = 0x7f020074;
    public static final int bg_volume = 0x7f020075;
    public static final int bg_volumebar_default = 0x7f020076;
    public static final int bg_volumebar_hl = 0x7f020077;
    public static final int bg_webvideo_subtitle = 0x7f020078;
    public static final int bg_webvideofilterview = 0x7f020079;
    public static final int bg_webvideoview = 0x7f02007a;
    public static final int bg_webvideoview_defaultshadow = 0x7f02007b;
    public static final int bg_whitebox = 0x7f02007c;
    /**
     * The btn_ names start here at 0x7d, which is 125, directly after the last bg_ entry at 0x7c.
     * Because ordering is alphabetical by name, any new name would fall among existing entries,
     * not at the end. The ids after it would then differ from those shown.
     */
    public static final int btn_black = 0x7f02007d;
    public static final int btn_black_default = 0x7f02007e;
    public static final int btn_black_select = 0x7f02007f;
    public static final int btn_blue = 0x7f020080;
    public static final int btn_blue_hl = 0x7f020081;
    public static final int btn_caidan_default = 0x7f020082;
    public static final int btn_caidan_hl = 0x7f020083;
    /**
     * The _default, _disabled and _hl triplets, such as this one at 0x84 to 0x86, occupy three
     * consecutive ids. _disabled sorts between the other two suffixes, so the gap between _default
     * and _hl is two here, while it is one in the pairs that lack a _disabled member.
     */
    public static final int btn_centerscreen_default = 0x7f020084;
    public static final int btn_centerscreen_disabled = 0x7f020085;
    public static final int btn_centerscreen_hl = 0x7f020086;
    public static final int btn_default = 0x7f020087;
    public static final int btn_detailrefresh_default = 0x7f020088;
    public static final int btn_detailrefresh_hl = 0x7f020089;
    public static final int btn_detailrefreshlist = 0x7f02008a;
    public static final int btn_details_search_default = 0x7f02008b;
    public static final int btn_details_search_hl = 0x7f02008c;
    public static final int btn_detailsearchlist = 0x7f02008d;
    public static final int btn_dingbu_default = 0x7f02008e;
    public static final int btn_dingbu_hl = 0x7f02008f;
    public static final int btn_disable = 0x7f020090;
    public static final int btn_emptyview_favorite = 0x7f020091;
    public static final int btn_emptyview_follow = 0x7f020092;
    public static final int btn_emptyview_histories = 0x7f020093;
    public static final int btn_favorite_default = 0x7f020094;
    public static final int btn_favorite_hl = 0x7f020095;
    public static final int btn_favorite_pause_disabled = 0x7f020096;
    public static final int btn_favoritefeed = 0x7f020097;
    public static final int btn_favoritefeed_default = 0x7f020098;
    public static final int btn_favoritefeed_hl = 0x7f020099;
    public static final int btn_fchannel_itemlist = 0x7f02009a;
    public static final int btn_fchannellist = 0x7f02009b;
    public static final int btn_feeddetail_backhome = 0x7f02009c;
    public static final int btn_feeddetail_backhome_default = 0x7f02009d;
    public static final int btn_feeddetail_backhome_hl = 0x7f02009e;
    public static final int btn_focused = 0x7f02009f;
    public static final int btn_full_default = 0x7f0200a0;
    public static final int btn_full_disabled = 0x7f0200a1;
    public static final int btn_full_hl = 0x7f0200a2;
    public static final int btn_fvideo_full = 0x7f0200a3;
    public static final int btn_fvideo_next = 0x7f0200a4;
    public static final int btn_fvideo_pause = 0x7f0200a5;
    public static final int btn_fvideo_play = 0x7f0200a6;
    public static final int btn_guanbi_default = 0x7f0200a7;
    public static final int btn_guanbi_hl = 0x7f0200a8;
    public static final int btn_guanbilist = 0x7f0200a9;
    public static final int btn_hl = 0x7f0200aa;
    public static final int btn_homefunction_history_def = 0x7f0200ab;
    public static final int btn_homefunction_history_hl = 0x7f0200ac;
    public static final int btn_homefunction_menu_def = 0x7f0200ad;
    public static final int btn_homefunction_menu_hl = 0x7f0200ae;
    public static final int btn_homefunction_myfavorite_def = 0x7f0200af;
    public static final int btn_homefunction_myfavorite_hl = 0x7f0200b0;
    public static final int btn_homefunction_red_bg = 0x7f0200b1;
    public static final int btn_homefunction_search_def = 0x7f0200b2;
    public static final int btn_homefunction_search_hl = 0x7f0200b3;
    public static final int btn_list_default = 0x7f0200b4;
    public static final int btn_list_hl = 0x7f0200b5;
    public static final int btn_menulist = 0x7f0200b6;
    public static final int btn_myfavorite = 0x7f0200b7;
    public static final int btn_myfavorite_default = 0x7f0200b8;
    public static final int btn_myfavorite_hl = 0x7f0200b9;
    public static final int btn_next_default = 0x7f0200ba;
    public static final int btn_next_disabled = 0x7f0200bb;
    public static final int btn_next_hl = 0x7f0200bc;
    /**
     * The pause and play triplets run back to back from 0xbd to 0xc2. btn_pause_hl at 0xbf is
     * followed at once by btn_play_default at 0xc0, so the two groups share no ids despite their
     * similar names.
     */
    public static final int btn_pause_default = 0x7f0200bd;
    public static final int btn_pause_disabled = 0x7f0200be;
    public static final int btn_pause_hl = 0x7f0200bf;
    public static final int btn_play_default = 0x7f0200c0;
    public static final int btn_play_disabled = 0x7f0200c1;
    public static final int btn_play_hl = 0x7f0200c2;
    public static final int btn_playhistory_default = 0x7f0200c3;
    public static final int btn_playhistory_hl = 0x7f0200c4;
    public static final int btn_playhistorybacklist = 0x7f0200c5;
    public static final int btn_playicon_v2 = 0x7f0200c6;
    public static final int btn_screen_enlager = 0x7f0200c7;
    public static final int btn_searchbacklist = 0x7f0200c8;
    public static final int btn_searchiconlist = 0x7f0200c9;
    public static final int btn_select = 0x7f0200ca;
    public static final int btn_shuaxin_default = 0x7f0200cb;
    public static final int btn_shuaxin_hl = 0x7f0200cc;
    public static final int btn_shuaxinlist = 0x7f0200cd;
    /**
     * These btn_smallplayerview_ entries are five distinct ids, 0xce to 0xd2. Nothing in this
     * class groups them beyond their shared prefix, so any code that treats them as a set must
     * list each constant itself.
     */
    public static final int btn_smallplayerview_functionchannellist = 0x7f0200ce;
    public static final int btn_smallplayerview_functionfavorite = 0x7f0200cf;
    public static final int btn_smallplayerview_functionplaynext = 0x7f0200d0;
    public static final int btn_smallplayerview_functionscreenenlarger = 0x7f0200d1;
    public static final int btn_smallplayerview_functionunfavorite = 0x7f0200d2;
    public static final int btn_sousuorukou_default = 0x7f0200d3;
    public static final int btn_sousuorukou_hl = 0x7f0200d4;
    public static final int btn_unfavorite_default = 0x7f0200d5;
    public static final int btn_unfavorite_hl = 0x7f0200d6;
    public static final int btn_unfavorite_pause_disabled = 0x7f0200d7;
    public static final int btn_unfavoritefeed = 0x7f0200d8;
    public static final int btn_unfavoritefeed_default = 0x7f0200d9;
    public static final int btn_unfavoritefeed_hl = 0x7f0200da;
    public static final int btn_upload = 0x7f0200db;
    public static final int btn_zhidinglist = 0x7f0200dc;
    /**
     * The chuangkou_ entries come in _d and _h pairs on adjacent ids from 0xdd to 0xe6. That is
     * ten ids, or five pairs, and each _d id is the smaller of its pair because d sorts before h.
     */
    public static final int chuangkou_liebiao_d = 0x7f0200dd;
    public static final int chuangkou_liebiao_h = 0x7f0200de;
    public static final int chuangkou_weishoucang_d = 0x7f0200df;
    public static final int chuangkou_weishoucang_h = 0x7f0200e0;
    public static final int chuangkou_xiayige_d = 0x7f0200e1;
    public static final int chuangkou_xiayige_h = 0x7f0200e2;
    public static final int chuangkou_yishoucang_d = 0x7f0200e3;
    public static final int chuangkou_yishoucang_h = 0x7f0200e4;
    public static final int chuangkou_zhongping_d = 0x7f0200e5;
    public static final int chuangkou_zhongping_h = 0x7f0200e6;
    public static final int download_help = 0x7f0200e7;
    public static final int download_progressbar = 0x7f0200e8;
    public static final int episode_list_bg = 0x7f0200e9;
    public static final int fliptipic_tag_category_hl = 0x7f0200ea;
    public static final int fliptopic_btn_shadow = 0x7f0200eb;
    public static final int fliptopic_btnbg = 0x7f0200ec;
    public static final int fliptopic_btnpressbg = 0x7f0200ed;
    public static final int fliptopic_btnselectbg = 0x7f0200ee;
    public static final int fliptopic_fullscreen = 0x7f0200ef;
    public static final int fliptopic_left_bg = 0x7f0200f0;
    public static final int fliptopic_line = 0x7f0200f1;
    public static final int fliptopic_overlay = 0x7f0200f2;
    public static final int fliptopic_playbtn = 0x7f0200f3;
    public static final int fliptopic_tagdetail_image_border = 0x7f0200f4;
    /**
     * The guideview_ names run from 0xf5 to 0x100. This range crosses from a two-digit to a
     * three-digit low half, which makes no difference to an int comparison but is where hex
     * listings change width.
     */
    public static final int guideview_biaoqian = 0x7f0200f5;
    public static final int guideview_caidan = 0x7f0200f6;
    public static final int guideview_fanhui = 0x7f0200f7;
    public static final int guideview_guanzhu = 0x7f0200f8;
    public static final int guideview_liebiao = 0x7f0200f9;
    public static final int guideview_pindaofenlei = 0x7f0200fa;
    public static final int guideview_shangxiajian = 0x7f0200fb;
    public static final int guideview_shoucang = 0x7f0200fc;
    public static final int guideview_xiayige = 0x7f0200fd;
    public static final int guideview_yiguanzhu = 0x7f0200fe;
    public static final int guideview_yishoucang = 0x7f0200ff;
    public static final int guideview_zuijinguankan = 0x7f020100;
    /**
     * The icon names begin here at 0x101, which is 257, and continue through icon_zjws at 0x150,
     * which is 336. icon itself sorts before icon_360 because a shorter name that is a prefix of a
     * longer one comes first, the same rule that puts bg before bg_all_follows.
     */
    public static final int icon = 0x7f020101;
    public static final int icon_360 = 0x7f020102;
    public static final int icon_56 = 0x7f020103;
    public static final int icon_5tv = 0x7f020104;
    public static final int icon_aiqiyi = 0x7f020105;
    public static final int icon_app_default = 0x7f020106;
    public static final int icon_arrow_down = 0x7f020107;
    public static final int icon_arrow_down_hl = 0x7f020108;
    public static final int icon_arrow_left = 0x7f020109;
    public static final int icon_arrow_right = 0x7f02010a;
    public static final int icon_arrow_up = 0x7f02010b;
    public static final int icon_arrow_up_hl = 0x7f02010c;
    public static final int icon_asyncfailed = 0x7f02010d;
    public static final int icon_asyncing = 0x7f02010e;
    public static final int icon_asyncsuccess = 0x7f02010f;
    public static final int icon_baiduyun = 0x7f020110;
    public static final int icon_bindstart = 0x7f020111;
    public static final int icon_brightness = 0x7f020112;
    public static final int icon_clean = 0x7f020113;
    public static final int icon_cntv = 0x7f020114;
    public static final int icon_default = 0x7f020115;
    public static final int icon_dianyingwang = 0x7f020116;
    public static final int icon_download = 0x7f020117;
    public static final int icon_ethernet = 0x7f020118;
    /**
     * Entries for one control with different directions or states, like fast_forward and
     * fast_rewind here, are separate ids chosen by alphabetical position, not by any arithmetic
     * rule. Code must name the exact constant it needs rather than step from a neighbouring id.
     */
    public static final int icon_fast_forward = 0x7f020119;
    public static final int icon_fast_rewind = 0x7f02011a;
    public static final int icon_feeddetails_tab_bg = 0x7f02011b;
    public static final int icon_fenghuang = 0x7f02011c;
    public static final int icon_fengxing = 0x7f02011d;
    public static final int icon_fliptopic_tab_bg = 0x7f02011e;
    public static final int icon_hint_update = 0x7f02011f;
    public static final int icon_hintupdate_tag = 0x7f020120;
    public static final int icon_huashu = 0x7f020121;
    public static final int icon_jiangxu = 0x7f020122;
    public static final int icon_jiangxu_hl = 0x7f020123;
    public static final int icon_ku6 = 0x7f020124;
    public static final int icon_left = 0x7f020125;
    public static final int icon_left_default = 0x7f020126;
    public static final int icon_left_hl = 0x7f020127;
    public static final int icon_levp = 0x7f020128;
    public static final int icon_lightexercise_calorie = 0x7f020129;
    public static final int icon_lightexercise_logo = 0x7f02012a;
    public static final int icon_lightexercise_pop = 0x7f02012b;
    public static final int icon_lightexercise_steps = 0x7f02012c;
    public static final int icon_lightexercise_time = 0x7f02012d;
    public static final int icon_mangguo = 0x7f02012e;
    public static final int icon_moren = 0x7f02012f;
    public static final int icon_nonetwork = 0x7f020130;
    public static final int icon_novolume = 0x7f020131;
    public static final int icon_ordebtn_asc = 0x7f020132;
    public static final int icon_ordebtn_des = 0x7f020133;
    public static final int icon_oushi = 0x7f020134;
    public static final int icon_pause = 0x7f020135;
    public static final int icon_play = 0x7f020136;
    public static final int icon_playing = 0x7f020137;
    public static final int icon_pps = 0x7f020138;
    public static final int icon_pptv = 0x7f020139;
    public static final int icon_right = 0x7f02013a;
    public static final int icon_right_default = 0x7f02013b;
    public static final int icon_right_hl = 0x7f02013c;
    public static final int icon_searchback_default = 0x7f02013d;
    public static final int icon_searchback_hl = 0x7f02013e;
    public static final int icon_shengxu = 0x7f02013f;
    public static final int icon_shengxu_hl = 0x7f020140;
    public static final int icon_sina = 0x7f020141;
    public static final int icon_souhu = 0x7f020142;
    public static final int icon_taomi = 0x7f020143;
    public static final int icon_tengxun = 0x7f020144;
    public static final int icon_tudou = 0x7f020145;
    public static final int icon_volume = 0x7f020146;
    public static final int icon_wangyi = 0x7f020147;
    /**
     * icon_wifi1 to icon_wifi4 are four consecutive ids, 0x148 to 0x14b, so the digit in the name
     * lines up with the offset from 0x147. That alignment holds only while no name sorts between
     * them. Code that indexes by wifi level plus a base id would break if the list changed.
     */
    public static final int icon_wifi1 = 0x7f020148;
    public static final int icon_wifi2 = 0x7f020149;
    public static final int icon_wifi3 = 0x7f02014a;
    public static final int icon_wifi4 = 0x7f02014b;
    public static final int icon_wwan = 0x7f02014c;
    public static final int icon_xunleikankan = 0x7f02014d;
    public static final int icon_yinyuetai = 0x7f02014e;
    public static final int icon_youku = 0x7f02014f;
    public static final int icon_zjws = 0x7f020150;
    public static final int img_lightgray_line_h = 0x7f020151;
    public static final int img_lightgray_line_v = 0x7f020152;
    public static final int index_arrow_left = 0x7f020153;
    public static final int index_arrow_left_default = 0x7f020154;
    public static final int index_arrow_left_hl = 0x7f020155;
    public static final int index_arrow_right = 0x7f020156;
    public static final int index_arrow_right_default = 0x7f020157;
    public static final int index_arrow_right_hl = 0x7f020158;
    public static final int install_toast_pic_bg = 0x7f020159;
    public static final int line = 0x7f02015a;
    public static final int listview_top_shadow = 0x7f02015b;
    public static final int lite_nav_arrow_down = 0x7f02015c;
    public static final int lite_nav_arrow_up = 0x7f02015d;
    public static final int livechannel_progressbar = 0x7f02015e;
    /**
     * loading, loading_mid and loading_min hold 0x15f, 0x160 and 0x161. loading_mid precedes
     * loading_min because d sorts before n, so their order in the list follows spelling, not size.
     */
    public static final int loading = 0x7f02015f;
    public static final int loading_mid = 0x7f020160;
    public static final int loading_min = 0x7f020161;
    public static final int logo = 0x7f020162;
    public static final int minecollection = 0x7f020163;
    public static final int music = 0x7f020164;
    public static final int playeloading = 0x7f020165;
    public static final int playeloading_big_shadow = 0x7f020166;
    public static final int player_seekbar = 0x7f020167;
    public static final int player_seekbar_fastseek_index = 0x7f020168;
    public static final int playerloading_big = 0x7f020169;
    public static final int row_list3 = 0x7f02016a;
    public static final int saoyisao = 0x7f02016b;
    public static final int scrollview_select = 0x7f02016c;
    /**
     * star_in and star_out are adjacent ids, 0x16d and 0x16e, followed by
     * star_small_ratingbar_full at 0x16f. The three are plain ints with no link between them
     * visible here, so any pairing of the first two is made only by the code that reads them.
     */
    public static final int star_in = 0x7f02016d;
    public static final int star_out = 0x7f02016e;
    public static final int star_small_ratingbar_full = 0x7f02016f;
    public static final int start = 0x7f020170;
    public static final int tab_default = 0x7f020171;
    public static final int tab_focused = 0x7f020172;
    public static final int tab_left_default = 0x7f020173;
    public static final int tab_right_default = 0x7f020174;
    public static final int tab_shadow_left = 0x7f020175;
    public static final int tab_shadow_right = 0x7f020176;
    public static final int title_dialog_image = 0x7f020177;
    public static final int topview_devider_line = 0x7f020178;
    public static final int version_hint = 0x7f020179;
    /**
     * Last entry, at low half 0x17a, which is 378, giving 379 members in all from 0x000 to 0x17a.
     * Its decimal value is 2130837504 + 378 = 2130837882, still far below the int limit.
     */
    public static final int white_border = 0x7f02017a;
}
