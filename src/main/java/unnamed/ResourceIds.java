/*
 * Holds named int constants, listed in ascending value order that follows the byte (ASCII) order
 * of the names rather than the numeric order of any number inside them. Each field is a static
 * final int set from a literal, so javac inlines its value into every class that reads it; a
 * changed value takes effect there only after those classes are recompiled, and the same property
 * lets the fields serve as switch case labels. The values form contiguous runs separated by gaps,
 * so adding an offset to one constant reaches another only inside a run.
 */
package unnamed;

public final class ResourceIds {
    /**
     * The abc_ entries form one gap-free run of 79 values from 2131165190 to 2131165268, so inside
     * it each constant is the one above plus one; for example abc_btn_check_material_anim =
     * 2131165193 + 1 = 2131165194.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    /**
     * The _000 and _015 suffixes have the same width, so string order matches numeric order and
     * the pair stays adjacent: 2131165195, then 2131165196.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    /**
     * The _00001 and _00012 suffixes are padded to one width as well, keeping this pair adjacent
     * at 2131165203 and 2131165204.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_voice_search_api_material = 2131165223;
    public static final int abc_item_background_holo_dark = 2131165224;
    public static final int abc_item_background_holo_light = 2131165225;
    public static final int abc_list_divider_material = 2131165226;
    public static final int abc_list_divider_mtrl_alpha = 2131165227;
    public static final int abc_list_focused_holo = 2131165228;
    public static final int abc_list_longpressed_holo = 2131165229;
    public static final int abc_list_pressed_holo_dark = 2131165230;
    public static final int abc_list_pressed_holo_light = 2131165231;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165232;
    public static final int abc_list_selector_background_transition_holo_light = 2131165233;
    public static final int abc_list_selector_disabled_holo_dark = 2131165234;
    public static final int abc_list_selector_disabled_holo_light = 2131165235;
    public static final int abc_list_selector_holo_dark = 2131165236;
    public static final int abc_list_selector_holo_light = 2131165237;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;
    public static final int abc_popup_background_mtrl_mult = 2131165239;
    public static final int abc_ratingbar_indicator_material = 2131165240;
    public static final int abc_ratingbar_material = 2131165241;
    public static final int abc_ratingbar_small_material = 2131165242;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165247;
    public static final int abc_seekbar_thumb_material = 2131165248;
    public static final int abc_seekbar_tick_mark_material = 2131165249;
    public static final int abc_seekbar_track_material = 2131165250;
    public static final int abc_spinner_mtrl_am_alpha = 2131165251;
    public static final int abc_spinner_textfield_background_material = 2131165252;
    public static final int abc_star_black_48dp = 2131165253;
    public static final int abc_star_half_black_48dp = 2131165254;
    public static final int abc_switch_thumb_material = 2131165255;
    public static final int abc_switch_track_mtrl_alpha = 2131165256;
    public static final int abc_tab_indicator_material = 2131165257;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
    public static final int abc_text_cursor_material = 2131165259;
    public static final int abc_text_select_handle_left_mtrl = 2131165260;
    public static final int abc_text_select_handle_middle_mtrl = 2131165261;
    public static final int abc_text_select_handle_right_mtrl = 2131165262;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
    public static final int abc_textfield_default_mtrl_alpha = 2131165264;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
    public static final int abc_textfield_search_material = 2131165267;
    /**
     * abc_vector_test ends the abc_ run; the next value, bg_image_green = 2131165274, leaves
     * 2131165269 to 2131165273 unused here, so arithmetic must not cross from this run into the
     * next.
     */
    public static final int abc_vector_test = 2131165268;
    public static final int bg_image_green = 2131165274;
    /**
     * brush_01 to brush_13 hold the 13 consecutive values 2131165288 to 2131165300; two-digit
     * padding keeps name order equal to numeric order, so brush_k equals brush_01 + (k - 1), e.g.
     * brush_10 = 2131165288 + 9 = 2131165297.
     */
    public static final int brush_01 = 2131165288;
    public static final int brush_02 = 2131165289;
    public static final int brush_03 = 2131165290;
    public static final int brush_04 = 2131165291;
    public static final int brush_05 = 2131165292;
    public static final int brush_06 = 2131165293;
    public static final int brush_07 = 2131165294;
    public static final int brush_08 = 2131165295;
    public static final int brush_09 = 2131165296;
    public static final int brush_10 = 2131165297;
    public static final int brush_11 = 2131165298;
    public static final int brush_12 = 2131165299;
    public static final int brush_13 = 2131165300;
    /**
     * The btn_ prefix spans two separate runs: the checkbox entries plus btn_commit and btn_exit
     * take 2131165303 to 2131165308, and the btn_radio_ four start after a gap at 2131165315.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165303;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165304;
    public static final int btn_checkbox_unchecked_mtrl = 2131165305;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165306;
    public static final int btn_commit = 2131165307;
    public static final int btn_exit = 2131165308;
    public static final int btn_radio_off_mtrl = 2131165315;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165316;
    public static final int btn_radio_on_mtrl = 2131165317;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165318;
    /**
     * The five doodle_ values are consecutive, 2131165365 to 2131165369; redo and undo each place
     * active directly before inactive, so active + 1 gives inactive for the same action, e.g.
     * doodle_undo_inactive = 2131165368 + 1 = 2131165369.
     */
    public static final int doodle_bg_hide = 2131165365;
    public static final int doodle_redo_active = 2131165366;
    public static final int doodle_redo_inactive = 2131165367;
    public static final int doodle_undo_active = 2131165368;
    public static final int doodle_undo_inactive = 2131165369;
    /**
     * ic_activity_back stands alone at 2131165389; the ic_doodle_ entries resume only at
     * 2131165416.
     */
    public static final int ic_activity_back = 2131165389;
    /**
     * ic_doodle_ is a run of six from 2131165416 to 2131165421; eraser and paint each put normal
     * directly before selected, so selected = normal + 1, e.g. ic_doodle_paint_selected =
     * 2131165419 + 1 = 2131165420.
     */
    public static final int ic_doodle_down = 2131165416;
    public static final int ic_doodle_eraser_normal = 2131165417;
    public static final int ic_doodle_eraser_selected = 2131165418;
    public static final int ic_doodle_paint_normal = 2131165419;
    public static final int ic_doodle_paint_selected = 2131165420;
    public static final int ic_doodle_up = 2131165421;
    /**
     * ic_save_icon and layerlist_drawable_seekbar_progress are single values with gaps on both
     * sides, 2131165452 and 2131165457.
     */
    public static final int ic_save_icon = 2131165452;
    public static final int layerlist_drawable_seekbar_progress = 2131165457;
    /**
     * The notification_ and notify_ entries form one run of 12 values, 2131165473 to 2131165484,
     * and pattern_1 continues it directly at 2131165485, giving a 21-value stretch.
     */
    public static final int notification_action_background = 2131165473;
    public static final int notification_bg = 2131165474;
    public static final int notification_bg_low = 2131165475;
    public static final int notification_bg_low_normal = 2131165476;
    public static final int notification_bg_low_pressed = 2131165477;
    public static final int notification_bg_normal = 2131165478;
    public static final int notification_bg_normal_pressed = 2131165479;
    public static final int notification_icon_background = 2131165480;
    public static final int notification_template_icon_bg = 2131165481;
    public static final int notification_template_icon_low_bg = 2131165482;
    public static final int notification_tile_bg = 2131165483;
    public static final int notify_panel_notification_icon_bg = 2131165484;
    /**
     * pattern_1 to pattern_9 have single-digit suffixes, so the name sort keeps them in numeric
     * order and pattern_n equals 2131165484 + n for n from 1 to 9; e.g. pattern_9 = 2131165484 + 9
     * = 2131165493.
     */
    public static final int pattern_1 = 2131165485;
    public static final int pattern_2 = 2131165486;
    public static final int pattern_3 = 2131165487;
    public static final int pattern_4 = 2131165488;
    public static final int pattern_5 = 2131165489;
    public static final int pattern_6 = 2131165490;
    public static final int pattern_7 = 2131165491;
    public static final int pattern_8 = 2131165492;
    public static final int pattern_9 = 2131165493;
    /**
     * progressbar has gaps on both sides: 2131165494 to 2131165496 before it and 2131165498 after
     * it.
     */
    public static final int progressbar = 2131165497;
    /**
     * The sN_M block holds 160 contiguous values from 2131165499 to 2131165658 and covers groups
     * s1 to s24. Groups s1, s7, s8, s10, s15, s18, s21 and s24 have four members each, and the
     * other sixteen have eight (8 x 4 + 16 x 8 = 160). Because names sort as strings, group s10
     * comes first, so no single formula gives a value from N and M across the whole block.
     */
    public static final int s10_1 = 2131165499;
    public static final int s10_2 = 2131165500;
    public static final int s10_3 = 2131165501;
    public static final int s10_4 = 2131165502;
    /**
     * Inside one group the member suffixes are single digits, so sN_M = sN_1 + (M - 1); e.g. s11_8
     * = 2131165503 + 7 = 2131165510.
     */
    public static final int s11_1 = 2131165503;
    public static final int s11_2 = 2131165504;
    public static final int s11_3 = 2131165505;
    public static final int s11_4 = 2131165506;
    public static final int s11_5 = 2131165507;
    public static final int s11_6 = 2131165508;
    public static final int s11_7 = 2131165509;
    public static final int s11_8 = 2131165510;
    public static final int s12_1 = 2131165511;
    public static final int s12_2 = 2131165512;
    public static final int s12_3 = 2131165513;
    public static final int s12_4 = 2131165514;
    public static final int s12_5 = 2131165515;
    public static final int s12_6 = 2131165516;
    public static final int s12_7 = 2131165517;
    public static final int s12_8 = 2131165518;
    public static final int s13_1 = 2131165519;
    public static final int s13_2 = 2131165520;
    public static final int s13_3 = 2131165521;
    public static final int s13_4 = 2131165522;
    public static final int s13_5 = 2131165523;
    public static final int s13_6 = 2131165524;
    public static final int s13_7 = 2131165525;
    public static final int s13_8 = 2131165526;
    public static final int s14_1 = 2131165527;
    public static final int s14_2 = 2131165528;
    public static final int s14_3 = 2131165529;
    public static final int s14_4 = 2131165530;
    public static final int s14_5 = 2131165531;
    public static final int s14_6 = 2131165532;
    public static final int s14_7 = 2131165533;
    public static final int s14_8 = 2131165534;
    public static final int s15_1 = 2131165535;
    public static final int s15_2 = 2131165536;
    public static final int s15_3 = 2131165537;
    public static final int s15_4 = 2131165538;
    public static final int s16_1 = 2131165539;
    public static final int s16_2 = 2131165540;
    public static final int s16_3 = 2131165541;
    public static final int s16_4 = 2131165542;
    public static final int s16_5 = 2131165543;
    public static final int s16_6 = 2131165544;
    public static final int s16_7 = 2131165545;
    public static final int s16_8 = 2131165546;
    public static final int s17_1 = 2131165547;
    public static final int s17_2 = 2131165548;
    public static final int s17_3 = 2131165549;
    public static final int s17_4 = 2131165550;
    public static final int s17_5 = 2131165551;
    public static final int s17_6 = 2131165552;
    public static final int s17_7 = 2131165553;
    public static final int s17_8 = 2131165554;
    public static final int s18_1 = 2131165555;
    public static final int s18_2 = 2131165556;
    public static final int s18_3 = 2131165557;
    public static final int s18_4 = 2131165558;
    public static final int s19_1 = 2131165559;
    public static final int s19_2 = 2131165560;
    public static final int s19_3 = 2131165561;
    public static final int s19_4 = 2131165562;
    public static final int s19_5 = 2131165563;
    public static final int s19_6 = 2131165564;
    public static final int s19_7 = 2131165565;
    public static final int s19_8 = 2131165566;
    /**
     * s1_1 = 2131165567 comes directly after s19_8 = 2131165566, because in the name comparison
     * the underscore after s1 ranks above the digit 9 of s19.
     */
    public static final int s1_1 = 2131165567;
    public static final int s1_2 = 2131165568;
    public static final int s1_3 = 2131165569;
    public static final int s1_4 = 2131165570;
    /**
     * For the same reason s20 to s24 sort before s2, so s2_1 = 2131165603 is s24_4 + 1 rather than
     * following s1_4.
     */
    public static final int s20_1 = 2131165571;
    public static final int s20_2 = 2131165572;
    public static final int s20_3 = 2131165573;
    public static final int s20_4 = 2131165574;
    public static final int s20_5 = 2131165575;
    public static final int s20_6 = 2131165576;
    public static final int s20_7 = 2131165577;
    public static final int s20_8 = 2131165578;
    public static final int s21_1 = 2131165579;
    public static final int s21_2 = 2131165580;
    public static final int s21_3 = 2131165581;
    public static final int s21_4 = 2131165582;
    public static final int s22_1 = 2131165583;
    public static final int s22_2 = 2131165584;
    public static final int s22_3 = 2131165585;
    public static final int s22_4 = 2131165586;
    public static final int s22_5 = 2131165587;
    public static final int s22_6 = 2131165588;
    public static final int s22_7 = 2131165589;
    public static final int s22_8 = 2131165590;
    public static final int s23_1 = 2131165591;
    public static final int s23_2 = 2131165592;
    public static final int s23_3 = 2131165593;
    public static final int s23_4 = 2131165594;
    public static final int s23_5 = 2131165595;
    public static final int s23_6 = 2131165596;
    public static final int s23_7 = 2131165597;
    public static final int s23_8 = 2131165598;
    public static final int s24_1 = 2131165599;
    public static final int s24_2 = 2131165600;
    public static final int s24_3 = 2131165601;
    public static final int s24_4 = 2131165602;
    /**
     * From s2 on, the single-digit groups s2 to s9 follow in numeric order, and s9_8 = 2131165658
     * ends the block.
     */
    public static final int s2_1 = 2131165603;
    public static final int s2_2 = 2131165604;
    public static final int s2_3 = 2131165605;
    public static final int s2_4 = 2131165606;
    public static final int s2_5 = 2131165607;
    public static final int s2_6 = 2131165608;
    public static final int s2_7 = 2131165609;
    public static final int s2_8 = 2131165610;
    public static final int s3_1 = 2131165611;
    public static final int s3_2 = 2131165612;
    public static final int s3_3 = 2131165613;
    public static final int s3_4 = 2131165614;
    public static final int s3_5 = 2131165615;
    public static final int s3_6 = 2131165616;
    public static final int s3_7 = 2131165617;
    public static final int s3_8 = 2131165618;
    public static final int s4_1 = 2131165619;
    public static final int s4_2 = 2131165620;
    public static final int s4_3 = 2131165621;
    public static final int s4_4 = 2131165622;
    public static final int s4_5 = 2131165623;
    public static final int s4_6 = 2131165624;
    public static final int s4_7 = 2131165625;
    public static final int s4_8 = 2131165626;
    public static final int s5_1 = 2131165627;
    public static final int s5_2 = 2131165628;
    public static final int s5_3 = 2131165629;
    public static final int s5_4 = 2131165630;
    public static final int s5_5 = 2131165631;
    public static final int s5_6 = 2131165632;
    public static final int s5_7 = 2131165633;
    public static final int s5_8 = 2131165634;
    public static final int s6_1 = 2131165635;
    public static final int s6_2 = 2131165636;
    public static final int s6_3 = 2131165637;
    public static final int s6_4 = 2131165638;
    public static final int s6_5 = 2131165639;
    public static final int s6_6 = 2131165640;
    public static final int s6_7 = 2131165641;
    public static final int s6_8 = 2131165642;
    public static final int s7_1 = 2131165643;
    public static final int s7_2 = 2131165644;
    public static final int s7_3 = 2131165645;
    public static final int s7_4 = 2131165646;
    public static final int s8_1 = 2131165647;
    public static final int s8_2 = 2131165648;
    public static final int s8_3 = 2131165649;
    public static final int s8_4 = 2131165650;
    public static final int s9_1 = 2131165651;
    public static final int s9_2 = 2131165652;
    public static final int s9_3 = 2131165653;
    public static final int s9_4 = 2131165654;
    public static final int s9_5 = 2131165655;
    public static final int s9_6 = 2131165656;
    public static final int s9_7 = 2131165657;
    public static final int s9_8 = 2131165658;
    /**
     * selector_seekbar_drawable_thumb, shape_color_bg and shape_line are isolated values at
     * 2131165660, 2131165670 and 2131165672, so no offset links them.
     */
    public static final int selector_seekbar_drawable_thumb = 2131165660;
    public static final int shape_color_bg = 2131165670;
    public static final int shape_line = 2131165672;
    /**
     * test_level_drawable sits at 2131165745, after a wide gap from shape_line at 2131165672.
     */
    public static final int test_level_drawable = 2131165745;
    /**
     * thumbnail_1 to thumbnail_24 fill the 24 consecutive values 2131165747 to 2131165770, but
     * their unpadded suffixes put them in string order. thumbnail_1 + 1 is therefore thumbnail_10
     * (2131165748), not thumbnail_2, which is 2131165758. Code that steps through thumbnails by
     * number has to name each field or map an index to a field instead of adding offsets.
     */
    public static final int thumbnail_1 = 2131165747;
    public static final int thumbnail_10 = 2131165748;
    public static final int thumbnail_11 = 2131165749;
    public static final int thumbnail_12 = 2131165750;
    public static final int thumbnail_13 = 2131165751;
    public static final int thumbnail_14 = 2131165752;
    public static final int thumbnail_15 = 2131165753;
    public static final int thumbnail_16 = 2131165754;
    public static final int thumbnail_17 = 2131165755;
    public static final int thumbnail_18 = 2131165756;
    public static final int thumbnail_19 = 2131165757;
    /**
     * thumbnail_2 = 2131165758 follows thumbnail_19 = 2131165757 and precedes thumbnail_20, since
     * every name starting thumbnail_2 sorts together; thumbnail_3 to thumbnail_9 then close the
     * run at 2131165770.
     */
    public static final int thumbnail_2 = 2131165758;
    public static final int thumbnail_20 = 2131165759;
    public static final int thumbnail_21 = 2131165760;
    public static final int thumbnail_22 = 2131165761;
    public static final int thumbnail_23 = 2131165762;
    public static final int thumbnail_24 = 2131165763;
    public static final int thumbnail_3 = 2131165764;
    public static final int thumbnail_4 = 2131165765;
    public static final int thumbnail_5 = 2131165766;
    public static final int thumbnail_6 = 2131165767;
    public static final int thumbnail_7 = 2131165768;
    public static final int thumbnail_8 = 2131165769;
    public static final int thumbnail_9 = 2131165770;
    /**
     * The two tooltip_frame_ values are adjacent, dark at 2131165773 and light at 2131165774.
     */
    public static final int tooltip_frame_dark = 2131165773;
    public static final int tooltip_frame_light = 2131165774;
    /**
     * utils_toast_bg holds the largest value in the class, 2131165781, after a gap from
     * 2131165774.
     */
    public static final int utils_toast_bg = 2131165781;
}
