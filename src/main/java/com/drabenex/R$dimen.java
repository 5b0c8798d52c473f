/*
 * Declares named int identifiers for the app's dimension resources, so other code can refer to a
 * size, margin or font dimension by a compile-checked name instead of a raw number. The class has
 * no behaviour and no mutable state. Most fields are constants fixed where they are declared.
 * Eleven blank final fields are filled in once by the static initializer at the end, when the
 * class is first initialized. The ints are identifiers, not measurements: a caller turns one into
 * a pixel or float value through the platform's resource lookup, which returns the value matching
 * the device configuration.
 */
package com.drabenex;

/**
 * Every member is static and no constructor is declared, so the implicit public one exists but an
 * instance would carry no data; callers read the fields through the class name. Because the class
 * is final, no subclass can declare a same-named field that would shadow one of these when
 * referenced through that subclass.
 */
public final class R$dimen {
	/**
	 * A field given a literal in its declaration is a constant variable under Java rules, so
	 * classes compiled against it embed the number itself instead of reading this field. If
	 * 0x7f0b015f were changed here, a caller compiled earlier would keep the old number until it
	 * is recompiled too, so this file and its users must be built together.
	 */
	public static final int abc_action_bar_content_inset_material=0x7f0b015f;

	/**
	 * This value is one more than the field above (0x7f0b0160 = 0x7f0b015f + 1), but that
	 * adjacency is local, not a rule: the next field holds 0x7f0b000c. No identifier should be
	 * computed from another by adding an offset; each must be referenced by its own name.
	 */
	public static final int abc_action_bar_content_inset_with_nav=0x7f0b0160;

	/**
	 * As a constant variable this field can serve as a case label in a switch over an int, for
	 * example case R$dimen.abc_action_bar_default_height_material:, and as an annotation element
	 * value. The eleven fields set by the static block at the end cannot be used in either place,
	 * because they are not constant expressions.
	 */
	public static final int abc_action_bar_default_height_material=0x7f0b000c;

	public static final int abc_action_bar_default_padding_end_material=0x7f0b0161;

	public static final int abc_action_bar_default_padding_start_material=0x7f0b0162;

	public static final int abc_action_bar_elevation_material=0x7f0b0191;

	public static final int abc_action_bar_icon_vertical_padding_material=0x7f0b0192;

	public static final int abc_action_bar_overflow_padding_end_material=0x7f0b0193;

	public static final int abc_action_bar_overflow_padding_start_material=0x7f0b0194;

	/**
	 * Worked number: 0x7f0b000d is 2,131,427,341 in decimal, below Integer.MAX_VALUE of
	 * 2,147,483,647. Any int literal with a leading 0x7f keeps the sign bit clear, so such
	 * identifiers are positive, and ordinary signed comparisons with < or > order them by their
	 * hex value.
	 */
	public static final int abc_action_bar_progress_bar_size=0x7f0b000d;

	public static final int abc_action_bar_stacked_max_height=0x7f0b0195;

	public static final int abc_action_bar_stacked_tab_max_width=0x7f0b0196;

	public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f0b0197;

	public static final int abc_action_bar_subtitle_top_margin_material=0x7f0b0198;

	public static final int abc_action_button_min_height_material=0x7f0b0199;

	public static final int abc_action_button_min_width_material=0x7f0b019a;

	public static final int abc_action_button_min_width_overflow_material=0x7f0b019b;

	/**
	 * Declaration order and numeric order differ here: this field sits between 0x7f0b019b and
	 * 0x7f0b019c in the file but holds 0x7f0b0002. Sorting the fields by value gives a different
	 * sequence from reading them top to bottom. Class.getDeclaredFields returns fields in no
	 * particular order, so nothing may rely on the textual order.
	 */
	public static final int abc_alert_dialog_button_bar_height=0x7f0b0002;

	public static final int abc_button_inset_horizontal_material=0x7f0b019c;

	public static final int abc_button_inset_vertical_material=0x7f0b019d;

	public static final int abc_button_padding_horizontal_material=0x7f0b019e;

	public static final int abc_button_padding_vertical_material=0x7f0b019f;

	/**
	 * The field name is the contract callers depend on. Renaming a field breaks every source
	 * reference at compile time. A reflective lookup such as R$dimen.class.getField with the old
	 * name then throws NoSuchFieldException at run time. With the current name, getField followed
	 * by getInt(null) yields the same int as the direct reference.
	 */
	public static final int abc_cascading_menus_min_smallest_width=0x7f0b01a0;

	public static final int abc_config_prefDialogWidth=0x7f0b002c;

	public static final int abc_control_corner_material=0x7f0b01a1;

	public static final int abc_control_inset_material=0x7f0b01a2;

	public static final int abc_control_padding_material=0x7f0b01a3;

	public static final int abc_dialog_fixed_height_major=0x7f0b002d;

	public static final int abc_dialog_fixed_height_minor=0x7f0b002e;

	public static final int abc_dialog_fixed_width_major=0x7f0b002f;

	public static final int abc_dialog_fixed_width_minor=0x7f0b0030;

	public static final int abc_dialog_list_padding_bottom_no_buttons=0x7f0b01a4;

	public static final int abc_dialog_list_padding_top_no_title=0x7f0b01a5;

	public static final int abc_dialog_min_width_major=0x7f0b0031;

	public static final int abc_dialog_min_width_minor=0x7f0b0032;

	public static final int abc_dialog_padding_material=0x7f0b01a6;

	public static final int abc_dialog_padding_top_material=0x7f0b01a7;

	public static final int abc_dialog_title_divider_material=0x7f0b01a8;

	/**
	 * The int type says nothing about what the identified resource holds. Words in a name, such as
	 * alpha here, are not checked by the compiler, which sees only an int. Passing this identifier
	 * where another is expected still compiles, so a mix-up between names shows only in what the
	 * resource lookup returns.
	 */
	public static final int abc_disabled_alpha_material_dark=0x7f0b01a9;

	public static final int abc_disabled_alpha_material_light=0x7f0b01aa;

	public static final int abc_dropdownitem_icon_width=0x7f0b01ab;

	public static final int abc_dropdownitem_text_padding_left=0x7f0b01ac;

	public static final int abc_dropdownitem_text_padding_right=0x7f0b01ad;

	public static final int abc_edit_text_inset_bottom_material=0x7f0b01ae;

	public static final int abc_edit_text_inset_horizontal_material=0x7f0b01af;

	public static final int abc_edit_text_inset_top_material=0x7f0b01b0;

	public static final int abc_floating_window_z=0x7f0b01b1;

	public static final int abc_list_item_padding_horizontal_material=0x7f0b01b2;

	public static final int abc_panel_menu_list_width=0x7f0b01b3;

	public static final int abc_progress_bar_height_material=0x7f0b01b4;

	public static final int abc_search_view_preferred_height=0x7f0b01b5;

	public static final int abc_search_view_preferred_width=0x7f0b01b6;

	public static final int abc_seekbar_track_background_height_material=0x7f0b01b7;

	public static final int abc_seekbar_track_progress_height_material=0x7f0b01b8;

	public static final int abc_select_dialog_padding_start_material=0x7f0b01b9;

	public static final int abc_switch_padding=0x7f0b0182;

	public static final int abc_text_size_body_1_material=0x7f0b01ba;

