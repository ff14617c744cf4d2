package com.chat.zeda;

/**
 * Each field is an Android resource ID for one string of this app's package. The value has the
 * form 0xPPTTEEEE: PP is the package byte (0x7f, the app itself), TT is the resource type byte
 * (0x11 for strings in this table) and EEEE is the entry index within that type. These are
 * compile-time constants, so javac copies the literal number into every class that reads them; a
 * class built against one set of values keeps those numbers until it is recompiled. The numbers
 * follow the sorted order of the names, so adding or removing a string can shift every later ID.
 * An ID must therefore never be stored, sent or compared across builds; store the name or the
 * resolved text instead.
 */
public final class R$string {
    /**
     * Entry index 0. This name sorts ahead of the abc_ entries because ordering goes by character
     * code and uppercase letters come before lowercase ones. The same rule places hot_Popular
     * before hot_recommend.
     */
    public static final int Gallery = 0x7f110000;
    /**
     * The abc_, com_facebook_, common_google_play_services_, mtrl_ and rc_ prefixed names sit in
     * the same flat string namespace as the app's own names. A new app string given one of these
     * names takes the same resource slot instead of adding a new one, so pick names that do not
     * clash unless replacing that text is intended.
     */
    public static final int abc_action_bar_home_description = 0x7f110001;
    public static final int abc_action_bar_up_description = 0x7f110002;
    public static final int abc_action_menu_overflow_description = 0x7f110003;
    public static final int abc_action_mode_done = 0x7f110004;
    public static final int abc_activity_chooser_view_see_all = 0x7f110005;
    public static final int abc_activitychooserview_choose_application = 0x7f110006;
    public static final int abc_capital_off = 0x7f110007;
    public static final int abc_capital_on = 0x7f110008;
    public static final int abc_menu_alt_shortcut_label = 0x7f110009;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f11000a;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000b;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000c;
    public static final int abc_menu_function_shortcut_label = 0x7f11000d;
    public static final int abc_menu_meta_shortcut_label = 0x7f11000e;
    public static final int abc_menu_shift_shortcut_label = 0x7f11000f;
    public static final int abc_menu_space_shortcut_label = 0x7f110010;
    public static final int abc_menu_sym_shortcut_label = 0x7f110011;
    public static final int abc_prepend_shortcut_label = 0x7f110012;
    public static final int abc_search_hint = 0x7f110013;
    public static final int abc_searchview_description_clear = 0x7f110014;
    public static final int abc_searchview_description_query = 0x7f110015;
    public static final int abc_searchview_description_search = 0x7f110016;
    public static final int abc_searchview_description_submit = 0x7f110017;
    public static final int abc_searchview_description_voice = 0x7f110018;
    public static final int abc_shareactionprovider_share_with = 0x7f110019;
    public static final int abc_shareactionprovider_share_with_application = 0x7f11001a;
    public static final int abc_toolbar_collapse_description = 0x7f11001b;
    public static final int about = 0x7f11001c;
    public static final int account_america = 0x7f11001d;
    public static final int account_balance = 0x7f11001e;
    public static final int account_buy = 0x7f11001f;
    public static final int activity_account = 0x7f110020;
    public static final int activity_charge_setting = 0x7f110021;
    public static final int activity_income = 0x7f110022;
    public static final int activity_inviet_code = 0x7f110023;
    public static final int activity_setting = 0x7f110024;
    public static final int activity_time = 0x7f110025;
    public static final int activity_video_auth = 0x7f110026;
    public static final int activitying = 0x7f110027;
    public static final int agree_description = 0x7f110028;
    public static final int agreement = 0x7f110029;
    public static final int alert_succ = 0x7f11002a;
    public static final int alwaysTime = 0x7f11002b;
    public static final int am = 0x7f11002c;
    public static final int announcement = 0x7f11002d;
    /**
     * Worked example: 0x7f11002e is package 0x7f, type 0x11, entry 0x2e (46). In decimal this is
     * 2130706432 + 1114112 + 46 = 2131820590. That number is what appears if the field is
     * concatenated into a string or passed where text is expected, instead of being resolved
     * through getString.
     */
    public static final int app_name = 0x7f11002e;
    public static final int appbar_scrolling_view_behavior = 0x7f11002f;
    public static final int approved = 0x7f110030;
    public static final int arab_server = 0x7f110031;
    public static final int assistant = 0x7f110032;
    public static final int authen_error = 0x7f110033;
    public static final int authen_fail = 0x7f110034;
    public static final int authen_succ = 0x7f110035;
    public static final int authen_succs = 0x7f110036;
    public static final int balance = 0x7f110037;
    public static final int balance_count = 0x7f110038;
    public static final int ban_message = 0x7f110039;
    public static final int bind_phone_get_reward = 0x7f11003a;
    public static final int bit_rate_value_with_unit = 0x7f11003b;
    public static final int blacklist = 0x7f11003c;
    public static final int bottom_sheet_behavior = 0x7f11003d;
    public static final int bought = 0x7f11003e;
    public static final int call_agree = 0x7f11003f;
    public static final int call_hung = 0x7f110040;
    public static final int call_income = 0x7f110041;
    public static final int call_miss1 = 0x7f110042;
    public static final int call_out_time = 0x7f110043;
    public static final int call_pick = 0x7f110044;
    public static final int call_price = 0x7f110045;
    public static final int call_refuse = 0x7f110046;
    public static final int call_with_time = 0x7f110047;
    public static final int calling = 0x7f110048;
    public static final int camera = 0x7f110049;
    /**
     * cancel (0x7f11004a) and the next field (0x7f11004b) are separate entries with separate IDs.
     * Referring to one never yields the text of the other, and editing one leaves the other
     * unchanged.
     */
    public static final int cancel = 0x7f11004a;
    public static final int cancle = 0x7f11004b;
    public static final int cannot_chat_self = 0x7f11004c;
    public static final int cannot_like_self = 0x7f11004d;
    public static final int change_language = 0x7f11004e;
    public static final int change_number = 0x7f11004f;
    public static final int character_counter_content_description = 0x7f110050;
    public static final int character_counter_overflowed_content_description = 0x7f110051;
    public static final int character_counter_pattern = 0x7f110052;
    public static final int charge = 0x7f110053;
    public static final int charge_chat_prompt = 0x7f110054;
    public static final int charge_desc = 0x7f110055;
    public static final int charge_desc1 = 0x7f110056;
    public static final int charge_income = 0x7f110057;
    public static final int charge_tag = 0x7f110058;
    public static final int charge_titme = 0x7f110059;
    public static final int chat_list_empty = 0x7f11005a;
    public static final int check_agree = 0x7f11005b;
    public static final int chip_text = 0x7f11005c;
    public static final int choose_video = 0x7f11005d;
    public static final int clear = 0x7f11005e;
    public static final int clear_text_end_icon_content_description = 0x7f11005f;
    public static final int clearallmsg = 0x7f110060;
    public static final int click_to_restart = 0x7f110061;
    public static final int click_up_mic = 0x7f110062;
    public static final int codapay_tips_my = 0x7f110063;
    public static final int codapay_tips_sg = 0x7f110064;
    public static final int com_facebook_device_auth_instructions = 0x7f110065;
    public static final int com_facebook_image_download_unknown_error = 0x7f110066;
    public static final int com_facebook_internet_permission_error_message = 0x7f110067;
    public static final int com_facebook_internet_permission_error_title = 0x7f110068;
    public static final int com_facebook_like_button_liked = 0x7f110069;
    public static final int com_facebook_like_button_not_liked = 0x7f11006a;
    public static final int com_facebook_loading = 0x7f11006b;
    public static final int com_facebook_loginview_cancel_action = 0x7f11006c;
    public static final int com_facebook_loginview_log_in_button = 0x7f11006d;
    public static final int com_facebook_loginview_log_in_button_continue = 0x7f11006e;
    public static final int com_facebook_loginview_log_in_button_long = 0x7f11006f;
    public static final int com_facebook_loginview_log_out_action = 0x7f110070;
    public static final int com_facebook_loginview_log_out_button = 0x7f110071;
    public static final int com_facebook_loginview_logged_in_as = 0x7f110072;
    public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f110073;
    public static final int com_facebook_send_button_text = 0x7f110074;
    public static final int com_facebook_share_button_text = 0x7f110075;
    public static final int com_facebook_smart_device_instructions = 0x7f110076;
    public static final int com_facebook_smart_device_instructions_or = 0x7f110077;
    public static final int com_facebook_smart_login_confirmation_cancel = 0x7f110078;
    public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f110079;
    public static final int com_facebook_smart_login_confirmation_title = 0x7f11007a;
    public static final int com_facebook_tooltip_default = 0x7f11007b;
    public static final int commit = 0x7f11007c;
    public static final int commit_succ = 0x7f11007d;
    public static final int common_google_play_services_enable_button = 0x7f11007e;
    public static final int common_google_play_services_enable_text = 0x7f11007f;
    public static final int common_google_play_services_enable_title = 0x7f110080;
    public static final int common_google_play_services_install_button = 0x7f110081;
    public static final int common_google_play_services_install_text = 0x7f110082;
    public static final int common_google_play_services_install_title = 0x7f110083;
    public static final int common_google_play_services_notification_channel_name = 0x7f110084;
    public static final int common_google_play_services_notification_ticker = 0x7f110085;
    public static final int common_google_play_services_unknown_issue = 0x7f110086;
    public static final int common_google_play_services_unsupported_text = 0x7f110087;
    public static final int common_google_play_services_update_button = 0x7f110088;
    public static final int common_google_play_services_update_text = 0x7f110089;
    public static final int common_google_play_services_update_title = 0x7f11008a;
    public static final int common_google_play_services_updating_text = 0x7f11008b;
    public static final int common_google_play_services_wear_update_text = 0x7f11008c;
    public static final int common_open_on_phone = 0x7f11008d;
    public static final int common_signin_button_text = 0x7f11008e;
    public static final int common_signin_button_text_long = 0x7f11008f;
    /**
     * The complaitnts_1 to complaitnts_6 fields have consecutive IDs only because their names sort
     * next to each other. Code that loops over them by adding to the first ID depends on no other
     * name ever sorting between them. Listing the six fields explicitly keeps the loop correct
     * after strings are added.
     */
    public static final int complaitnts = 0x7f110090;
    public static final int complaitnts_1 = 0x7f110091;
    public static final int complaitnts_2 = 0x7f110092;
    public static final int complaitnts_3 = 0x7f110093;
    public static final int complaitnts_4 = 0x7f110094;
    public static final int complaitnts_5 = 0x7f110095;
    public static final int complaitnts_6 = 0x7f110096;
    public static final int complaitnts_describe = 0x7f110097;
    public static final int complaitnts_problem_description = 0x7f110098;
    public static final int complaitnts_title = 0x7f110099;
    public static final int confirm = 0x7f11009a;
    public static final int confirm_upload = 0x7f11009b;
    public static final int connect_wrong = 0x7f11009c;
    public static final int connection_timed_out = 0x7f11009d;
    public static final int contact_kefu = 0x7f11009e;
    public static final int contact_kefu_desc1 = 0x7f11009f;
    public static final int contact_kefu_desc2 = 0x7f1100a0;
    public static final int copy_succ = 0x7f1100a1;
    public static final int coustom_cutDown = 0x7f1100a2;
    public static final int createroom = 0x7f1100a3;
    public static final int currency = 0x7f1100a4;
    public static final int currency_bought = 0x7f1100a5;
    public static final int custom_not_enough = 0x7f1100a6;
    public static final int customer_service = 0x7f1100a7;
    public static final int cut_down_call = 0x7f1100a8;
    public static final int data_format = 0x7f1100a9;
    public static final int datatime_format = 0x7f1100aa;
    public static final int day = 0x7f1100ab;
    public static final int deamon = 0x7f1100ac;
    public static final int declare = 0x7f1100ad;
    /**
     * Entries such as this one, facebook_app_id, gcm_defaultSenderId, google_api_key,
     * google_app_id, google_storage_bucket, firebase_database_url, project_id and server_client_id
     * hold configuration values rather than UI text. Resources can also be looked up by name at
     * run time through Resources.getIdentifier, and such a lookup returns 0 when the name does not
     * exist. Renaming or removing any of these names can therefore break code that never mentions
     * the field.
     */
    public static final int default_web_client_id = 0x7f1100ae;
    public static final int define_roundedimageview = 0x7f1100af;
    public static final int delete = 0x7f1100b0;
    public static final int dialog_buy_diamond = 0x7f1100b1;
    public static final int dialog_chage = 0x7f1100b2;
    public static final int dialog_exit = 0x7f1100b3;
    public static final int dialog_get = 0x7f1100b4;
    public static final int dialog_join_room = 0x7f1100b5;
    public static final int dialog_login = 0x7f1100b6;
    public static final int discount = 0x7f1100b7;
    public static final int disturb = 0x7f1100b8;
    public static final int disturb_desc = 0x7f1100b9;
    public static final int dj_default_name = 0x7f1100ba;
    public static final int done = 0x7f1100bb;
    public static final int down_mic = 0x7f1100bc;
    public static final int download_link_error = 0x7f1100bd;
    public static final int download_wait = 0x7f1100be;
    public static final int dq_dingyue = 0x7f1100bf;
    public static final int easier_to_get_the_attention_of_others = 0x7f1100c0;
    public static final int edit_info = 0x7f1100c1;
    public static final int edit_info_hidden = 0x7f1100c2;
    public static final int edit_message_room = 0x7f1100c3;
    public static final int edit_name = 0x7f1100c4;
    public static final int edit_name_hidden = 0x7f1100c5;
    public static final int empty_desc = 0x7f1100c6;
    public static final int en_contact_kefu = 0x7f1100c7;
    public static final int enter_room_label = 0x7f1100c8;
    public static final int enter_room_title = 0x7f1100c9;
    public static final int error_icon_content_description = 0x7f1100ca;
    public static final int error_purchasing = 0x7f1100cb;
    public static final int exclusive_logo = 0x7f1100cc;
    public static final int exit_the_room = 0x7f1100cd;
    public static final int exposed_dropdown_menu_content_description = 0x7f1100ce;
    public static final int fab_transformation_scrim_behavior = 0x7f1100cf;
    public static final int fab_transformation_sheet_behavior = 0x7f1100d0;
    public static final int facebook_app_id = 0x7f1100d1;
    public static final int facebook_login = 0x7f1100d2;
    public static final int failure_to_join_the_room = 0x7f1100d3;
    public static final int fans = 0x7f1100d4;
    public static final int fast_reply = 0x7f1100d5;
    public static final int favorite_room = 0x7f1100d6;
    public static final int fcm_fallback_notification_channel_label = 0x7f1100d7;
    public static final int female = 0x7f1100d8;
    public static final int find_mit = 0x7f1100d9;
    public static final int find_mit_desc1 = 0x7f1100da;
    public static final int find_mit_desc2 = 0x7f1100db;
    public static final int finishApp = 0x7f1100dc;
    public static final int firebase_database_url = 0x7f1100dd;
    public static final int follow = 0x7f1100de;
    public static final int follow_room = 0x7f1100df;
    public static final int follow_them = 0x7f1100e0;
    public static final int forbid_time = 0x7f1100e1;
    public static final int fouse_message = 0x7f1100e2;
    public static final int frame_rate_value_with_unit = 0x7f1100e3;
    public static final int free_gift = 0x7f1100e4;
    public static final int from = 0x7f1100e5;
    public static final int game_diamonds = 0x7f1100e6;
    public static final int gcm_defaultSenderId = 0x7f1100e7;
    public static final int gift_content = 0x7f1100e8;
    public static final int gift_give_message = 0x7f1100e9;
    public static final int gift_income = 0x7f1100ea;
    public static final int gift_message = 0x7f1100eb;
    public static final int gift_tag = 0x7f1100ec;
    public static final int give_diamond = 0x7f1100ed;
    public static final int go_take_out = 0x7f1100ee;
    public static final int google_api_key = 0x7f1100ef;
    public static final int google_app_id = 0x7f1100f0;
    public static final int google_crash_reporting_api_key = 0x7f1100f1;
    public static final int google_login = 0x7f1100f2;
    public static final int google_storage_bucket = 0x7f1100f3;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1100f4;
    public static final int home_offline = 0x7f1100f5;
    public static final int home_online = 0x7f1100f6;
    public static final int hot_Popular = 0x7f1100f7;
    public static final int hot_recommend = 0x7f1100f8;
    public static final int hot_super_star = 0x7f1100f9;
    public static final int hour = 0x7f1100fa;
    public static final int i_know = 0x7f1100fb;
    public static final int icon_content_description = 0x7f1100fc;
    public static final int id = 0x7f1100fd;
    public static final int id_n = 0x7f1100fe;
    public static final int ind_contact_kefu_desc2 = 0x7f1100ff;
    public static final int ind_server = 0x7f110100;
    public static final int indonesia = 0x7f110101;
    public static final int input_code = 0x7f110102;
    public static final int input_invite_num = 0x7f110103;
    public static final int input_message_number = 0x7f110104;
    public static final int input_phone = 0x7f110105;
    public static final int input_phone_number = 0x7f110106;
    public static final int input_right_number = 0x7f110107;
    public static final int input_right_phone = 0x7f110108;
    public static final int input_type = 0x7f110109;
    public static final int input_verification_code = 0x7f11010a;
    public static final int instagram_login = 0x7f11010b;
    public static final int install_facebook = 0x7f11010c;
    public static final int invite = 0x7f11010d;
    public static final int invite_charged = 0x7f11010e;
    public static final int invite_code_hide = 0x7f11010f;
    public static final int invite_desc = 0x7f110110;
    public static final int invite_detail = 0x7f110111;
    public static final int invite_registered = 0x7f110112;
    public static final int is_busy = 0x7f110113;
    public static final int join_room = 0x7f110114;
    public static final int jpush_key = 0x7f110115;
    public static final int jumlah_pendapatan = 0x7f110116;
    public static final int keep_succ = 0x7f110117;
    public static final int label = 0x7f110118;
    public static final int language = 0x7f110119;
    public static final int language1 = 0x7f11011a;
    public static final int language2 = 0x7f11011b;
    public static final int language3 = 0x7f11011c;
    public static final int language4 = 0x7f11011d;
    /**
     * Entry indices are not strictly consecutive. This one is 0x11e, and the next listed field is
     * 0x120. Never work out a neighbouring ID by adding one; always use the named field.
     */
    public static final int leave_the_room = 0x7f11011e;
    /**
     * Entry 0x120, two above the previous field. The same applies to the other
     * library_roundedimageview_ fields, which form their own run of consecutive indices.
     */
    public static final int library_roundedimageview_author = 0x7f110120;
    public static final int library_roundedimageview_authorWebsite = 0x7f110121;
    public static final int library_roundedimageview_isOpenSource = 0x7f110122;
    public static final int library_roundedimageview_libraryDescription = 0x7f110123;
    public static final int library_roundedimageview_libraryName = 0x7f110124;
    public static final int library_roundedimageview_libraryVersion = 0x7f110125;
    public static final int library_roundedimageview_libraryWebsite = 0x7f110126;
    public static final int library_roundedimageview_licenseId = 0x7f110127;
    public static final int library_roundedimageview_repositoryLink = 0x7f110128;
    public static final int like_auto_send = 0x7f110129;
    public static final int local = 0x7f11012a;
    public static final int login_out = 0x7f11012b;
    public static final int login_out_confirm = 0x7f11012c;
    public static final int loginout_chat = 0x7f11012d;
    public static final int loginout_chat_30 = 0x7f11012e;
    public static final int main0 = 0x7f11012f;
    public static final int main1 = 0x7f110130;
    public static final int main2 = 0x7f110131;
    public static final int malaysia = 0x7f110132;
    public static final int male = 0x7f110133;
    public static final int match_desc = 0x7f110134;
    public static final int match_desc2 = 0x7f110135;
    public static final int maxoption = 0x7f110136;
    public static final int me = 0x7f110137;
    public static final int menunggu_unduhan = 0x7f110138;
    public static final int message_not_found = 0x7f110139;
    public static final int message_tag = 0x7f11013a;
    public static final int messenger_send_button_text = 0x7f11013b;
    public static final int min = 0x7f11013c;
    public static final int minute = 0x7f11013d;
    public static final int month_min = 0x7f11013e;
    public static final int monthly_gift = 0x7f11013f;
    public static final int msg_no_network_connection = 0x7f110140;
    public static final int msg_tips = 0x7f110141;
    public static final int mtrl_badge_numberless_content_description = 0x7f110142;
    public static final int mtrl_chip_close_icon_content_description = 0x7f110143;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110144;
    public static final int mtrl_picker_a11y_next_month = 0x7f110145;
    public static final int mtrl_picker_a11y_prev_month = 0x7f110146;
    public static final int mtrl_picker_announce_current_selection = 0x7f110147;
    public static final int mtrl_picker_cancel = 0x7f110148;
    public static final int mtrl_picker_confirm = 0x7f110149;
    public static final int mtrl_picker_date_header_selected = 0x7f11014a;
    public static final int mtrl_picker_date_header_title = 0x7f11014b;
    public static final int mtrl_picker_date_header_unselected = 0x7f11014c;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f11014d;
    public static final int mtrl_picker_invalid_format = 0x7f11014e;
    public static final int mtrl_picker_invalid_format_example = 0x7f11014f;
    public static final int mtrl_picker_invalid_format_use = 0x7f110150;
    public static final int mtrl_picker_invalid_range = 0x7f110151;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f110152;
    public static final int mtrl_picker_out_of_range = 0x7f110153;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f110154;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f110155;
    public static final int mtrl_picker_range_header_selected = 0x7f110156;
    public static final int mtrl_picker_range_header_title = 0x7f110157;
    public static final int mtrl_picker_range_header_unselected = 0x7f110158;
    public static final int mtrl_picker_save = 0x7f110159;
    public static final int mtrl_picker_text_input_date_hint = 0x7f11015a;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f11015b;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f11015c;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f11015d;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f11015e;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f11015f;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110160;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f110161;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110162;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f110163;
    public static final int my_charge = 0x7f110164;
    public static final int my_count2 = 0x7f110165;
    public static final int my_info = 0x7f110166;
    public static final int my_invite = 0x7f110167;
    public static final int my_invite_hint2 = 0x7f110168;
    public static final int my_room = 0x7f110169;
    public static final int my_un_setting = 0x7f11016a;
    public static final int myroom = 0x7f11016b;
    public static final int net_work = 0x7f11016c;
    public static final int new_dingyue = 0x7f11016d;
    public static final int new_version = 0x7f11016e;
    public static final int no = 0x7f11016f;
    public static final int no_longer_limit_the_number_of_private_messages = 0x7f110170;
    public static final int no_money = 0x7f110171;
    public static final int no_url = 0x7f110172;
    public static final int node = 0x7f110173;
    public static final int not_approved = 0x7f110174;
    public static final int not_enough_pay = 0x7f110175;
    public static final int not_move = 0x7f110176;
    public static final int not_now = 0x7f110177;
    public static final int not_support_google_pay = 0x7f110178;
    public static final int offLine_time = 0x7f110179;
    public static final int official_message = 0x7f11017a;
    public static final int ok = 0x7f11017b;
    public static final int onLine_time = 0x7f11017c;
    public static final int onlien_user = 0x7f11017d;
    public static final int online_title_1 = 0x7f11017e;
    public static final int online_title_2 = 0x7f11017f;
    public static final int other_sex = 0x7f110180;
    public static final int package_monthly = 0x7f110181;
    public static final int package_weekly = 0x7f110182;
    public static final int packages = 0x7f110183;
    public static final int page_month = 0x7f110184;
    public static final int page_week = 0x7f110185;
    public static final int password_toggle_content_description = 0x7f110186;
    public static final int path_password_eye = 0x7f110187;
    public static final int path_password_eye_mask_strike_through = 0x7f110188;
    public static final int path_password_eye_mask_visible = 0x7f110189;
    public static final int path_password_strike_through = 0x7f11018a;
    public static final int pay_cancle = 0x7f11018b;
    public static final int pay_select_text_1 = 0x7f11018c;
    public static final int pay_select_text_2 = 0x7f11018d;
    public static final int pay_sucess_back = 0x7f11018e;
    public static final int pay_sucess_continue = 0x7f11018f;
    public static final int pendapatan_haidah = 0x7f110190;
    public static final int pendapatan_panggilan = 0x7f110191;
    public static final int phoneNumber = 0x7f110192;
    public static final int phone_number = 0x7f110193;
    public static final int pic = 0x7f110194;
    public static final int picker_done_capital = 0x7f110195;
    public static final int picker_no_items = 0x7f110196;
    public static final int picker_record_video = 0x7f110197;
    public static final int picker_switch_media = 0x7f110198;
    public static final int picker_take_photo = 0x7f110199;
    public static final int picture_messages = 0x7f11019a;
    public static final int pleast_input = 0x7f11019b;
    public static final int plese_input_content = 0x7f11019c;
    public static final int pm = 0x7f11019d;
    public static final int poor_network2 = 0x7f11019e;
    public static final int poor_network3 = 0x7f11019f;
    public static final int private_messages = 0x7f1101a0;
    public static final int project_id = 0x7f1101a1;
    public static final int prompt = 0x7f1101a2;
    public static final int prompt_buy = 0x7f1101a3;
    public static final int prompt_text = 0x7f1101a4;
    public static final int push_heartbeat_timer = 0x7f1101a5;
    public static final int quick_chage = 0x7f1101a6;
    public static final int quit_by_net = 0x7f1101a7;
    public static final int rank_user = 0x7f1101a8;
    public static final int rationale_ask = 0x7f1101a9;
    public static final int rationale_ask_again = 0x7f1101aa;
    public static final int rc_heartbeat_timer = 0x7f1101ab;
    public static final int rc_init_failed = 0x7f1101ac;
    public static final int rc_location_sharing_ended = 0x7f1101ad;
    public static final int rc_media_message_default_save_path = 0x7f1101ae;
    public static final int rc_notification_channel_name = 0x7f1101af;
    public static final int rc_notification_new_msg = 0x7f1101b0;
    public static final int rc_notification_new_plural_msg = 0x7f1101b1;
    public static final int rc_notification_ticker_text = 0x7f1101b2;
    public static final int rc_quit_custom_service = 0x7f1101b3;
    public static final int re_auth = 0x7f1101b4;
    public static final int re_connection = 0x7f1101b5;
    public static final int read_file_wrong = 0x7f1101b6;
    public static final int receive_image_upgrade = 0x7f1101b7;
    public static final int recevice_message_video = 0x7f1101b8;
    public static final int recv_gift_message = 0x7f1101b9;
    public static final int recv_gift_to = 0x7f1101ba;
    public static final int replay = 0x7f1101bb;
    public static final int report = 0x7f1101bc;
    public static final int request_err = 0x7f1101bd;
    /**
     * 0x7f1101be. The following field jumps to 0x7f1101c0, so the indices skip here as well.
     */
    public static final int request_net_err = 0x7f1101be;
    public static final int restart_msg = 0x7f1101c0;
    public static final int retport_succ = 0x7f1101c1;
    public static final int room = 0x7f1101c2;
    public static final int room_ban = 0x7f1101c3;
    public static final int room_banned = 0x7f1101c4;
    public static final int room_check_conversation = 0x7f1101c5;
    public static final int room_dialog_message = 0x7f1101c6;
    public static final int room_dialog_message_leave = 0x7f1101c7;
    public static final int room_dialog_title = 0x7f1101c8;
    public static final int room_leave = 0x7f1101c9;
    public static final int room_limit_message = 0x7f1101ca;
    public static final int room_look_room = 0x7f1101cb;
    public static final int room_message = 0x7f1101cc;
    public static final int room_received_message_title = 0x7f1101cd;
    public static final int room_submit = 0x7f1101ce;
    public static final int roomid = 0x7f1101cf;
    public static final int save = 0x7f1101d0;
    public static final int search = 0x7f1101d1;
    public static final int search_hint = 0x7f1101d2;
    public static final int search_menu_title = 0x7f1101d3;
    public static final int select_city = 0x7f1101d4;
    public static final int select_from_Gallery = 0x7f1101d5;
    public static final int select_offline_again = 0x7f1101d6;
    public static final int select_online = 0x7f1101d7;
    public static final int select_province = 0x7f1101d8;
    public static final int select_sex = 0x7f1101d9;
    public static final int select_sex_info = 0x7f1101da;
    public static final int select_time_tip = 0x7f1101db;
    public static final int self_address = 0x7f1101dc;
    public static final int self_birth = 0x7f1101dd;
    public static final int self_meme = 0x7f1101de;
    public static final int self_name = 0x7f1101df;
    public static final int self_remark = 0x7f1101e0;
    public static final int self_sex = 0x7f1101e1;
    public static final int self_sign = 0x7f1101e2;
    public static final int self_title = 0x7f1101e3;
    public static final int send = 0x7f1101e4;
    public static final int send_fail = 0x7f1101e5;
    public static final int send_gift_to = 0x7f1101e6;
    public static final int send_message_video = 0x7f1101e7;
    public static final int send_pictures = 0x7f1101e8;
    public static final int send_the_verification = 0x7f1101e9;
    public static final int send_to = 0x7f1101ea;
    public static final int server_client_id = 0x7f1101eb;
    public static final int set_read = 0x7f1101ec;
    public static final int set_to_cover = 0x7f1101ed;
    public static final int set_your_brithday = 0x7f1101ee;
    public static final int set_your_gantry = 0x7f1101ef;
    public static final int set_your_nickname = 0x7f1101f0;
    public static final int set_your_password = 0x7f1101f1;
    public static final int setiap_kali_membuka_kunci = 0x7f1101f2;
    public static final int setting_qa = 0x7f1101f3;
    public static final int setting_safe = 0x7f1101f4;
    public static final int share_desc = 0x7f1101f5;
    public static final int share_message_content = 0x7f1101f6;
    public static final int share_message_title = 0x7f1101f7;
    public static final int share_remind = 0x7f1101f8;
    public static final int share_title = 0x7f1101f9;
    public static final int short_one_mintues = 0x7f1101fa;
    public static final int sigh_up_with_phone_number = 0x7f1101fb;
    public static final int singapore = 0x7f1101fc;
    public static final int status_bar_notification_info_overflow = 0x7f1101fd;
    public static final int str_jumlah_dendapatan = 0x7f1101fe;
    public static final int str_look = 0x7f1101ff;
    public static final int str_saldo_kun = 0x7f110200;
    public static final int str_unlook = 0x7f110201;
    public static final int subscription_does_not_expire = 0x7f110202;
    /**
     * 0x7f110203. The next listed field is 0x7f110205, so the run breaks here.
     */
    public static final int subscription_will = 0x7f110203;
    public static final int super_vip_desc = 0x7f110205;
    public static final int sure = 0x7f110206;
    public static final int system_push = 0x7f110207;
    public static final int tag_out_num = 0x7f110208;
    public static final int telah_menbuka = 0x7f110209;
    public static final int terkunci = 0x7f11020a;
    public static final int thanks_gift = 0x7f11020b;
    public static final int the_packages_do_not_include_video_call_diamonds = 0x7f11020c;
    public static final int the_signal_is_not_good = 0x7f11020d;
    /**
     * 0x7f11020e. The next listed field is 0x7f110210, so the run breaks here.
     */
    public static final int time_dis = 0x7f11020e;
    public static final int tips_not_wifi = 0x7f110210;
    public static final int tips_not_wifi_cancel = 0x7f110211;
    public static final int tips_not_wifi_confirm = 0x7f110212;
    public static final int title = 0x7f110213;
    public static final int title_settings_dialog = 0x7f110214;
    public static final int tixian = 0x7f110215;
    public static final int tixian_prompt = 0x7f110216;
    public static final int to_invite = 0x7f110217;
    public static final int too_frequent = 0x7f110218;
    public static final int top_up_successful = 0x7f110219;
    public static final int total_tixian = 0x7f11021a;
    public static final int turntable_desc1 = 0x7f11021b;
    public static final int turntable_desc2 = 0x7f11021c;
    public static final int txt_null = 0x7f11021d;
    public static final int type = 0x7f11021e;
    /**
     * An ID says nothing about whether the text behind it holds format placeholders. Calling
     * getString(id, args) on text without placeholders returns it unchanged. Calling plain
     * getString on text that has them leaves the placeholders in the output.
     */
    public static final int u1_to_u2 = 0x7f11021f;
    public static final int umeng_appkey = 0x7f110220;
    public static final int unable_to_verify_this_number = 0x7f110221;
    public static final int unauthorized_access = 0x7f110222;
    public static final int under_review_tips = 0x7f110223;
    public static final int unlimited_private_chat = 0x7f110224;
    public static final int unlocal = 0x7f110225;
    public static final int unlock_more_features = 0x7f110226;
    public static final int unlock_text = 0x7f110227;
    public static final int unlock_title = 0x7f110228;
    public static final int up_mic = 0x7f110229;
    public static final int updata_version_downloading = 0x7f11022a;
    public static final int update = 0x7f11022b;
    public static final int upload_failed = 0x7f11022c;
    public static final int upload_phone_desc = 0x7f11022d;
    public static final int uploading_please_wait = 0x7f11022e;
    public static final int use_phone_number = 0x7f11022f;
    public static final int user_loginout = 0x7f110230;
    public static final int verify = 0x7f110231;
    public static final int version_desc = 0x7f110232;
    public static final int version_title = 0x7f110233;
    public static final int video = 0x7f110234;
    public static final int video_auto_send = 0x7f110235;
    public static final int video_chat = 0x7f110236;
    public static final int video_chat_time = 0x7f110237;
    public static final int video_how_about = 0x7f110238;
    public static final int video_loading_failed = 0x7f110239;
    public static final int video_messages = 0x7f11023a;
    public static final int video_tag = 0x7f11023b;
    public static final int video_upload_desc = 0x7f11023c;
    public static final int video_upload_faild = 0x7f11023d;
    public static final int view_and_send_picture_messages = 0x7f11023e;
    public static final int view_and_send_video_messages = 0x7f11023f;
    public static final int viewpager_indicator = 0x7f110240;
    public static final int vip_count = 0x7f110241;
    public static final int vip_count_base = 0x7f110242;
    public static final int vip_desc = 0x7f110243;
    public static final int vip_send_pic = 0x7f110244;
    public static final int vip_send_video = 0x7f110245;
    public static final int vip_time = 0x7f110246;
    public static final int vn_server = 0x7f110247;
    public static final int wait_receive = 0x7f110248;
    public static final int waiting = 0x7f110249;
    public static final int waktu_bicara = 0x7f11024a;
    public static final int wechat_login = 0x7f11024b;
    public static final int welcome_title = 0x7f11024c;
    public static final int winning_record = 0x7f11024d;
    public static final int with_special_icon = 0x7f11024e;
    public static final int work = 0x7f11024f;
    public static final int yes = 0x7f110250;
    public static final int yes_am = 0x7f110251;
    public static final int yes_pm = 0x7f110252;
    public static final int you_have_been_here = 0x7f110253;
    public static final int your_number = 0x7f110254;
    /**
     * Highest entry in the table, index 0x255 (597). Every value in this class lies between
     * 0x7f110000 and 0x7f110255 inclusive, so a string ID outside that range does not come from
     * this table.
     */
    public static final int youre = 0x7f110255;
}