	public static final int abc_text_size_body_2_material=0x7f0b01bb;

	public static final int abc_text_size_button_material=0x7f0b01bc;

	public static final int abc_text_size_caption_material=0x7f0b01bd;

	public static final int abc_text_size_display_1_material=0x7f0b01be;

	public static final int abc_text_size_display_2_material=0x7f0b01bf;

	public static final int abc_text_size_display_3_material=0x7f0b01c0;

	public static final int abc_text_size_display_4_material=0x7f0b01c1;

	public static final int abc_text_size_headline_material=0x7f0b01c2;

	public static final int abc_text_size_large_material=0x7f0b01c3;

	public static final int abc_text_size_medium_material=0x7f0b01c4;

	public static final int abc_text_size_menu_header_material=0x7f0b01c5;

	public static final int abc_text_size_menu_material=0x7f0b01c6;

	public static final int abc_text_size_small_material=0x7f0b01c7;

	public static final int abc_text_size_subhead_material=0x7f0b01c8;

	/**
	 * Worked number: this field holds 0x7f0b000e, and abc_text_size_title_material_toolbar further
	 * down holds 0x7f0b000f, one apart. Yet abc_text_size_title_material, with 0x7f0b01c9, is
	 * declared between them. Adjacent values can belong to fields that are not adjacent in the
	 * file.
	 */
	public static final int abc_text_size_subtitle_material_toolbar=0x7f0b000e;

	public static final int abc_text_size_title_material=0x7f0b01c9;

	public static final int abc_text_size_title_material_toolbar=0x7f0b000f;

	/**
	 * This field has no initializer, so it is a blank final: Java requires the static block below
	 * to assign it exactly once before class initialization completes. Removing that assignment,
	 * adding a second one, or adding an initializer here while keeping it is a compile error. Its
	 * value, 0x7f0b01ca, is therefore edited in the block, not on this line.
	 */
	public static final int account_facebook_avatar_size;

	/**
	 * Reading this constant from another class does not make the JVM initialize R$dimen, since the
	 * number is embedded where it is used. Reading account_facebook_avatar_size above from another
	 * class does trigger initialization, because that is a plain static field read, and it is such
	 * a read that runs the static block.
	 */
	public static final int account_table_margin_bottom=0x7f0b0033;

	public static final int achievement_list_height=0x7f0b0189;

	public static final int achievement_list_item_height=0x7f0b016b;

	public static final int achievement_list_padding=0x7f0b018a;

	public static final int achievement_navbar_header_height=0x7f0b01cb;

	public static final int achievement_reward_value_content_width=0x7f0b01cc;

	public static final int achievements_fragment_progressbar_height=0x7f0b01cd;

	public static final int achievements_fragment_progressbar_padding=0x7f0b01ce;

	public static final int achievements_fragment_progressbar_width=0x7f0b01cf;

	public static final int achievements_grid_padding=0x7f0b01d0;

	public static final int achievements_grid_progressbar_height=0x7f0b01d1;

	public static final int achievements_grid_progressbar_padding=0x7f0b01d2;

	public static final int achievements_horizontal_spacing=0x7f0b01d3;

	public static final int activity_horizontal_margin=0x7f0b0186;

	public static final int activity_vertical_margin=0x7f0b01d4;

	public static final int ad_game_status_font_size=0x7f0b0034;

	public static final int ad_game_status_margin=0x7f0b0035;

	public static final int attach_drawable_text_padding=0x7f0b01d5;

	public static final int attach_padding_between_drawables=0x7f0b01d6;

	public static final int banner_item_close_button_padding=0x7f0b016c;

	public static final int banner_item_text_bottom_margin=0x7f0b016d;

	public static final int banner_item_text_left_right_margin=0x7f0b016e;

	public static final int banner_page_indicator_padding_bottom=0x7f0b0036;

	public static final int before_play_button_height=0x7f0b0037;

	public static final int button_padding=0x7f0b0010;

	public static final int cancel_popup_send=0x7f0b0003;

	public static final int cardview_compat_inset_shadow=0x7f0b01d7;

	public static final int cardview_default_elevation=0x7f0b01d8;

	public static final int cardview_default_radius=0x7f0b01d9;

	public static final int chat_audio_side_margin=0x7f0b01da;

	public static final int chat_audio_timer_height=0x7f0b0187;

	public static final int chat_audio_timer_width=0x7f0b0188;

	public static final int chat_avatar_letter_size=0x7f0b01db;

	public static final int chat_avatar_size=0x7f0b01dc;

	public static final int chat_avatar_spike_separation=0x7f0b01dd;

	public static final int chat_avatar_value_size=0x7f0b01de;

	public static final int chat_bubble_audio_button_size=0x7f0b01df;

	public static final int chat_bubble_audio_width=0x7f0b01e0;

	/**
	 * This is another blank final, set to 0x7f0b01e1 in the static block. As a contrast, case
	 * R$dimen.chat_bubble_corner_radius: in a switch is rejected because a constant expression is
	 * required. By contrast, case R$dimen.chat_bubble_padding_bottom:, using the constant just
	 * below, compiles. Code that branches on this identifier has to use if statements.
	 */
	public static final int chat_bubble_corner_radius;

	public static final int chat_bubble_padding_bottom=0x7f0b01e2;

	public static final int chat_bubble_padding_left=0x7f0b01e3;

	public static final int chat_bubble_padding_right=0x7f0b01e4;

	public static final int chat_bubble_padding_top=0x7f0b01e5;

	public static final int chat_conversation_item_margin_left=0x7f0b01e6;

	public static final int chat_list_footer=0x7f0b0038;

	public static final int chat_list_hour_textsize=0x7f0b0039;

	public static final int chat_list_lastmessage_textsize=0x7f0b003a;

	public static final int chat_list_left_margin=0x7f0b01e7;

	public static final int chat_list_padding_vertical=0x7f0b003b;

	public static final int chat_list_right_margin=0x7f0b01e8;

	public static final int chat_list_username_textsize=0x7f0b003c;

	public static final int chat_message_bar_height=0x7f0b01e9;

	public static final int chat_message_bar_padding=0x7f0b0011;

	/**
	 * This blank final is set to 0x7f0b003d in the static block. That places it one above
	 * chat_list_username_textsize (0x7f0b003c) and one below chat_message_out_right_blank_size
	 * (0x7f0b003e). Changing it to a number another field already holds would make two names give
	 * the same identifier, and the compiler does not detect that.
	 */
	public static final int chat_message_out_left_blank_size;

	public static final int chat_message_out_peak_width=0x7f0b01ea;

	public static final int chat_message_out_right_blank_size=0x7f0b003e;

	/**
	 * This and the next field are blank finals whose values, 0x7f0b01eb and 0x7f0b01ec, are set in
	 * the static block. With chat_message_out_peak_width at 0x7f0b01ea they form a run of three
	 * consecutive numbers. The com_facebook_ group below continues from 0x7f0b01ed.
	 */
	public static final int chat_message_side_padding;

	public static final int chat_transfer_feedback_size;

	/**
	 * From here through com_facebook_tooltip_horizontal_padding the values rise by one per field.
	 * From 0x7f0b01ed to 0x7f0b01ff is 0x12, or 18 steps, so the run holds 19 fields in file
	 * order. The next field, common_dialog_button_separation, continues with 0x7f0b0200, after
	 * which the numbers drop back to 0x7f0b0012.
	 */
	public static final int com_facebook_likeboxcountview_border_radius=0x7f0b01ed;

	public static final int com_facebook_likeboxcountview_border_width=0x7f0b01ee;

	public static final int com_facebook_likeboxcountview_caret_height=0x7f0b01ef;

	public static final int com_facebook_likeboxcountview_caret_width=0x7f0b01f0;

	public static final int com_facebook_likeboxcountview_text_padding=0x7f0b01f1;

	public static final int com_facebook_likeboxcountview_text_size=0x7f0b01f2;

	public static final int com_facebook_likeview_edge_padding=0x7f0b01f3;

	public static final int com_facebook_likeview_internal_padding=0x7f0b01f4;

	public static final int com_facebook_likeview_text_size=0x7f0b01f5;

	public static final int com_facebook_profilepictureview_preset_size_large=0x7f0b01f6;

	public static final int com_facebook_profilepictureview_preset_size_normal=0x7f0b01f7;

	public static final int com_facebook_profilepictureview_preset_size_small=0x7f0b01f8;

	public static final int com_facebook_share_button_compound_drawable_padding=0x7f0b01f9;

	public static final int com_facebook_share_button_padding_bottom=0x7f0b01fa;

	public static final int com_facebook_share_button_padding_left=0x7f0b01fb;

	public static final int com_facebook_share_button_padding_right=0x7f0b01fc;

	public static final int com_facebook_share_button_padding_top=0x7f0b01fd;

	public static final int com_facebook_share_button_text_size=0x7f0b01fe;

	public static final int com_facebook_tooltip_horizontal_padding=0x7f0b01ff;

	public static final int common_dialog_button_separation=0x7f0b0200;

	public static final int common_dialog_horizontal_padding=0x7f0b0012;

	public static final int common_dialog_title_vertical_padding=0x7f0b0013;

	public static final int common_dialog_vertical_padding=0x7f0b0014;

	public static final int common_list_achievement_coins_fontsize=0x7f0b003f;

	public static final int common_list_achievement_coins_min_height=0x7f0b0040;

	public static final int common_list_achievement_coins_min_width=0x7f0b0041;

	public static final int common_list_achievement_coins_radius=0x7f0b0042;

	public static final int common_list_achievement_percentaje_fontsize=0x7f0b0043;

	public static final int common_list_avatar_level_fontsize=0x7f0b0044;

	public static final int common_list_avatar_level_height=0x7f0b0045;

	public static final int common_list_avatar_level_lateral_padding=0x7f0b0046;

	public static final int common_list_avatar_level_min_width=0x7f0b0047;

	public static final int common_list_avatar_margin_right=0x7f0b0048;

	public static final int common_list_avatar_size=0x7f0b0049;

	public static final int common_list_chat_button_margin_right=0x7f0b004a;

	public static final int common_list_date_time_fontsize=0x7f0b004b;

	public static final int common_list_divider_height=0x7f0b004c;

	public static final int common_list_game_flag_height=0x7f0b004d;

	public static final int common_list_game_flag_width=0x7f0b004e;

	public static final int common_list_game_info_margin_left=0x7f0b004f;

	public static final int common_list_game_info_width=0x7f0b0050;

	public static final int common_list_game_margin_top=0x7f0b0051;

	public static final int common_list_right_item_margin_left=0x7f0b0052;

	public static final int common_list_row_height=0x7f0b0053;

	public static final int common_list_row_lateral_padding=0x7f0b0054;

	public static final int common_list_text1_fontsize=0x7f0b0055;

	public static final int common_list_text2_fontsize=0x7f0b0056;

	public static final int common_list_text3_fontsize=0x7f0b0057;

	public static final int common_list_text_button_fontsize=0x7f0b0058;

	public static final int common_list_text_button_min_height=0x7f0b0059;

	public static final int common_list_text_button_min_width=0x7f0b005a;

	public static final int common_list_unread_badge_fontsize=0x7f0b005b;

	public static final int common_list_unread_badge_height=0x7f0b005c;

	public static final int common_list_unread_badge_width=0x7f0b005d;

	public static final int common_webview_loading_size=0x7f0b0201;

	/**
	 * The commons_list_ fields come after common_webview_loading_size because names are ordered
	 * character by character. At the seventh character, the underscore in common_ (0x5F) sorts
	 * before the s in commons (0x73). Placing a new field by the same rule keeps its group
	 * together, though the compiler enforces no order.
	 */
	public static final int commons_list_achievement_coins_lateral_padding=0x7f0b005e;

	public static final int commons_list_free_game_height=0x7f0b005f;

	public static final int commons_list_free_game_width=0x7f0b0060;

	public static final int confirm_move_margin_top=0x7f0b0156;

	public static final int confirm_popup_send=0x7f0b0004;

	public static final int control_container_padding=0x7f0b0202;

	public static final int conversation_icon_margin_right=0x7f0b0203;

	public static final int conversation_icon_padding_bottom=0x7f0b0204;

	public static final int conversation_item_bottom_line=0x7f0b0205;

	public static final int crop_image_button_margin=0x7f0b0061;

	public static final int dashboard_banner_height=0x7f0b0062;

	public static final int dashboard_banner_indicator_padding_bottom=0x7f0b016f;

	public static final int dashboard_item_padding=0x7f0b0206;

	public static final int dashboard_menu_bar_button_size=0x7f0b0063;

	public static final int dashboard_menu_bar_font_size=0x7f0b0064;

	public static final int dashboard_name_text_size=0x7f0b0207;

	public static final int dashboard_notification_text_size=0x7f0b0208;

	public static final int dashboard_section_height=0x7f0b018b;

	public static final int dashboard_section_text=0x7f0b018c;

	public static final int dashboard_status_text_size=0x7f0b0209;

	public static final int dashboard_tab_textsize=0x7f0b0065;

	/**
	 * This blank final is set to 0x7f0b018d in the static block, between dashboard_section_text
	 * (0x7f0b018c) and flag_height (0x7f0b018e). It and the next field are declared side by side,
	 * yet they receive 0x7f0b018d and 0x7f0b020a. Adjacent names do not mean adjacent values.
	 */
	public static final int default_circle_indicator_radius;

	public static final int default_circle_indicator_stroke_width;

	/**
	 * From design_appbar_elevation down to design_navigation_icon_size the values run from
	 * 0x7f0b020b to 0x7f0b021f, 20 steps over 21 fields. The run then breaks:
	 * design_navigation_max_width holds 0x7f0b0163. The design_ prefix therefore does not map to
	 * one numeric block.
	 */
	public static final int design_appbar_elevation=0x7f0b020b;

	public static final int design_bottom_navigation_active_item_max_width=0x7f0b020c;

	public static final int design_bottom_navigation_active_text_size=0x7f0b020d;

	public static final int design_bottom_navigation_elevation=0x7f0b020e;

	public static final int design_bottom_navigation_height=0x7f0b020f;

	public static final int design_bottom_navigation_item_max_width=0x7f0b0210;

	public static final int design_bottom_navigation_item_min_width=0x7f0b0211;

	public static final int design_bottom_navigation_margin=0x7f0b0212;

	public static final int design_bottom_navigation_shadow_height=0x7f0b0213;

	public static final int design_bottom_navigation_text_size=0x7f0b0214;

	public static final int design_bottom_sheet_modal_elevation=0x7f0b0215;

	public static final int design_bottom_sheet_peek_height_min=0x7f0b0216;

	public static final int design_fab_border_width=0x7f0b0217;

	public static final int design_fab_elevation=0x7f0b0218;

	public static final int design_fab_image_size=0x7f0b0219;

	public static final int design_fab_size_mini=0x7f0b021a;

	public static final int design_fab_size_normal=0x7f0b021b;

	public static final int design_fab_translation_z_pressed=0x7f0b021c;

	public static final int design_navigation_elevation=0x7f0b021d;

	public static final int design_navigation_icon_padding=0x7f0b021e;

	public static final int design_navigation_icon_size=0x7f0b021f;

	public static final int design_navigation_max_width=0x7f0b0163;

	public static final int design_navigation_padding_bottom=0x7f0b0220;

	public static final int design_navigation_separator_vertical_padding=0x7f0b0221;

	public static final int design_snackbar_action_inline_max_width=0x7f0b0164;

	public static final int design_snackbar_background_corner_radius=0x7f0b0165;

	public static final int design_snackbar_elevation=0x7f0b0222;

	public static final int design_snackbar_extra_spacing_horizontal=0x7f0b0166;

	public static final int design_snackbar_max_width=0x7f0b0167;

	public static final int design_snackbar_min_width=0x7f0b0168;

	public static final int design_snackbar_padding_horizontal=0x7f0b0223;

	public static final int design_snackbar_padding_vertical=0x7f0b0224;

	public static final int design_snackbar_padding_vertical_2lines=0x7f0b0169;

	public static final int design_snackbar_text_size=0x7f0b0225;

	public static final int design_tab_max_width=0x7f0b0226;

	public static final int design_tab_scrollable_min_width=0x7f0b016a;

	public static final int design_tab_text_size=0x7f0b0227;

	public static final int design_tab_text_size_2line=0x7f0b0228;

	/**
	 * This is not the same identifier as abc_disabled_alpha_material_dark: that one holds
	 * 0x7f0b01a9, this one 0x7f0b0229. Names that differ only by a prefix refer to separate
	 * resources, and using one in place of the other silently fetches the other value.
	 */
	public static final int disabled_alpha_material_dark=0x7f0b0229;

	public static final int disabled_alpha_material_light=0x7f0b022a;

	/**
	 * Within the distance_ group, order follows characters, not the number in the name.
	 * distance_10dp and distance_12dp through distance_18dp come before distance_1dp. In those
	 * names the character after 1 is a digit, while in distance_1dp it is d, and digits sort below
	 * letters. distance_20dp then follows distance_1dp.
	 */
	public static final int distance_10dp=0x7f0b0066;

	public static final int distance_12dp=0x7f0b0067;

	public static final int distance_13dp=0x7f0b0068;

	public static final int distance_14dp=0x7f0b0069;

	public static final int distance_15dp=0x7f0b006a;

	public static final int distance_16dp=0x7f0b006b;

	public static final int distance_18dp=0x7f0b006c;

	/**
	 * Here the values follow that character order: distance_18dp holds 0x7f0b006c, this field
	 * 0x7f0b006d and distance_20dp 0x7f0b006e. The figure in a name is only part of the
	 * identifier, and nothing in the code ties the int to it, so the size itself must be fetched
	 * through the resource lookup.
	 */
	public static final int distance_1dp=0x7f0b006d;

	public static final int distance_20dp=0x7f0b006e;

	public static final int distance_24dp=0x7f0b006f;

	public static final int distance_25dp=0x7f0b0070;

	public static final int distance_2dp=0x7f0b0071;

	public static final int distance_30dp=0x7f0b0072;

	public static final int distance_34dp=0x7f0b0073;

	public static final int distance_35dp=0x7f0b0074;

	public static final int distance_36dp=0x7f0b0075;

	public static final int distance_3dp=0x7f0b0076;

	public static final int distance_40dp=0x7f0b0077;

	public static final int distance_48dp=0x7f0b0078;

	public static final int distance_4dp=0x7f0b0079;

	public static final int distance_56dp=0x7f0b007a;

	public static final int distance_5dp=0x7f0b007b;

	public static final int distance_64dp=0x7f0b007c;

	public static final int distance_6dp=0x7f0b007d;

	public static final int distance_7dp=0x7f0b007e;

	public static final int distance_8dp=0x7f0b007f;

	public static final int distance_9dp=0x7f0b0080;

	/**
	 * The distance_n_ names are used as they stand. Their values continue from distance_9dp
	 * (0x7f0b0080), running 0x7f0b0081 through 0x7f0b008d on distance_n_9dp, 12 steps over 13
	 * fields. They are again in character order, which is why distance_n_2dp follows
	 * distance_n_24dp.
	 */
	public static final int distance_n_16dp=0x7f0b0081;

	public static final int distance_n_20dp=0x7f0b0082;

	public static final int distance_n_21dp=0x7f0b0083;

	public static final int distance_n_22dp=0x7f0b0084;

	public static final int distance_n_23dp=0x7f0b0085;

	public static final int distance_n_24dp=0x7f0b0086;

	public static final int distance_n_2dp=0x7f0b0087;

	public static final int distance_n_31dp=0x7f0b0088;

	public static final int distance_n_34dp=0x7f0b0089;

	public static final int distance_n_4dp=0x7f0b008a;

	public static final int distance_n_6dp=0x7f0b008b;

	public static final int distance_n_8dp=0x7f0b008c;

	public static final int distance_n_9dp=0x7f0b008d;

	public static final int empty_inbox_dialog_images_padding=0x7f0b022b;

	public static final int empty_inbox_dialog_title_margin=0x7f0b022c;

	public static final int empty_inbox_dialog_user_images_side_size=0x7f0b022d;

	public static final int empty_list_footer=0x7f0b022e;

	public static final int empty_list_login_with_facebook_button_height=0x7f0b022f;

	public static final int empty_list_subtitle=0x7f0b0230;

	public static final int empty_list_title=0x7f0b0231;

	public static final int extra_buttons_padding=0x7f0b0005;

	public static final int facebook_image_side_size=0x7f0b008e;

	public static final int flag_height=0x7f0b018e;

	public static final int flag_icon_height=0x7f0b0232;

	public static final int flag_icon_width=0x7f0b0233;

	public static final int flag_width=0x7f0b018f;

	public static final int floating_button_margin=0x7f0b008f;

	/**
	 * Four of the five floatingactionbutton_ fields are blank finals. Only
	 * floatingactionbutton_minimum_margin, at 0x7f0b0090, is a constant. So in this group only
	 * that field works as a case label. Reading any of the other four from another class causes
	 * R$dimen to be initialized.
	 */
	public static final int floatingactionbutton_elevation;

	public static final int floatingactionbutton_mini_size;

	public static final int floatingactionbutton_minimum_margin=0x7f0b0090;

	public static final int floatingactionbutton_normal_size;

	public static final int floatingactionbutton_shadow_size;

	/**
	 * The figure in each font_ name is not the field's value: font_10sp holds 0x7f0b0091 and
	 * font_11sp holds 0x7f0b0092, one apart. Comparing two of these ints with < shows only which
	 * identifier is larger, not which named size is larger.
	 */
	public static final int font_10sp=0x7f0b0091;

	public static final int font_11sp=0x7f0b0092;

	public static final int font_12sp=0x7f0b0093;

	public static final int font_13sp=0x7f0b0094;

	public static final int font_14sp=0x7f0b0095;

	public static final int font_15sp=0x7f0b0096;

	public static final int font_16sp=0x7f0b0097;

	public static final int font_17sp=0x7f0b0098;

	public static final int font_18sp=0x7f0b0099;

	public static final int font_19sp=0x7f0b009a;

	public static final int font_20sp=0x7f0b009b;

	public static final int font_21sp=0x7f0b009c;

	public static final int font_22sp=0x7f0b009d;

	public static final int font_23sp=0x7f0b009e;

	public static final int font_24sp=0x7f0b009f;

	public static final int font_25sp=0x7f0b00a0;

	public static final int font_26sp=0x7f0b00a1;

	public static final int font_27sp=0x7f0b00a2;

	public static final int font_28sp=0x7f0b00a3;

	/**
	 * Worked break: font_28sp holds 0x7f0b00a3, but 0x7f0b00a4 belongs to font_50sp below, and
	 * this field holds 0x7f0b0238. font_30sp through font_40sp form their own run, 0x7f0b0238 to
	 * 0x7f0b023d, six consecutive values. It follows directly after the floatingactionbutton_
	 * values 0x7f0b0234 to 0x7f0b0237.
	 */
	public static final int font_30sp=0x7f0b0238;

	public static final int font_32sp=0x7f0b0239;

	public static final int font_34sp=0x7f0b023a;

	public static final int font_36sp=0x7f0b023b;

	public static final int font_38sp=0x7f0b023c;

	public static final int font_40sp=0x7f0b023d;

	public static final int font_50sp=0x7f0b00a4;

	/**
	 * font_8sp follows font_50sp in the file because its fifth-plus-one character, 8, sorts after
	 * 5. Its value, 0x7f0b00a5, continues directly from font_50sp's 0x7f0b00a4, and font_9sp takes
	 * 0x7f0b00a6.
	 */
	public static final int font_8sp=0x7f0b00a5;

	public static final int font_9sp=0x7f0b00a6;

	public static final int font_chat_clock=0x7f0b023e;

	/**
	 * font_large through font_xlarge hold 0x7f0b0015 to 0x7f0b0019, in the alphabetical order of
	 * their names. Their identifiers therefore say nothing about the sizes behind them:
	 * font_large's 0x7f0b0015 is lower than font_small's 0x7f0b0018.
	 */
	public static final int font_large=0x7f0b0015;

	public static final int font_medium=0x7f0b0016;

	public static final int font_normal=0x7f0b0017;

	public static final int font_small=0x7f0b0018;

	public static final int font_xlarge=0x7f0b0019;

	public static final int friend_avatar_size=0x7f0b00a7;

	public static final int friend_list_avatar=0x7f0b023f;

	public static final int friend_list_name_margin_left=0x7f0b0240;

	public static final int friend_panel_clear_search_size=0x7f0b00a8;

	public static final int friends_grid_title_text_size=0x7f0b0241;

	public static final int friends_panel_clear_search_margin=0x7f0b00a9;

	public static final int friends_panel_last_message_text_size=0x7f0b00aa;

	public static final int friends_panel_loading_margin=0x7f0b00ab;

	public static final int friends_panel_option_button_text_size=0x7f0b00ac;

	public static final int friends_panel_section_text_size=0x7f0b00ad;

	public static final int friends_panel_show_more_item_height=0x7f0b00ae;

	public static final int friends_panel_show_more_size=0x7f0b00af;

	public static final int friends_panel_unread_messages_height=0x7f0b00b0;

	public static final int friends_panel_unread_messages_text_size=0x7f0b00b1;

	public static final int friends_panel_unread_messages_width=0x7f0b00b2;

	public static final int friends_panel_user_status_margin_right=0x7f0b00b3;

	public static final int friends_panel_user_status_size=0x7f0b00b4;

	public static final int gallery_delete_button_margin_left=0x7f0b0242;

	public static final int gallery_delete_button_padding=0x7f0b0243;

	public static final int gallery_image_counter_text_size=0x7f0b0244;

	public static final int gallery_layout_top_padding_bottom=0x7f0b0245;

	public static final int gallery_layout_top_padding_left=0x7f0b0246;

	public static final int gallery_layout_top_padding_top=0x7f0b0247;

	public static final int gallery_pager_container_margin_top=0x7f0b0248;

	public static final int gallery_share_button_margin_right=0x7f0b0249;

	public static final int gallery_title_text_size=0x7f0b024a;

	public static final int game_end_padding=0x7f0b024b;

	public static final int game_header_flag_height=0x7f0b00b5;

	public static final int game_header_flag_width=0x7f0b00b6;

	public static final int game_header_font_size=0x7f0b00b7;

	public static final int game_over_button_gap=0x7f0b00b8;

	public static final int gender_switch_height=0x7f0b00b9;

	public static final int gender_switch_width=0x7f0b00ba;

	public static final int get_more_tickets_dialog_content_padding_right=0x7f0b024c;

	public static final int get_more_tickets_dialog_owl_scale_percentage=0x7f0b024d;

	public static final int get_more_tickets_product_margin=0x7f0b024e;

	public static final int gifting_avatar_rounded_corner_grade=0x7f0b024f;

	public static final int gifting_dialog_listview_height=0x7f0b0250;

	public static final int gifting_dialogs_head_image_margin_bottom=0x7f0b0251;

	public static final int header_title_font_size=0x7f0b00bb;

	public static final int header_white_margin_left=0x7f0b00bc;

	public static final int header_white_margin_top=0x7f0b00bd;

	public static final int height_divider=0x7f0b0252;

	public static final int height_search_contact=0x7f0b0253;

	public static final int height_search_conversations=0x7f0b0254;

	/**
	 * From here to hint_radius_size, nine fields hold 0x7f0b0255 through 0x7f0b025d in file order.
	 * The two home_button_ fields after them hold 0x7f0b00be and 0x7f0b00bf. icon_switch_padding
	 * then resumes the earlier run at 0x7f0b025e.
	 */
	public static final int highlight_alpha_material_colored=0x7f0b0255;

	public static final int highlight_alpha_material_dark=0x7f0b0256;

	public static final int highlight_alpha_material_light=0x7f0b0257;

	public static final int hint_alpha_material_dark=0x7f0b0258;

	public static final int hint_alpha_material_light=0x7f0b0259;

	public static final int hint_padding=0x7f0b025a;

	public static final int hint_pressed_alpha_material_dark=0x7f0b025b;

	public static final int hint_pressed_alpha_material_light=0x7f0b025c;

	public static final int hint_radius_size=0x7f0b025d;

	public static final int home_button_email_login_padding=0x7f0b00be;

	public static final int home_button_support_img_size=0x7f0b00bf;

	public static final int icon_switch_padding=0x7f0b025e;

	public static final int inbox_item_accept_send_button_min_width=0x7f0b025f;

	public static final int inbox_item_accept_send_button_text_size=0x7f0b0260;

	public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0b0261;

	public static final int item_touch_helper_swipe_escape_max_velocity=0x7f0b0262;

	public static final int item_touch_helper_swipe_escape_velocity=0x7f0b0263;

	public static final int language_selector_flag_height=0x7f0b00c0;

	public static final int language_selector_flag_width=0x7f0b00c1;

	public static final int language_selector_font_size=0x7f0b00c2;

	public static final int language_selector_row_margin=0x7f0b0170;

	public static final int language_selector_row_padding=0x7f0b0171;

	public static final int language_selector_selection_rect_height=0x7f0b00c3;

	public static final int language_selector_selection_rect_padding_left=0x7f0b015e;

	public static final int language_selector_selection_rect_stroke_width=0x7f0b0172;

	public static final int language_selector_selection_rect_width=0x7f0b00c4;

	public static final int language_selector_tick_height=0x7f0b00c5;

	public static final int language_selector_tick_margin=0x7f0b0006;

	public static final int language_selector_tick_width=0x7f0b00c6;

	public static final int large_tablet_last_message_text_size=0x7f0b002b;

	public static final int left_sliding_panel_width=0x7f0b00c7;

	public static final int leftright_padding=0x7f0b0264;

	public static final int level_height=0x7f0b0265;

	public static final int level_text=0x7f0b0266;

	public static final int level_text_padding=0x7f0b0267;

	public static final int level_up_margin=0x7f0b0268;

	/**
	 * This is a separate field from level_up_margin, with 0x7f0b0269 against 0x7f0b0268. Which one
	 * is used depends only on the name the caller writes; reading one never yields the other's
	 * identifier.
	 */
	public static final int level_up_margin_ldpi=0x7f0b0269;

	public static final int levelup_image_padding=0x7f0b026a;

	public static final int loading_dialog_horizontal_padding=0x7f0b001a;

	public static final int loading_dialog_progress_margin=0x7f0b001b;

	public static final int loading_dialog_vertical_padding=0x7f0b001c;

	public static final int login_choose_large_size=0x7f0b001d;

	public static final int login_choose_medium_size=0x7f0b001e;

	public static final int login_choose_normal_size=0x7f0b001f;

	public static final int login_choose_small_size=0x7f0b0020;

	public static final int login_header_next_button_margin=0x7f0b026b;

	public static final int login_item_gap=0x7f0b0021;

	public static final int login_layout_margin=0x7f0b0022;

	public static final int login_layout_padding=0x7f0b0023;

	public static final int login_logo_height=0x7f0b0024;

	public static final int login_logo_margin_top=0x7f0b0025;

	public static final int login_logo_width=0x7f0b0026;

	public static final int login_support_margin_bottom=0x7f0b0027;

	public static final int login_title_margin_top=0x7f0b0028;

	public static final int margin_bottom=0x7f0b026c;

	public static final int margin_flag_right=0x7f0b026d;

	public static final int margin_flag_top=0x7f0b026e;

	public static final int margin_left_tick_flag=0x7f0b00c8;

	public static final int margin_more_flag_right=0x7f0b026f;

	public static final int margin_more_flag_top=0x7f0b0270;

	public static final int margin_new_game_button_bottom=0x7f0b00c9;

	public static final int margin_new_game_button_top=0x7f0b00ca;

	public static final int margin_right_left_popup_more_flag=0x7f0b0271;

	public static final int margin_top=0x7f0b0272;

	public static final int menu_avatar_size=0x7f0b00cb;

	public static final int menu_banner_height=0x7f0b00cc;

	public static final int menu_counter_text_size=0x7f0b00cd;

	public static final int menu_icon_size=0x7f0b00ce;

	public static final int menu_item_min_height=0x7f0b00cf;

	public static final int menu_item_padding_horizontal=0x7f0b00d0;

	public static final int menu_item_padding_vertical=0x7f0b00d1;

	public static final int menu_nationality_size=0x7f0b00d2;

	public static final int menu_new_text_size=0x7f0b00d3;

	public static final int menu_text_size=0x7f0b00d4;

	public static final int menu_username_size=0x7f0b00d5;

	public static final int mini_avatar_size=0x7f0b0157;

	public static final int mini_data_margin=0x7f0b0158;

	public static final int mini_mode_button_width=0x7f0b0007;

	public static final int mini_play_btn_margin_bottom=0x7f0b0159;

	public static final int mini_play_btn_margin_top=0x7f0b015a;

	public static final int mini_play_title_margin_top=0x7f0b015b;

	public static final int mode_button_container_height=0x7f0b0008;

	public static final int mode_button_height=0x7f0b0009;

	public static final int mode_button_width=0x7f0b000a;

	public static final int more_country_flags_container_height=0x7f0b0273;

	public static final int more_country_flags_container_margin=0x7f0b0274;

	public static final int more_country_flags_container_width=0x7f0b0275;

	public static final int navigation_panel_divider_height=0x7f0b00d6;

	public static final int navigation_panel_item_counter_margin_right=0x7f0b00d7;

	public static final int navigation_panel_item_counter_padding_horizontal=0x7f0b00d8;

	public static final int navigation_panel_item_counter_radius=0x7f0b00d9;

	public static final int navigation_panel_item_counter_top=0x7f0b00da;

	public static final int navigation_panel_item_height=0x7f0b00db;

	public static final int navigation_panel_item_icon_margin_left=0x7f0b00dc;

	public static final int navigation_panel_item_icon_margin_vertical=0x7f0b00dd;

	public static final int navigation_panel_item_icon_size=0x7f0b00de;

	public static final int navigation_panel_item_new_margin_left=0x7f0b00df;

	public static final int navigation_panel_item_new_margin_right=0x7f0b00e0;

	public static final int navigation_panel_item_text_margin_left=0x7f0b00e1;

	public static final int navigation_panel_item_text_margin_rigth=0x7f0b00e2;

	public static final int navigation_panel_option_width=0x7f0b00e3;

	public static final int navigation_panel_section_padding=0x7f0b00e4;

	public static final int navigation_panel_section_text_size=0x7f0b00e5;

	public static final int navigation_panel_text_size=0x7f0b00e6;

	public static final int new_game_button_drawable_padding=0x7f0b0151;

	public static final int new_game_button_font_size=0x7f0b00e7;

	public static final int new_game_button_padding=0x7f0b0152;

	public static final int new_game_buttons_margin=0x7f0b0153;

	public static final int new_game_flag_height=0x7f0b00e8;

	public static final int new_game_flag_width=0x7f0b00e9;

	public static final int new_game_friend_item_gap=0x7f0b00ea;

	public static final int new_game_language_title_padding=0x7f0b0154;

	public static final int new_game_opponent_block_margin_bottom=0x7f0b0029;

	public static final int new_game_opponent_title_padding=0x7f0b0155;

	public static final int new_game_tick_height=0x7f0b00eb;

	public static final int new_game_tick_margin=0x7f0b00ec;

	public static final int new_game_tick_width=0x7f0b00ed;

	public static final int new_game_title_font_size=0x7f0b00ee;

	public static final int notification_action_icon_size=0x7f0b0276;

	public static final int notification_action_text_size=0x7f0b0277;

	public static final int notification_big_circle_margin=0x7f0b0278;

	public static final int notification_content_margin_start=0x7f0b0183;

	public static final int notification_large_icon_height=0x7f0b0279;

	public static final int notification_large_icon_width=0x7f0b027a;

	public static final int notification_main_column_padding_top=0x7f0b0184;

	public static final int notification_media_narrow_margin=0x7f0b0185;

	public static final int notification_right_icon_size=0x7f0b027b;

	public static final int notification_right_side_padding_top=0x7f0b0181;

	public static final int notification_small_icon_background_padding=0x7f0b027c;

	public static final int notification_small_icon_size_as_large=0x7f0b027d;

	public static final int notification_subtext_size=0x7f0b027e;

	public static final int notification_top_pad=0x7f0b027f;

	public static final int notification_top_pad_large_text=0x7f0b0280;

	public static final int pager_avatar_description_fontsize=0x7f0b00ef;

	public static final int pager_avatar_margin_bottom=0x7f0b00f0;

	public static final int pager_avatar_margin_top=0x7f0b00f1;

	public static final int pager_avatar_size=0x7f0b00f2;

	public static final int pager_avatar_username_margin_bottom=0x7f0b00f3;

	public static final int pager_edit_button_fontsize=0x7f0b00f4;

	public static final int pager_edit_button_min_height=0x7f0b00f5;

	public static final int pager_edit_button_min_width=0x7f0b00f6;

	public static final int pager_follow_button_fontsize=0x7f0b00f7;

	public static final int pager_follow_button_min_height=0x7f0b00f8;

	public static final int pager_follow_button_min_width=0x7f0b00f9;

	public static final int pager_height=0x7f0b00fa;

	public static final int pager_level_margin_bottom=0x7f0b00fb;

	/**
	 * A zero low half does not make the field zero: the whole int is 0x7f0b0000, that is
	 * 2,131,427,328. A check such as id != 0 therefore holds for it, just as for the other fields
	 * here.
	 */
	public static final int playbar_button_font_size=0x7f0b0000;

	public static final int playbar_button_image_height=0x7f0b00fc;

	public static final int playbar_button_image_width=0x7f0b00fd;

	public static final int playbar_gap=0x7f0b00fe;

	/**
	 * This field and playbar_button_font_size hold 0x7f0b0001 and 0x7f0b0000, which are
	 * consecutive. The three playbar_ fields declared between them hold 0x7f0b00fc to 0x7f0b00fe.
	 */
	public static final int playbar_remaining_tiles_font_size=0x7f0b0001;

	public static final int playbar_score_font_size=0x7f0b00ff;

	public static final int player_item_icon_size=0x7f0b0281;

	public static final int player_item_icon_size_extra_small=0x7f0b0282;

	public static final int player_item_icon_size_large=0x7f0b0283;

	public static final int player_item_icon_size_small=0x7f0b0284;

	public static final int pop_up_level_up_subtitle=0x7f0b0285;

	public static final int pop_up_level_up_title=0x7f0b0286;

	public static final int popup_button_top_bottom_margin=0x7f0b0287;

	public static final int popup_close_button_size=0x7f0b0288;

	public static final int popup_content_text_size=0x7f0b0289;

	public static final int popup_extra_description_max_width=0x7f0b0100;

	public static final int popup_inactive_dialog_margin=0x7f0b028a;

	public static final int popup_inbox_dialog_margin=0x7f0b028b;

	public static final int popup_inbox_dialog_margin_top=0x7f0b028c;

	public static final int popup_main_button_sides_padding=0x7f0b028d;

	public static final int popup_main_button_text_size=0x7f0b028e;

	public static final int popup_title_text_size=0x7f0b028f;

	public static final int profile_achievements_count=0x7f0b0173;

	public static final int profile_btn_icon_size=0x7f0b0101;

	public static final int profile_button_icon_height=0x7f0b0290;

	public static final int profile_button_size=0x7f0b0102;

	public static final int profile_buttons_text_size=0x7f0b015c;

	public static final int profile_change_image_popup_title=0x7f0b0174;

	public static final int profile_country_flag_stroke_radius=0x7f0b0103;

	public static final int profile_country_flag_stroke_width=0x7f0b0104;

	public static final int profile_flag_container_height=0x7f0b0105;

	public static final int profile_flag_container_padding=0x7f0b0106;

	public static final int profile_flag_container_width=0x7f0b0107;

	public static final int profile_flag_height=0x7f0b0108;

	public static final int profile_flag_width=0x7f0b0109;

	public static final int profile_header_tittle_lateral=0x7f0b010a;

	public static final int profile_image_avatar_margin=0x7f0b010b;

	public static final int profile_image_avatar_margin_top=0x7f0b010c;

	public static final int profile_image_avatar_size=0x7f0b010d;

	public static final int profile_option_button_margin=0x7f0b000b;

	public static final int profile_page_indicator_padding_bottom=0x7f0b010e;

	public static final int profile_performance_count=0x7f0b0175;

	public static final int profile_performance_title=0x7f0b0176;

	public static final int profile_play_button_bottom_padding=0x7f0b0291;

	public static final int profile_play_button_lateral_padding=0x7f0b0292;

	public static final int profile_play_button_top_padding=0x7f0b0293;

	public static final int profile_popup_title=0x7f0b0177;

	public static final int profile_progress_bar_height_duels=0x7f0b0190;

	public static final int profile_tab_textsize=0x7f0b010f;

	public static final int profile_tabs_height=0x7f0b0110;

	public static final int profile_title_font_size=0x7f0b0111;

	public static final int profile_user_header_flag_counter_text_size=0x7f0b0178;

	public static final int profile_user_header_lastround_text_size=0x7f0b0179;

	public static final int profile_user_header_moreflags_text_size=0x7f0b017a;

	public static final int profile_user_header_name_small_text_size=0x7f0b0294;

	public static final int profile_user_header_name_text_size=0x7f0b0112;

	public static final int profile_user_header_sub_name_text_size=0x7f0b017b;

	public static final int profile_versus_container=0x7f0b017c;

	public static final int profile_versus_won_lose=0x7f0b017d;

	public static final int progress_bar_height=0x7f0b017e;

	public static final int quick_action_arrow_left_padding=0x7f0b0295;

	public static final int quick_action_arrow_right_padding=0x7f0b0296;

	public static final int report_comment_padding=0x7f0b0297;

	public static final int report_comment_text_size=0x7f0b0298;

	public static final int report_other_text_height=0x7f0b0299;

	public static final int report_other_text_margin=0x7f0b029a;

	public static final int right_sliding_panel_width=0x7f0b0113;

	public static final int shop_coins_margin=0x7f0b0114;

	public static final int shop_coins_padding=0x7f0b002a;

	/**
	 * In size_100dp against size_10dp, the first differing character is 0 against d, and 0 sorts
	 * first; likewise size_110dp comes before size_11dp. The values follow this order: 0x7f0b0115,
	 * 0x7f0b0116, 0x7f0b0117.
	 */
	public static final int size_100dp=0x7f0b0115;

	public static final int size_10dp=0x7f0b0116;

	public static final int size_110dp=0x7f0b0117;

	public static final int size_11dp=0x7f0b0118;

	public static final int size_120dp=0x7f0b0119;

	public static final int size_12dp=0x7f0b011a;

	public static final int size_140dp=0x7f0b011b;

	public static final int size_14dp=0x7f0b011c;

	public static final int size_15dp=0x7f0b011d;

	public static final int size_16dp=0x7f0b011e;

	public static final int size_177dp=0x7f0b011f;

	public static final int size_178dp=0x7f0b0120;

	public static final int size_17dp=0x7f0b0121;

	public static final int size_18dp=0x7f0b0122;

	/**
	 * size_1dp holds 0x7f0b0123, between size_18dp's 0x7f0b0122 and size_20dp's 0x7f0b0124.
	 * Someone scanning for it by its figure finds it after the 18dp entry, not near size_2dp.
	 */
	public static final int size_1dp=0x7f0b0123;

	public static final int size_20dp=0x7f0b0124;

	public static final int size_210dp=0x7f0b0125;

	public static final int size_22dp=0x7f0b0126;

	public static final int size_24dp=0x7f0b0127;

	public static final int size_27dp=0x7f0b0128;

	public static final int size_28dp=0x7f0b0129;

	public static final int size_29dp=0x7f0b012a;

	public static final int size_2dp=0x7f0b012b;

	public static final int size_30dp=0x7f0b012c;

	public static final int size_32dp=0x7f0b012d;

	public static final int size_34dp=0x7f0b012e;

	public static final int size_35dp=0x7f0b012f;

	public static final int size_36dp=0x7f0b0130;

	public static final int size_37dp=0x7f0b0131;

	public static final int size_38dp=0x7f0b0132;

	public static final int size_39dp=0x7f0b0133;

	public static final int size_3dp=0x7f0b0134;

	public static final int size_40dp=0x7f0b0135;

	public static final int size_41dp=0x7f0b0136;

	public static final int size_44dp=0x7f0b0137;

	public static final int size_45dp=0x7f0b0138;

	public static final int size_48dp=0x7f0b0139;

	public static final int size_4dp=0x7f0b013a;

	public static final int size_50dp=0x7f0b013b;

	public static final int size_52dp=0x7f0b013c;

	/**
	 * This field, 0x7f0b029b, lies outside the run of its neighbours: size_52dp holds 0x7f0b013c
	 * and size_5dp holds 0x7f0b013d. size_70dp (0x7f0b029c) and size_75dp (0x7f0b017f) also fall
	 * outside. A test that an identifier lies between size_100dp's 0x7f0b0115 and size_9dp's
	 * 0x7f0b0145 would miss these three.
	 */
	public static final int size_55dp=0x7f0b029b;

	public static final int size_5dp=0x7f0b013d;

	public static final int size_60dp=0x7f0b013e;

	public static final int size_65dp=0x7f0b013f;

	public static final int size_70dp=0x7f0b029c;

	public static final int size_75dp=0x7f0b017f;

	public static final int size_78dp=0x7f0b0140;

	public static final int size_80dp=0x7f0b0141;

	public static final int size_84dp=0x7f0b0142;

	public static final int size_8dp=0x7f0b0143;

	public static final int size_90dp=0x7f0b0144;

	public static final int size_9dp=0x7f0b0145;

	public static final int social_button_padding=0x7f0b0146;

	public static final int social_profile_margin=0x7f0b029d;

	public static final int start_new_game_tooltip_content_font_size=0x7f0b0147;

	public static final int start_new_game_tooltip_header_font_size=0x7f0b0148;

	public static final int start_new_game_tooltip_max_width=0x7f0b0149;

	public static final int start_new_game_tooltip_padding_bottom=0x7f0b014a;

	public static final int start_new_game_tooltip_side_padding=0x7f0b0180;

	public static final int style_title_tab_font_size=0x7f0b014b;

	public static final int ticket_desc_text_padding=0x7f0b029e;

	public static final int ticket_desc_text_size=0x7f0b029f;

	public static final int title_small_font_size=0x7f0b014c;

	/**
	 * toolbar_size, toolbar_size_profile_fragment and topbottom_padding hold 0x7f0b02a0 to
	 * 0x7f0b02a2. Before them, turn_points_margin and the user_avatar_ fields hold values from the
	 * 0x7f0b014d–0x7f0b015d region, so the two sequences interleave in the file.
	 */
	public static final int toolbar_size=0x7f0b02a0;

	public static final int toolbar_size_profile_fragment=0x7f0b02a1;

	public static final int topbottom_padding=0x7f0b02a2;

	public static final int turn_points_margin=0x7f0b015d;

	public static final int unread_conversations_margin_right=0x7f0b014d;

	public static final int user_avatar_flag_height=0x7f0b014e;

	public static final int user_avatar_flag_width=0x7f0b014f;

	public static final int user_avatar_status_gap=0x7f0b0150;

	/**
	 * This constant holds 0x7f0b02a3, continuing from topbottom_padding's 0x7f0b02a2. It is the
	 * last field before the static block, so a new field added after it would need its own unused
	 * value.
	 */
	public static final int user_image_side_size=0x7f0b02a3;

	// Assigned here rather than inline so the values are not compile-time constants
	static {
		// This block runs once, during initialization of R$dimen, for example on the first read of
		// one of these eleven fields from another class; reading an inline constant does not
		// trigger it. Each right-hand side is a literal, so the order of the assignments does not
		// affect the results. This value fills the gap between abc_text_size_title_material
		// (0x7f0b01c9) and achievement_navbar_header_height (0x7f0b01cb).
		account_facebook_avatar_size=0x7f0b01ca;
		// 0x7f0b01e1 sits between chat_bubble_audio_width (0x7f0b01e0) and
		// chat_bubble_padding_bottom (0x7f0b01e2). A new value here must not repeat one already
		// held by another field, because the compiler does not check for duplicates.
		chat_bubble_corner_radius=0x7f0b01e1;
		// 0x7f0b003d falls one after chat_list_username_textsize (0x7f0b003c) and one before
		// chat_message_out_right_blank_size (0x7f0b003e). Any field assigned in this block is
		// edited only here, since its declaration has no initializer.
		chat_message_out_left_blank_size=0x7f0b003d;
		// These two values, 0x7f0b01eb and 0x7f0b01ec, lie between chat_message_out_peak_width
		// (0x7f0b01ea) and com_facebook_likeboxcountview_border_radius (0x7f0b01ed), completing
		// one unbroken sequence.
		chat_message_side_padding=0x7f0b01eb;
		chat_transfer_feedback_size=0x7f0b01ec;
		// The radius field takes 0x7f0b018d, between dashboard_section_text (0x7f0b018c) and
		// flag_height (0x7f0b018e). The stroke-width field on the next line takes 0x7f0b020a,
		// between dashboard_status_text_size (0x7f0b0209) and design_appbar_elevation
		// (0x7f0b020b).
		default_circle_indicator_radius=0x7f0b018d;
		default_circle_indicator_stroke_width=0x7f0b020a;
		// The four floatingactionbutton_ values, 0x7f0b0234 to 0x7f0b0237, follow flag_icon_width
		// (0x7f0b0233) and precede font_30sp (0x7f0b0238). Moving any of them into the declaration
		// as an initializer would require deleting its line here, or the field would be assigned
		// twice.
		floatingactionbutton_elevation=0x7f0b0234;
		floatingactionbutton_mini_size=0x7f0b0235;
		floatingactionbutton_normal_size=0x7f0b0236;
		// This is the last assignment. After it completes, all eleven blank finals hold their
		// values, and any later read of one of them, from this class or another, sees only these
		// numbers.
		floatingactionbutton_shadow_size=0x7f0b0237;
	}
}
