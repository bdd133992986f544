package com.brivebex.viewPager;

public final class R {
    public static final class anim {
        public static int abc_fade_in = 2130968576;
        public static int abc_fade_out = 2130968577;
        public static int abc_slide_in_bottom = 2130968578;
        public static int abc_slide_in_top = 2130968579;
        public static int abc_slide_out_bottom = 2130968580;
        public static int abc_slide_out_top = 2130968581;
        public static int fadein = 2130968582;
        public static int fadeout = 2130968583;
        public static int slide_in_bottom = 2130968584;
        public static int slide_out_bottom = 2130968585;
    }
    public static final class array {
        public static int xwalk_resources_list = 2131492864;
    }
    public static final class attr {
        public static int activityChooserViewStyle = 2130772078;
        public static int actionBarDivider = 2130771985;
        public static int actionBarItemBackground = 2130771986;
        public static int actionBarSize = 2130771984;
        public static int actionBarSplitStyle = 2130771982;
        public static int actionBarStyle = 2130771981;
        public static int actionBarTabBarStyle = 2130771978;
        public static int actionBarTabStyle = 2130771977;
        public static int actionBarTabTextStyle = 2130771979;
        public static int actionBarWidgetTheme = 2130771983;
        public static int actionButtonStyle = 2130771992;
        public static int actionDropDownStyle = 2130772041;
        public static int actionLayout = 2130772048;
        public static int actionMenuTextAppearance = 2130771987;
        public static int actionMenuTextColor = 2130771988;
        public static int actionModeBackground = 2130772030;
        public static int actionModeCloseButtonStyle = 2130772029;
        public static int actionModeCloseDrawable = 2130772032;
        public static int actionModeCopyDrawable = 2130772034;
        public static int actionModeCutDrawable = 2130772033;
        public static int actionModeFindDrawable = 2130772038;
        public static int actionModePasteDrawable = 2130772035;
        public static int actionModePopupWindowStyle = 2130772040;
        public static int actionModeSelectAllDrawable = 2130772036;
        public static int actionModeShareDrawable = 2130772037;
        public static int actionModeSplitBackground = 2130772031;
        public static int actionModeStyle = 2130772028;
        public static int actionModeWebSearchDrawable = 2130772039;
        public static int actionOverflowButtonStyle = 2130771980;
        public static int actionProviderClass = 2130772050;
        public static int actionViewClass = 2130772049;
        public static int adSize = 2130772139;
        public static int adSizes = 2130772140;
        public static int adUnitId = 2130772141;
        public static int auxiliary_view_position = 2130772101;
        public static int background = 2130772017;
        public static int backgroundSplit = 2130772019;
        public static int backgroundStacked = 2130772018;
        public static int border = 2130772171;
        public static int border_color = 2130772173;
        public static int border_width = 2130772172;
        public static int buttonBarButtonStyle = 2130771994;
        public static int buttonBarStyle = 2130771993;
        public static int buyButtonAppearance = 2130772163;
        public static int buyButtonHeight = 2130772160;
        public static int buyButtonText = 2130772162;
        public static int buyButtonWidth = 2130772161;
        public static int cameraBearing = 2130772143;
        public static int cameraTargetLat = 2130772144;
        public static int cameraTargetLng = 2130772145;
        public static int cameraTilt = 2130772146;
        public static int cameraZoom = 2130772147;
        public static int centered = 2130772109;
        public static int circularImageViewStyle = 2130772175;
        public static int clipPadding = 2130772120;
        public static int collapsedHeight = 2130772134;
        public static int confirm_logout = 2130772092;
        public static int customNavigationLayout = 2130772020;
        public static int disableChildrenWhenDisabled = 2130772054;
        public static int displayOptions = 2130772010;
        public static int divider = 2130772016;
        public static int dividerHorizontal = 2130771997;
        public static int dividerPadding = 2130772056;
        public static int dividerVertical = 2130771996;
        public static int done_button_background = 2130772086;
        public static int done_button_text = 2130772084;
        public static int dragView = 2130772138;
        public static int dropDownListViewStyle = 2130772003;
        public static int dropdownListPreferredItemHeight = 2130772042;
        public static int environment = 2130772157;
        public static int expandActivityOverflowButtonDrawable = 2130772077;
        public static int extra_fields = 2130772081;
        public static int fadeColor = 2130772136;
        public static int fadeDelay = 2130772132;
        public static int fadeLength = 2130772133;
        public static int fades = 2130772131;
        public static int fetch_user_info = 2130772093;
        public static int fillColor = 2130772113;
        public static int flingVelocity = 2130772137;
        public static int footerColor = 2130772121;
        public static int footerIndicatorHeight = 2130772124;
        public static int footerIndicatorStyle = 2130772123;
        public static int footerIndicatorUnderlinePadding = 2130772125;
        public static int footerLineHeight = 2130772122;
        public static int footerPadding = 2130772126;
        public static int foreground_color = 2130772098;
        public static int fragmentMode = 2130772159;
        public static int fragmentStyle = 2130772158;
        public static int gapWidth = 2130772119;
        public static int height = 2130772008;
        public static int homeAsUpIndicator = 2130771989;
        public static int homeLayout = 2130772021;
        public static int horizontal_alignment = 2130772102;
        public static int icon = 2130772014;
        public static int iconifiedByDefault = 2130772060;
        public static int indeterminateProgressStyle = 2130772023;
        public static int initialActivityCount = 2130772076;
        public static int isLightTheme = 2130772059;
        public static int is_cropped = 2130772097;
        public static int itemPadding = 2130772025;
        public static int linePosition = 2130772127;
        public static int lineWidth = 2130772118;
        public static int listChoiceBackgroundIndicator = 2130772046;
        public static int listPopupWindowStyle = 2130772004;
        public static int listPreferredItemHeight = 2130771998;
        public static int listPreferredItemHeightLarge = 2130772000;
        public static int listPreferredItemHeightSmall = 2130771999;
        public static int listPreferredItemPaddingLeft = 2130772001;
        public static int listPreferredItemPaddingRight = 2130772002;
        public static int login_text = 2130772094;
        public static int logo = 2130772015;
        public static int logout_text = 2130772095;
        public static int mapType = 2130772142;
        public static int maskedWalletDetailsBackground = 2130772166;
        public static int maskedWalletDetailsButtonBackground = 2130772168;
        public static int maskedWalletDetailsButtonTextAppearance = 2130772167;
        public static int maskedWalletDetailsHeaderTextAppearance = 2130772165;
        public static int maskedWalletDetailsLogoImageType = 2130772170;
        public static int maskedWalletDetailsLogoTextColor = 2130772169;
        public static int maskedWalletDetailsTextAppearance = 2130772164;
        public static int multi_select = 2130772087;
        public static int navigationMode = 2130772009;
        public static int object_id = 2130772099;
        public static int paddingEnd = 2130772027;
        public static int paddingStart = 2130772026;
        public static int pageColor = 2130772114;
        public static int panelMenuListTheme = 2130772045;
        public static int panelMenuListWidth = 2130772044;
        public static int popupMenuStyle = 2130772043;
        public static int popupPromptView = 2130772053;
        public static int preset_size = 2130772096;
        public static int progressBarPadding = 2130772024;
        public static int progressBarStyle = 2130772022;
        public static int prompt = 2130772051;
        public static int queryHint = 2130772061;
        public static int radius = 2130772115;
        public static int radius_in_meters = 2130772088;
        public static int results_limit = 2130772089;
        public static int searchDropdownBackground = 2130772062;
        public static int searchResultListItemHeight = 2130772071;
        public static int searchViewAutoCompleteTextView = 2130772075;
        public static int searchViewCloseIcon = 2130772063;
        public static int searchViewEditQuery = 2130772067;
        public static int searchViewEditQueryBackground = 2130772068;
        public static int searchViewGoIcon = 2130772064;
        public static int searchViewSearchIcon = 2130772065;
        public static int searchViewTextField = 2130772069;
        public static int searchViewTextFieldRight = 2130772070;
        public static int searchViewVoiceIcon = 2130772066;
        public static int search_text = 2130772090;
        public static int select_dialog_multichoice = 2130771968;
        public static int select_dialog_singlechoice = 2130771969;
        public static int selectableItemBackground = 2130771995;
        public static int selectedBold = 2130772128;
        public static int selectedColor = 2130772110;
        public static int shadow = 2130772174;
        public static int shadowHeight = 2130772135;
        public static int showAsAction = 2130772047;
        public static int showDividers = 2130772055;
        public static int show_pictures = 2130772080;
        public static int show_search_box = 2130772091;
        public static int show_title_bar = 2130772082;
        public static int snap = 2130772116;
        public static int spinnerDropDownItemStyle = 2130772058;
        public static int spinnerMode = 2130772052;
        public static int spinnerStyle = 2130772057;
        public static int strokeColor = 2130772117;
        public static int strokeWidth = 2130772111;
        public static int style = 2130772100;
        public static int subtitle = 2130772011;
        public static int subtitleTextStyle = 2130772013;
        public static int textAllCaps = 2130772079;
        public static int textAppearanceLargePopupMenu = 2130771990;
        public static int textAppearanceListItem = 2130772005;
        public static int textAppearanceListItemSmall = 2130772006;
        public static int textAppearanceSearchResultSubtitle = 2130772073;
        public static int textAppearanceSearchResultTitle = 2130772072;
        public static int textAppearanceSmallPopupMenu = 2130771991;
        public static int textColorSearchUrl = 2130772074;
        public static int theme = 2130772156;
        public static int title = 2130772007;
        public static int titlePadding = 2130772129;
        public static int titleTextStyle = 2130772012;
        public static int title_bar_background = 2130772085;
        public static int title_text = 2130772083;
        public static int topPadding = 2130772130;
        public static int uiCompass = 2130772148;
        public static int uiRotateGestures = 2130772149;
        public static int uiScrollGestures = 2130772150;
        public static int uiTiltGestures = 2130772151;
        public static int uiZoomControls = 2130772152;
        public static int uiZoomGestures = 2130772153;
        public static int unselectedColor = 2130772112;
        public static int useViewLifecycle = 2130772154;
        public static int vpiCirclePageIndicatorStyle = 2130772103;
        public static int vpiIconPageIndicatorStyle = 2130772104;
        public static int vpiLinePageIndicatorStyle = 2130772105;
        public static int vpiTabPageIndicatorStyle = 2130772107;
        public static int vpiTitlePageIndicatorStyle = 2130772106;
        public static int vpiUnderlinePageIndicatorStyle = 2130772108;
        public static int windowActionBar = 2130771970;
        public static int windowActionBarOverlay = 2130771971;
        public static int windowFixedHeightMajor = 2130771976;
        public static int windowFixedHeightMinor = 2130771974;
        public static int windowFixedWidthMajor = 2130771973;
        public static int windowFixedWidthMinor = 2130771975;
        public static int windowSplitActionBar = 2130771972;
        public static int zOrderOnTop = 2130772155;
    }
    public static final class bool {
        public static int abc_action_bar_embed_tabs_pre_jb = 2131558400;
        public static int abc_action_bar_expanded_action_views_exclusive = 2131558401;
        public static int abc_config_actionMenuItemAllCaps = 2131558405;
        public static int abc_config_allowActionMenuItemTextWithIcon = 2131558404;
        public static int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131558403;
        public static int abc_split_action_bar_is_narrow = 2131558402;
        public static int default_circle_indicator_centered = 2131558406;
        public static int default_circle_indicator_snap = 2131558407;
        public static int default_line_indicator_centered = 2131558408;
        public static int default_title_indicator_selected_bold = 2131558409;
        public static int default_underline_indicator_fades = 2131558410;
    }
    public static final class color {
        public static int ab_main_color = 2131230778;
        public static int abc_search_url_text_holo = 2131230811;
        public static int abc_search_url_text_normal = 2131230724;
        public static int abc_search_url_text_pressed = 2131230726;
        public static int abc_search_url_text_selected = 2131230725;
        public static int background_black = 2131230779;
        public static int background_blue = 2131230781;
        public static int background_blue_medium = 2131230782;
        public static int background_grey_light = 2131230783;
        public static int background_tutorial = 2131230784;
        public static int badge_popup_text = 2131230806;
        public static int button_blue = 2131230792;
        public static int button_blue_active = 2131230787;
        public static int button_blue_disabled = 2131230788;
        public static int button_blue_tutorial = 2131230793;
        public static int button_green = 2131230785;
        public static int button_green_active = 2131230786;
        public static int button_grey = 2131230789;
        public static int button_grey_active = 2131230791;
        public static int button_grey_pressed = 2131230790;
        public static int color_picker_background_color = 2131230721;
        public static int color_picker_border_color = 2131230720;
        public static int com_facebook_blue = 2131230729;
        public static int com_facebook_likeboxcountview_border_color = 2131230736;
        public static int com_facebook_likeboxcountview_text_color = 2131230737;
        public static int com_facebook_likebutton_text_color = 2131230735;
        public static int com_facebook_likeview_text_color = 2131230734;
        public static int com_facebook_loginview_text_color = 2131230733;
        public static int com_facebook_picker_search_bar_background = 2131230727;
        public static int com_facebook_picker_search_bar_text = 2131230728;
        public static int com_facebook_usersettingsfragment_connected_shadow_color = 2131230731;
        public static int com_facebook_usersettingsfragment_connected_text_color = 2131230730;
        public static int com_facebook_usersettingsfragment_not_connected_text_color = 2131230732;
        public static int common_action_bar_splitter = 2131230764;
        public static int common_signin_btn_dark_text_default = 2131230755;
        public static int common_signin_btn_dark_text_disabled = 2131230757;
        public static int common_signin_btn_dark_text_focused = 2131230758;
        public static int common_signin_btn_dark_text_pressed = 2131230756;
        public static int common_signin_btn_default_background = 2131230763;
        public static int common_signin_btn_light_text_default = 2131230759;
        public static int common_signin_btn_light_text_disabled = 2131230761;
        public static int common_signin_btn_light_text_focused = 2131230762;
        public static int common_signin_btn_light_text_pressed = 2131230760;
        public static int common_signin_btn_text_dark = 2131230812;
        public static int common_signin_btn_text_light = 2131230813;
        public static int compound_grey = 2131230794;
        public static int default_circle_indicator_fill_color = 2131230746;
        public static int default_circle_indicator_page_color = 2131230747;
        public static int default_circle_indicator_stroke_color = 2131230748;
        public static int default_line_indicator_selected_color = 2131230749;
        public static int default_line_indicator_unselected_color = 2131230750;
        public static int default_title_indicator_footer_color = 2131230751;
        public static int default_title_indicator_selected_color = 2131230752;
        public static int default_title_indicator_text_color = 2131230753;
        public static int default_underline_indicator_selected_color = 2131230754;
        public static int dropdown_dark_divider_color = 2131230723;
        public static int dropdown_divider_color = 2131230722;
        public static int facebook_green = 2131230801;
        public static int login_background = 2131230780;
        public static int movistar_main_blue = 2131230800;
        public static int notification_red = 2131230804;
        public static int off_grey = 2131230805;
        public static int pressed_blue = 2131230802;
        public static int pressed_gray = 2131230803;
        public static int price_green_background = 2131230808;
        public static int price_green_background_dark = 2131230809;
        public static int ranking_first_back = 2131230807;
        public static int separator_small_grey_light = 2131230810;
        public static int text_blue_light = 2131230798;
        public static int text_green = 2131230795;
        public static int text_grey_dark = 2131230799;
        public static int text_grey_light = 2131230797;
        public static int text_red = 2131230796;
        public static int vpi__background_holo_dark = 2131230738;
        public static int vpi__background_holo_light = 2131230739;
        public static int vpi__bright_foreground_disabled_holo_dark = 2131230742;
        public static int vpi__bright_foreground_disabled_holo_light = 2131230743;
        public static int vpi__bright_foreground_holo_dark = 2131230740;
        public static int vpi__bright_foreground_holo_light = 2131230741;
        public static int vpi__bright_foreground_inverse_holo_dark = 2131230744;
        public static int vpi__bright_foreground_inverse_holo_light = 2131230745;
        public static int vpi__dark_theme = 2131230814;
        public static int vpi__light_theme = 2131230815;
        public static int wallet_bright_foreground_disabled_holo_light = 2131230770;
        public static int wallet_bright_foreground_holo_dark = 2131230765;
        public static int wallet_bright_foreground_holo_light = 2131230771;
        public static int wallet_dim_foreground_disabled_holo_dark = 2131230767;
        public static int wallet_dim_foreground_holo_dark = 2131230766;
        public static int wallet_dim_foreground_inverse_disabled_holo_dark = 2131230769;
        public static int wallet_dim_foreground_inverse_holo_dark = 2131230768;
        public static int wallet_highlighted_text_holo_dark = 2131230775;
        public static int wallet_highlighted_text_holo_light = 2131230774;
        public static int wallet_hint_foreground_holo_dark = 2131230773;
        public static int wallet_hint_foreground_holo_light = 2131230772;
        public static int wallet_holo_blue_light = 2131230776;
        public static int wallet_link_text_light = 2131230777;
        public static int wallet_primary_text_holo_light = 2131230816;
        public static int wallet_secondary_text_holo_dark = 2131230817;
    }
    public static final class dimen {
        public static int abc_action_bar_default_height = 2131296265;
        public static int abc_action_bar_icon_vertical_padding = 2131296266;
        public static int abc_action_bar_progress_bar_size = 2131296273;
        public static int abc_action_bar_stacked_max_height = 2131296272;
        public static int abc_action_bar_stacked_tab_max_width = 2131296264;
        public static int abc_action_bar_subtitle_bottom_margin = 2131296270;
        public static int abc_action_bar_subtitle_text_size = 2131296268;
        public static int abc_action_bar_subtitle_top_margin = 2131296269;
        public static int abc_action_bar_title_text_size = 2131296267;
        public static int abc_action_button_min_width = 2131296271;
        public static int abc_config_prefDialogWidth = 2131296263;
        public static int abc_dropdownitem_icon_width = 2131296279;
        public static int abc_dropdownitem_text_padding_left = 2131296277;
        public static int abc_dropdownitem_text_padding_right = 2131296278;
        public static int abc_panel_menu_list_width = 2131296274;
        public static int abc_search_view_preferred_width = 2131296276;
        public static int abc_search_view_text_min_width = 2131296275;
        public static int activity_horizontal_margin = 2131296326;
        public static int activity_vertical_margin = 2131296327;
        public static int color_button_height = 2131296258;
        public static int color_picker_gradient_margin = 2131296257;
        public static int com_facebook_likeboxcountview_border_radius = 2131296305;
        public static int com_facebook_likeboxcountview_border_width = 2131296306;
        public static int com_facebook_likeboxcountview_caret_height = 2131296304;
        public static int com_facebook_likeboxcountview_caret_width = 2131296303;
        public static int com_facebook_likeboxcountview_text_padding = 2131296308;
        public static int com_facebook_likeboxcountview_text_size = 2131296307;
        public static int com_facebook_likebutton_compound_drawable_padding = 2131296301;
        public static int com_facebook_likebutton_padding_bottom = 2131296300;
        public static int com_facebook_likebutton_padding_left = 2131296297;
        public static int com_facebook_likebutton_padding_right = 2131296298;
        public static int com_facebook_likebutton_padding_top = 2131296299;
        public static int com_facebook_likebutton_text_size = 2131296302;
        public static int com_facebook_likeview_edge_padding = 2131296295;
        public static int com_facebook_likeview_internal_padding = 2131296296;
        public static int com_facebook_likeview_text_size = 2131296294;
        public static int com_facebook_loginview_compound_drawable_padding = 2131296292;
        public static int com_facebook_loginview_padding_bottom = 2131296291;
        public static int com_facebook_loginview_padding_left = 2131296288;
        public static int com_facebook_loginview_padding_right = 2131296289;
        public static int com_facebook_loginview_padding_top = 2131296290;
        public static int com_facebook_loginview_text_size = 2131296293;
        public static int com_facebook_picker_divider_width = 2131296285;
        public static int com_facebook_picker_place_image_size = 2131296284;
        public static int com_facebook_profilepictureview_preset_size_large = 2131296311;
        public static int com_facebook_profilepictureview_preset_size_normal = 2131296310;
        public static int com_facebook_profilepictureview_preset_size_small = 2131296309;
        public static int com_facebook_tooltip_horizontal_padding = 2131296312;
        public static int com_facebook_usersettingsfragment_profile_picture_height = 2131296287;
        public static int com_facebook_usersettingsfragment_profile_picture_width = 2131296286;
        public static int config_min_scaling_span = 2131296261;
        public static int config_min_scaling_touch_major = 2131296262;
        public static int default_circle_indicator_radius = 2131296313;
        public static int default_circle_indicator_stroke_width = 2131296314;
        public static int default_line_indicator_gap_width = 2131296316;
        public static int default_line_indicator_line_width = 2131296315;
        public static int default_line_indicator_stroke_width = 2131296317;
        public static int default_title_indicator_clip_padding = 2131296318;
        public static int default_title_indicator_footer_indicator_height = 2131296320;
        public static int default_title_indicator_footer_indicator_underline_padding = 2131296321;
        public static int default_title_indicator_footer_line_height = 2131296319;
        public static int default_title_indicator_footer_padding = 2131296322;
        public static int default_title_indicator_text_size = 2131296323;
        public static int default_title_indicator_title_padding = 2131296324;
        public static int default_title_indicator_top_padding = 2131296325;
        public static int dialog_fixed_height_major = 2131296282;
        public static int dialog_fixed_height_minor = 2131296283;
        public static int dialog_fixed_width_major = 2131296280;
        public static int dialog_fixed_width_minor = 2131296281;
        public static int dropdown_item_divider_height = 2131296260;
        public static int dropdown_item_height = 2131296259;
        public static int friend_list_horizontal_margin = 2131296328;
        public static int link_preview_overlay_radius = 2131296256;
        public static int transparent_size = 2131296329;
    }
    public static final class drawable {
        public static int ab_backbutton = 2130837504;
        public static int ab_background_textured_goplay = 2130837505;
        public static int ab_bottom_solid_goplay = 2130837506;
        public static int ab_custom_backbutton = 2130837507;
        public static int ab_solid_goplay = 2130837508;
        public static int ab_stacked_solid_goplay = 2130837509;
        public static int ab_texture_tile_goplay = 2130837510;
        public static int ab_transparent_goplay = 2130837511;
        public static int ab_up_button = 2130837512;
        public static int abc_ab_bottom_solid_dark_holo = 2130837513;
        public static int abc_ab_bottom_solid_light_holo = 2130837514;
        public static int abc_ab_bottom_transparent_dark_holo = 2130837515;
        public static int abc_ab_bottom_transparent_light_holo = 2130837516;
        public static int abc_ab_share_pack_holo_dark = 2130837517;
        public static int abc_ab_share_pack_holo_light = 2130837518;
        public static int abc_ab_solid_dark_holo = 2130837519;
        public static int abc_ab_solid_light_holo = 2130837520;
        public static int abc_ab_stacked_solid_dark_holo = 2130837521;
        public static int abc_ab_stacked_solid_light_holo = 2130837522;
        public static int abc_ab_stacked_transparent_dark_holo = 2130837523;
        public static int abc_ab_stacked_transparent_light_holo = 2130837524;
        public static int abc_ab_transparent_dark_holo = 2130837525;
        public static int abc_ab_transparent_light_holo = 2130837526;
        public static int abc_cab_background_bottom_holo_dark = 2130837527;
        public static int abc_cab_background_bottom_holo_light = 2130837528;
        public static int abc_cab_background_top_holo_dark = 2130837529;
        public static int abc_cab_background_top_holo_light = 2130837530;
        public static int abc_ic_ab_back_holo_dark = 2130837531;
        public static int abc_ic_ab_back_holo_light = 2130837532;
        public static int abc_ic_cab_done_holo_dark = 2130837533;
        public static int abc_ic_cab_done_holo_light = 2130837534;
        public static int abc_ic_clear = 2130837535;
        public static int abc_ic_clear_disabled = 2130837536;
        public static int abc_ic_clear_holo_light = 2130837537;
        public static int abc_ic_clear_normal = 2130837538;
        public static int abc_ic_clear_search_api_disabled_holo_light = 2130837539;
        public static int abc_ic_clear_search_api_holo_light = 2130837540;
        public static int abc_ic_commit_search_api_holo_dark = 2130837541;
        public static int abc_ic_commit_search_api_holo_light = 2130837542;
        public static int abc_ic_go = 2130837543;
        public static int abc_ic_go_search_api_holo_light = 2130837544;
        public static int abc_ic_menu_moreoverflow_normal_holo_dark = 2130837545;
        public static int abc_ic_menu_moreoverflow_normal_holo_light = 2130837546;
        public static int abc_ic_menu_share_holo_dark = 2130837547;
        public static int abc_ic_menu_share_holo_light = 2130837548;
        public static int abc_ic_search = 2130837549;
        public static int abc_ic_search_api_holo_light = 2130837550;
        public static int abc_ic_voice_search = 2130837551;
        public static int abc_ic_voice_search_api_holo_light = 2130837552;
        public static int abc_item_background_holo_dark = 2130837553;
        public static int abc_item_background_holo_light = 2130837554;
        public static int abc_list_divider_holo_dark = 2130837555;
        public static int abc_list_divider_holo_light = 2130837556;
        public static int abc_list_focused_holo = 2130837557;
        public static int abc_list_longpressed_holo = 2130837558;
        public static int abc_list_pressed_holo_dark = 2130837559;
        public static int abc_list_pressed_holo_light = 2130837560;
        public static int abc_list_selector_background_transition_holo_dark = 2130837561;
        public static int abc_list_selector_background_transition_holo_light = 2130837562;
        public static int abc_list_selector_disabled_holo_dark = 2130837563;
        public static int abc_list_selector_disabled_holo_light = 2130837564;
        public static int abc_list_selector_holo_dark = 2130837565;
        public static int abc_list_selector_holo_light = 2130837566;
        public static int abc_menu_dropdown_panel_holo_dark = 2130837567;
        public static int abc_menu_dropdown_panel_holo_light = 2130837568;
        public static int abc_menu_hardkey_panel_holo_dark = 2130837569;
        public static int abc_menu_hardkey_panel_holo_light = 2130837570;
        public static int abc_search_dropdown_dark = 2130837571;
        public static int abc_search_dropdown_light = 2130837572;
        public static int abc_spinner_ab_default_holo_dark = 2130837573;
        public static int abc_spinner_ab_default_holo_light = 2130837574;
        public static int abc_spinner_ab_disabled_holo_dark = 2130837575;
        public static int abc_spinner_ab_disabled_holo_light = 2130837576;
        public static int abc_spinner_ab_focused_holo_dark = 2130837577;
        public static int abc_spinner_ab_focused_holo_light = 2130837578;
        public static int abc_spinner_ab_holo_dark = 2130837579;
        public static int abc_spinner_ab_holo_light = 2130837580;
        public static int abc_spinner_ab_pressed_holo_dark = 2130837581;
        public static int abc_spinner_ab_pressed_holo_light = 2130837582;
        public static int abc_tab_indicator_ab_holo = 2130837583;
        public static int abc_tab_selected_focused_holo = 2130837584;
        public static int abc_tab_selected_holo = 2130837585;
        public static int abc_tab_selected_pressed_holo = 2130837586;
        public static int abc_tab_unselected_pressed_holo = 2130837587;
        public static int abc_textfield_search_default_holo_dark = 2130837588;
        public static int abc_textfield_search_default_holo_light = 2130837589;
        public static int abc_textfield_search_right_default_holo_dark = 2130837590;
        public static int abc_textfield_search_right_default_holo_light = 2130837591;
        public static int abc_textfield_search_right_selected_holo_dark = 2130837592;
        public static int abc_textfield_search_right_selected_holo_light = 2130837593;
        public static int abc_textfield_search_selected_holo_dark = 2130837594;
        public static int abc_textfield_search_selected_holo_light = 2130837595;
        public static int abc_textfield_searchview_holo_dark = 2130837596;
        public static int abc_textfield_searchview_holo_light = 2130837597;
        public static int abc_textfield_searchview_right_holo_dark = 2130837598;
        public static int abc_textfield_searchview_right_holo_light = 2130837599;
        public static int above_shadow = 2130837600;
        public static int alertacorazon = 2130837601;
        public static int alertapeaton = 2130837602;
        public static int alertapinchazo = 2130837603;
        public static int background = 2130837604;
        public static int badge_placeholder = 2130837605;
        public static int badge_popup_cross = 2130837606;
        public static int barra_info = 2130837607;
        public static int bici = 2130837608;
        public static int blue_button_states = 2130837609;
        public static int blue_hearth = 2130837610;
        public static int blue_tutorial_button_states = 2130837611;
        public static int bottom = 2130837612;
        public static int bt_anterior = 2130837613;
        public static int bt_anterior_on = 2130837614;
        public static int bt_comenzar = 2130837615;
        public static int bt_comenzar_on = 2130837616;
        public static int bt_continuar = 2130837617;
        public static int bt_continuar_on = 2130837618;
        public static int bt_empezar = 2130837619;
        public static int bt_empezar_on = 2130837620;
        public static int bt_info = 2130837621;
        public static int bt_info_on = 2130837622;
        public static int bt_jugar = 2130837623;
        public static int bt_jugar_bici = 2130837624;
        public static int bt_jugar_bici_on = 2130837625;
        public static int bt_jugar_on = 2130837626;
        public static int bt_salir = 2130837627;
        public static int bt_salir_on = 2130837628;
        public static int bt_siguiente = 2130837629;
        public static int bt_siguiente_on = 2130837630;
        public static int btn_cab_done_default_goplay = 2130837631;
        public static int btn_cab_done_focused_goplay = 2130837632;
        public static int btn_cab_done_goplay = 2130837633;
        public static int btn_cab_done_pressed_goplay = 2130837634;
        public static int bubble = 2130837635;
        public static int bubble_arrow_up = 2130837636;
        public static int button_friend_feed_states = 2130837637;
        public static int button_friend_feed_text_states = 2130837638;
        public static int button_grey_states = 2130837639;
        public static int button_states = 2130837640;
        public static int cab_background_bottom_goplay = 2130837641;
        public static int cab_background_top_goplay = 2130837642;
        public static int chapas = 2130837643;
        public static int chrono = 2130837644;
        public static int chronogrande = 2130837645;
        public static int ciclistas = 2130837646;
        public static int close = 2130837647;
        public static int color_button_background = 2130837648;
        public static int color_picker_advanced_select_handle = 2130837649;
        public static int color_picker_border = 2130837650;
        public static int com_facebook_button_blue = 2130837651;
        public static int com_facebook_button_blue_focused = 2130837652;
        public static int com_facebook_button_blue_normal = 2130837653;
        public static int com_facebook_button_blue_pressed = 2130837654;
        public static int com_facebook_button_check = 2130837655;
        public static int com_facebook_button_check_off = 2130837656;
        public static int com_facebook_button_check_on = 2130837657;
        public static int com_facebook_button_grey_focused = 2130837658;
        public static int com_facebook_button_grey_normal = 2130837659;
        public static int com_facebook_button_grey_pressed = 2130837660;
        public static int com_facebook_button_like = 2130837661;
        public static int com_facebook_button_like_background = 2130837662;
        public static int com_facebook_button_like_background_selected = 2130837663;
        public static int com_facebook_button_like_icon = 2130837664;
        public static int com_facebook_button_like_icon_selected = 2130837665;
        public static int com_facebook_button_like_pressed = 2130837666;
        public static int com_facebook_button_like_selected = 2130837667;
        public static int com_facebook_close = 2130837668;
        public static int com_facebook_inverse_icon = 2130837669;
        public static int com_facebook_list_divider = 2130837670;
        public static int com_facebook_list_section_header_background = 2130837671;
        public static int com_facebook_loginbutton_silver = 2130837672;
        public static int com_facebook_logo = 2130837673;
        public static int com_facebook_picker_item_background = 2130837674;
        public static int com_facebook_picker_list_focused = 2130837675;
        public static int com_facebook_picker_list_longpressed = 2130837676;
        public static int com_facebook_picker_list_pressed = 2130837677;
        public static int com_facebook_picker_list_selector = 2130837678;
        public static int com_facebook_picker_list_selector_background_transition = 2130837679;
        public static int com_facebook_picker_list_selector_disabled = 2130837680;
        public static int com_facebook_picker_magnifier = 2130837681;
        public static int com_facebook_picker_top_button = 2130837682;
        public static int com_facebook_place_default_icon = 2130837683;
        public static int com_facebook_profile_default_icon = 2130837684;
        public static int com_facebook_profile_picture_blank_portrait = 2130837685;
        public static int com_facebook_profile_picture_blank_square = 2130837686;
        public static int com_facebook_tooltip_black_background = 2130837687;
        public static int com_facebook_tooltip_black_bottomnub = 2130837688;
        public static int com_facebook_tooltip_black_topnub = 2130837689;
        public static int com_facebook_tooltip_black_xout = 2130837690;
        public static int com_facebook_tooltip_blue_background = 2130837691;
        public static int com_facebook_tooltip_blue_bottomnub = 2130837692;
        public static int com_facebook_tooltip_blue_topnub = 2130837693;
        public static int com_facebook_tooltip_blue_xout = 2130837694;
        public static int com_facebook_top_background = 2130837695;
        public static int com_facebook_top_button = 2130837696;
        public static int com_facebook_usersettingsfragment_background_gradient = 2130837697;
        public static int common_signin_btn_icon_dark = 2130837698;
        public static int common_signin_btn_icon_disabled_dark = 2130837699;
        public static int common_signin_btn_icon_disabled_focus_dark = 2130837700;
        public static int common_signin_btn_icon_disabled_focus_light = 2130837701;
        public static int common_signin_btn_icon_disabled_light = 2130837702;
        public static int common_signin_btn_icon_focus_dark = 2130837703;
        public static int common_signin_btn_icon_focus_light = 2130837704;
        public static int common_signin_btn_icon_light = 2130837705;
        public static int common_signin_btn_icon_normal_dark = 2130837706;
        public static int common_signin_btn_icon_normal_light = 2130837707;
        public static int common_signin_btn_icon_pressed_dark = 2130837708;
        public static int common_signin_btn_icon_pressed_light = 2130837709;
        public static int common_signin_btn_text_dark = 2130837710;
        public static int common_signin_btn_text_disabled_dark = 2130837711;
        public static int common_signin_btn_text_disabled_focus_dark = 2130837712;
        public static int common_signin_btn_text_disabled_focus_light = 2130837713;
        public static int common_signin_btn_text_disabled_light = 2130837714;
        public static int common_signin_btn_text_focus_dark = 2130837715;
        public static int common_signin_btn_text_focus_light = 2130837716;
        public static int common_signin_btn_text_light = 2130837717;
        public static int common_signin_btn_text_normal_dark = 2130837718;
        public static int common_signin_btn_text_normal_light = 2130837719;
        public static int common_signin_btn_text_pressed_dark = 2130837720;
        public static int common_signin_btn_text_pressed_light = 2130837721;
        public static int container_dropshadow_down = 2130837722;
        public static int container_dropshadow_down_dark = 2130837723;
        public static int container_dropshadow_up = 2130837724;
        public static int copa = 2130837725;
        public static int copagame = 2130837726;
        public static int corazon = 2130837727;
        public static int corazon_roto = 2130837728;
        public static int cuentaatras = 2130837729;
        public static int cut_bottom_texture = 2130837730;
        public static int cut_top_texture = 2130837731;
        public static int dropdown_popup_background = 2130837732;
        public static int dropdown_popup_background_down = 2130837733;
        public static int dropdown_popup_background_up = 2130837734;
        public static int edittext_grey_border = 2130837735;
        public static int ejemplotiempo = 2130837736;
        public static int facebook_icon = 2130837737;
        public static int flecha_azul = 2130837738;
        public static int flecha_badge_der = 2130837739;
        public static int flecha_badge_izq = 2130837740;
        public static int fondo_inicio = 2130837741;
        public static int fondo_login = 2130837742;
        public static int fondo_movistar_team = 2130837743;
        public static int fondoinfo = 2130837744;
        public static int fondometa = 2130837745;
        public static int green_button_states = 2130837746;
        public static int grey_button_states = 2130837747;
        public static int grey_hearth = 2130837748;
        public static int honda = 2130837749;
        public static int ic_launcher = 2130837750;
        public static int ic_menu_search_holo_light = 2130837751;
        public static int ic_menu_share_holo_light = 2130837752;
        public static int ic_plusone_medium_off_client = 2130837753;
        public static int ic_plusone_small_off_client = 2130837754;
        public static int ic_plusone_standard_off_client = 2130837755;
        public static int ic_plusone_tall_off_client = 2130837756;
        public static int informacion = 2130837757;
        public static int interrogante = 2130837758;
        public static int layiout_background_shadow = 2130837759;
        public static int left_white_arrow = 2130837760;
        public static int list_focused_goplay = 2130837761;
        public static int list_pressed_goplay = 2130837762;
        public static int loading_layer_list = 2130837763;
        public static int logo_login = 2130837764;
        public static int manillar_0001 = 2130837765;
        public static int manillar_0002 = 2130837766;
        public static int manillar_0003 = 2130837767;
        public static int manillar_0004 = 2130837768;
        public static int manillar_0005 = 2130837769;
        public static int manillar_0006 = 2130837770;
        public static int manillar_0007 = 2130837771;
        public static int manillar_0008 = 2130837772;
        public static int manillar_0009 = 2130837773;
        public static int manillar_0010 = 2130837774;
        public static int manillar_0011 = 2130837775;
        public static int manillar_0012 = 2130837776;
        public static int manillar_0013 = 2130837777;
        public static int menu_dropdown_panel_goplay = 2130837778;
        public static int nadalmoves = 2130837779;
        public static int ondemand_overlay = 2130837780;
        public static int pageinfo_warning_major = 2130837781;
        public static int pantalla_info = 2130837782;
        public static int pantalla_info1 = 2130837783;
        public static int pantalla_info2 = 2130837784;
        public static int pantalla_info3 = 2130837785;
        public static int pantalla_info4 = 2130837786;
        public static int paso1 = 2130837787;
        public static int paso2 = 2130837788;
        public static int paso3 = 2130837789;
        public static int paso4 = 2130837790;
        public static int paso5 = 2130837791;
        public static int paso6 = 2130837792;
        public static int pedalderecho = 2130837793;
        public static int pedales_ipad_0001 = 2130837794;
        public static int pedales_ipad_0002 = 2130837795;
        public static int pedales_ipad_0003 = 2130837796;
        public static int pedales_ipad_0004 = 2130837797;
        public static int pedales_ipad_0005 = 2130837798;
        public static int pedales_ipad_0006 = 2130837799;
        public static int pedales_ipad_0007 = 2130837800;
        public static int pedales_ipad_0008 = 2130837801;
        public static int pedales_ipad_0009 = 2130837802;
        public static int pedales_ipad_0010 = 2130837803;
        public static int pedales_ipad_0011 = 2130837804;
        public static int pedales_ipad_0012 = 2130837805;
        public static int pedalizquierdo = 2130837806;
        public static int pictogramas = 2130837807;
        public static int powered_by_google_dark = 2130837808;
        public static int powered_by_google_light = 2130837809;
        public static int powerup_1 = 2130837810;
        public static int powerup_1_on = 2130837811;
        public static int powerup_2 = 2130837812;
        public static int powerup_2_on = 2130837813;
        public static int powerup_3 = 2130837814;
        public static int powerup_3_on = 2130837815;
        public static int powerup_4 = 2130837816;
        public static int powerup_4_on = 2130837817;
        public static int powerup_5 = 2130837818;
        public static int powerup_5_on = 2130837819;
        public static int prize_placeholder = 2130837820;
        public static int prize_wide_placeholder = 2130837821;
        public static int progress_bg_goplay = 2130837822;
        public static int progress_horizontal_goplay = 2130837823;
        public static int progress_primary_goplay = 2130837824;
        public static int progress_secondary_goplay = 2130837825;
        public static int progressrace = 2130837826;
        public static int pulsador = 2130837827;
        public static int pulsador_on = 2130837828;
        public static int pulsador_sig = 2130837829;
        public static int puntero = 2130837830;
        public static int quebrantahuesos = 2130837831;
        public static int resumen_sector1 = 2130837832;
        public static int resumen_sector2 = 2130837833;
        public static int right_white_arrow = 2130837834;
        public static int round_textview_highscore_first = 2130837835;
        public static int round_textview_ranking = 2130837836;
        public static int round_textview_ranking_first = 2130837837;
        public static int round_white = 2130837838;
        public static int select_anterior_info = 2130837839;
        public static int select_continuar = 2130837840;
        public static int select_empezar = 2130837841;
        public static int select_info = 2130837842;
        public static int select_jugar = 2130837843;
        public static int select_pulsador = 2130837844;
        public static int select_pulsador_sig = 2130837845;
        public static int select_salir = 2130837846;
        public static int select_siguiente_info = 2130837847;
        public static int selectable_background_goplay = 2130837848;
        public static int settings = 2130837849;
        public static int shadow = 2130837850;
        public static int spinner_76_inner_holo = 2130837851;
        public static int spinner_ab_default_goplay = 2130837852;
        public static int spinner_ab_disabled_goplay = 2130837853;
        public static int spinner_ab_focused_goplay = 2130837854;
        public static int spinner_ab_pressed_goplay = 2130837855;
        public static int spinner_background_ab_goplay = 2130837856;
        public static int sponsor_placeholder = 2130837857;
        public static int star = 2130837858;
        public static int switch_states = 2130837859;
        public static int tab_indicator_ab_goplay = 2130837860;
        public static int tab_selected_focused_goplay = 2130837861;
        public static int tab_selected_goplay = 2130837862;
        public static int tab_selected_pressed_goplay = 2130837863;
        public static int tab_unselected_focused_goplay = 2130837864;
        public static int tab_unselected_goplay = 2130837865;
        public static int tab_unselected_pressed_goplay = 2130837866;
        public static int telefonica_text = 2130837867;
        public static int textoinfo_1 = 2130837868;
        public static int textoinfo_2 = 2130837869;
        public static int top = 2130837870;
        public static int twitter_icon = 2130837871;
        public static int up_badge_popup_arrow = 2130837872;
        public static int user_placeholder = 2130837873;
        public static int virtualcycling = 2130837874;
        public static int vivefan_title = 2130837875;
        public static int vpi__tab_indicator = 2130837876;
        public static int vpi__tab_selected_focused_holo = 2130837877;
        public static int vpi__tab_selected_holo = 2130837878;
        public static int vpi__tab_selected_pressed_holo = 2130837879;
        public static int vpi__tab_unselected_focused_holo = 2130837880;
        public static int vpi__tab_unselected_holo = 2130837881;
        public static int vpi__tab_unselected_pressed_holo = 2130837882;
        public static int white_hearth = 2130837883;
        public static int com_facebook_picker_default_separator_color = 2130837884;
    }
    public static final class id {
        public static int action_bar = 2131427388;
        public static int action_bar_activity_content = 2131427330;
        public static int action_bar_container = 2131427387;
        public static int action_bar_overlay_layout = 2131427391;
        public static int action_bar_root = 2131427386;
        public static int action_bar_subtitle = 2131427395;
        public static int action_bar_title = 2131427394;
        public static int action_context_bar = 2131427389;
        public static int action_menu_divider = 2131427331;
        public static int action_menu_presenter = 2131427332;
        public static int action_mode_close_button = 2131427396;
        public static int action_settings = 2131427758;
        public static int activity_chooser_view_content = 2131427397;
        public static int addFriends = 2131427538;
        public static int addFriendsLayout = 2131427537;
        public static int advice = 2131427621;
        public static int adviceText = 2131427624;
        public static int adviceTitle = 2131427623;
        public static int always = 2131427344;
        public static int ampm = 2131427727;
        public static int appVersion = 2131427704;
        public static int arrow_image = 2131427754;
        public static int avatar = 2131427558;
        public static int badgeDesc = 2131427534;
        public static int badgeDetail = 2131427531;
        public static int badgeDetailLayout = 2131427529;
        public static int badgeName = 2131427533;
        public static int badges = 2131427549;
        public static int badgesCount = 2131427638;
        public static int badgesCountLbl = 2131427639;
        public static int badgesLayout = 2131427648;
        public static int badgesList = 2131427528;
        public static int barrainstamina = 2131427451;
        public static int barraprogreso = 2131427453;
        public static int beginning = 2131427351;
        public static int bgCarrera_1 = 2131427440;
        public static int bgCarrera_2 = 2131427441;
        public static int bicicleta = 2131427445;
        public static int birthDay = 2131427564;
        public static int birthPlace = 2131427563;
        public static int book_now = 2131427380;
        public static int bottom = 2131427360;
        public static int box_count = 2131427357;
        public static int btnAnterior = 2131427436;
        public static int btnBuscarOponente = 2131427712;
        public static int btnContinuarCarrera = 2131427478;
        public static int btnEnSolitario = 2131427713;
        public static int btnInfo = 2131427427;
        public static int btnInstrucciones = 2131427716;
        public static int btnJugar = 2131427437;
        public static int btnMejoresPuntuaciones = 2131427715;
        public static int btnPulsadorDer = 2131427458;
        public static int btnPulsadorIzq = 2131427456;
        public static int btnPulsadorUps = 2131427464;
        public static int btnSalir = 2131427428;
        public static int btnSiguiente = 2131427438;
        public static int btnStart = 2131427432;
        public static int button = 2131427358;
        public static int buttons = 2131427547;
        public static int buttonsLayout = 2131427540;
        public static int buyButton = 2131427376;
        public static int buy_now = 2131427381;
        public static int buy_with_google = 2131427382;
        public static int capabarrainstamina = 2131427450;
        public static int capaprogreso = 2131427452;
        public static int capapunteroinstamina = 2131427448;
        public static int center = 2131427363;
        public static int centerLayout = 2131427556;
        public static int chAlone = 2131427543;
        public static int chFriend = 2131427541;
        public static int chGlobal = 2131427542;
        public static int challengeBtn = 2131427637;
        public static int checkbox = 2131427405;
        public static int chronoFaseActual = 2131427446;
        public static int chronometer = 2131427444;
        public static int claim = 2131427560;
        public static int classic = 2131427383;
        public static int close = 2131427625;
        public static int close4ever = 2131427626;
        public static int closeAdvice = 2131427622;
        public static int closeBadgeDetail = 2131427530;
        public static int closeError = 2131427630;
        public static int closePopup = 2131427660;
        public static int closePopupBtn = 2131427666;
        public static int closePrizeDetail = 2131427669;
        public static int codeBox = 2131427672;
        public static int collapseActionView = 2131427345;
        public static int color_button_swatch = 2131427757;
        public static int color_picker_advanced = 2131427486;
        public static int color_picker_simple = 2131427487;
        public static int com_facebook_body_frame = 2131427510;
        public static int com_facebook_button_xout = 2131427512;
        public static int com_facebook_login_activity_progress_bar = 2131427494;
        public static int com_facebook_picker_activity_circle = 2131427493;
        public static int com_facebook_picker_checkbox = 2131427496;
        public static int com_facebook_picker_checkbox_stub = 2131427500;
        public static int com_facebook_picker_divider = 2131427504;
        public static int com_facebook_picker_done_button = 2131427503;
        public static int com_facebook_picker_image = 2131427497;
        public static int com_facebook_picker_list_section_header = 2131427501;
        public static int com_facebook_picker_list_view = 2131427492;
        public static int com_facebook_picker_profile_pic_stub = 2131427498;
        public static int com_facebook_picker_row_activity_circle = 2131427495;
        public static int com_facebook_picker_search_text = 2131427509;
        public static int com_facebook_picker_title = 2131427499;
        public static int com_facebook_picker_title_bar = 2131427506;
        public static int com_facebook_picker_title_bar_stub = 2131427505;
        public static int com_facebook_picker_top_bar = 2131427502;
        public static int com_facebook_search_bar_view = 2131427508;
        public static int com_facebook_tooltip_bubble_view_bottom_pointer = 2131427514;
        public static int com_facebook_tooltip_bubble_view_text_body = 2131427513;
        public static int com_facebook_tooltip_bubble_view_top_pointer = 2131427511;
        public static int com_facebook_usersettingsfragment_login_button = 2131427517;
        public static int com_facebook_usersettingsfragment_logo_image = 2131427515;
        public static int com_facebook_usersettingsfragment_profile_name = 2131427516;
        public static int confirmCode = 2131427673;
        public static int confirmCodeLoading = 2131427674;
        public static int confirmFijo = 2131427679;
        public static int confirmLandlineLoading = 2131427680;
        public static int confirmPhone = 2131427683;
        public static int confirmPhoneLoading = 2131427684;
        public static int confirmStep1 = 2131427689;
        public static int confirmStep4 = 2131427699;
        public static int confirmStep5 = 2131427702;
        public static int container = 2131427421;
        public static int contenedor = 2131427439;
        public static int contents = 2131427422;
        public static int corazon = 2131427447;
        public static int countryCode = 2131427565;
        public static int currentPoints = 2131427583;
        public static int date_picker = 2131427518;
        public static int date_time_suggestion = 2131427520;
        public static int date_time_suggestion_label = 2131427522;
        public static int date_time_suggestion_value = 2131427521;
        public static int daysInCompetition = 2131427562;
        public static int debut = 2131427568;
        public static int default_activity_button = 2131427400;
        public static int description = 2131427729;
        public static int dialog = 2131427349;
        public static int disableHome = 2131427338;
        public static int dropdown = 2131427350;
        public static int dropdown_icon = 2131427526;
        public static int dropdown_label = 2131427524;
        public static int dropdown_label_wrapper = 2131427523;
        public static int dropdown_popup_window = 2131427328;
        public static int dropdown_sublabel = 2131427525;
        public static int edit_query = 2131427408;
        public static int email = 2131427698;
        public static int emailLandline = 2131427677;
        public static int emptyGridView = 2131427580;
        public static int end = 2131427352;
        public static int endKo = 2131427691;
        public static int endOk = 2131427692;
        public static int error = 2131427627;
        public static int errorText = 2131427629;
        public static int errorTitle = 2131427628;
        public static int expand_activities_button = 2131427398;
        public static int expanded_menu = 2131427404;
        public static int fbFollow = 2131427634;
        public static int fbPopupBtn = 2131427667;
        public static int fbShare = 2131427709;
        public static int feed = 2131427548;
        public static int fijo = 2131427695;
        public static int fondoEquipo = 2131427460;
        public static int fontSponsorIsLiveLbl = 2131427743;
        public static int frame = 2131427651;
        public static int frameContaCompeticion = 2131427459;
        public static int frameContenidoFinEtapa = 2131427472;
        public static int frameContenidos = 2131427442;
        public static int frameContent = 2131427429;
        public static int frameContentsSuperior = 2131427454;
        public static int framePedales = 2131427455;
        public static int frameResumenFinEtapa = 2131427471;
        public static int frameSuperior = 2131427426;
        public static int frameUps = 2131427463;
        public static int friendFeedList = 2131427551;
        public static int friendList = 2131427539;
        public static int friends = 2131427585;
        public static int friendsRankingList = 2131427587;
        public static int frontLike = 2131427744;
        public static int frontSponsorIsLiked = 2131427745;
        public static int frontSponsorTodayLbl = 2131427746;
        public static int frontSponsorView = 2131427742;
        public static int gameImage = 2131427732;
        public static int gameName = 2131427733;
        public static int gameView = 2131427720;
        public static int gameWebView = 2131427424;
        public static int gamechapas = 2131427600;
        public static int gamenadalmoves = 2131427603;
        public static int gamepictogramas = 2131427609;
        public static int gamesList = 2131427552;
        public static int gamevirtualcycling = 2131427606;
        public static int generalInfoList = 2131427553;
        public static int global = 2131427586;
        public static int globalRankingList = 2131427588;
        public static int goAddFriends = 2131427578;
        public static int gradient = 2131427484;
        public static int gradient_border = 2131427483;
        public static int grayscale = 2131427384;
        public static int headContainer = 2131427612;
        public static int header = 2131427613;
        public static int headerPendingGames = 2131427717;
        public static int headerSlidingTexture = 2131427644;
        public static int height = 2131427566;
        public static int highScores = 2131427423;
        public static int holo_dark = 2131427371;
        public static int holo_light = 2131427372;
        public static int home = 2131427329;
        public static int homeAsUp = 2131427339;
        public static int homeUp = 2131427590;
        public static int hour = 2131427721;
        public static int howTo = 2131427707;
        public static int hybrid = 2131427368;
        public static int icon = 2131427402;
        public static int icon_view = 2131427752;
        public static int ifRoom = 2131427346;
        public static int image = 2131427399;
        public static int imageCirculo = 2131427468;
        public static int imageView = 2131427601;
        public static int imageView2 = 2131427604;
        public static int imageView3 = 2131427607;
        public static int imageView4 = 2131427610;
        public static int imagefondoResumen = 2131427473;
        public static int img1Info = 2131427435;
        public static int imgPedal = 2131427457;
        public static int indicator = 2131427480;
        public static int info = 2131427747;
        public static int inline = 2131427361;
        public static int kmsMade = 2131427561;
        public static int large = 2131427355;
        public static int layerAyuda = 2131427433;
        public static int layerCuentaAtras = 2131427467;
        public static int layerInfoJuego = 2131427434;
        public static int layoutButtons = 2131427714;
        public static int left = 2131427364;
        public static int level = 2131427730;
        public static int levelImg = 2131427636;
        public static int like = 2131427593;
        public static int linear_bottom = 2131427711;
        public static int listMode = 2131427335;
        public static int list_item = 2131427401;
        public static int liveBtn = 2131427645;
        public static int liveEventDetailList = 2131427554;
        public static int liveEventList = 2131427555;
        public static int liveEventName = 2131427734;
        public static int liveMessageBody = 2131427655;
        public static int liveMessageLayout = 2131427653;
        public static int liveMessageTitle = 2131427654;
        public static int logout = 2131427703;
        public static int mainLayout = 2131427719;
        public static int main_text = 2131427755;
        public static int maincontent = 2131427546;
        public static int match_parent = 2131427378;
        public static int maxPoints = 2131427665;
        public static int maxRank = 2131427664;
        public static int middle = 2131427353;
        public static int milli = 2131427726;
        public static int minute = 2131427722;
        public static int monochrome = 2131427385;
        public static int more_colors_button = 2131427489;
        public static int more_colors_button_border = 2131427488;
        public static int movistar = 2131427694;
        public static int myGamesContainer = 2131427599;
        public static int mytext = 2131427420;
        public static int name = 2131427559;
        public static int nameLandline = 2131427676;
        public static int nameS1 = 2131427686;
        public static int never = 2131427347;
        public static int nextBadge = 2131427535;
        public static int nextImg = 2131427575;
        public static int nextLayout = 2131427573;
        public static int nextName = 2131427574;
        public static int noFollowBtn = 2131427635;
        public static int nombre = 2131427728;
        public static int none = 2131427354;
        public static int normal = 2131427336;
        public static int numberLandline = 2131427678;
        public static int pager = 2131427425;
        public static int pantallainfo = 2131427443;
        public static int pendingGames = 2131427544;
        public static int phoneBox = 2131427682;
        public static int photo = 2131427536;
        public static int picker_subtitle = 2131427507;
        public static int pickers = 2131427748;
        public static int playBtn = 2131427652;
        public static int points = 2131427735;
        public static int pointsCount = 2131427642;
        public static int pointsCountLbl = 2131427643;
        public static int pointsS1 = 2131427687;
        public static int pointsTxt = 2131427662;
        public static int popup = 2131427659;
        public static int popupAvatar = 2131427661;
        public static int popupText = 2131427663;
        public static int position_in_year = 2131427749;
        public static int prevBadge = 2131427532;
        public static int prevImg = 2131427571;
        public static int prevLayout = 2131427570;
        public static int prevName = 2131427572;
        public static int pricesBtn = 2131427646;
        public static int privacity = 2131427706;
        public static int prizeDetailLayout = 2131427668;
        public static int prizeImage = 2131427670;
        public static int prizesLayout = 2131427650;
        public static int prizesList = 2131427581;
        public static int production = 2131427373;
        public static int progressBar1 = 2131427718;
        public static int progress_circular = 2131427333;
        public static int progress_horizontal = 2131427334;
        public static int punteroinstamina = 2131427449;
        public static int radio = 2131427407;
        public static int rank = 2131427739;
        public static int rankingCount = 2131427640;
        public static int rankingCountLbl = 2131427641;
        public static int rankingLayout = 2131427649;
        public static int ranking_round_frame = 2131427737;
        public static int right = 2131427365;
        public static int root = 2131427527;
        public static int rootAddFriendsLayout = 2131427620;
        public static int rootFirstUser = 2131427740;
        public static int rootLayout = 2131427731;
        public static int sandbox = 2131427374;
        public static int satellite = 2131427369;
        public static int search_badge = 2131427410;
        public static int search_bar = 2131427409;
        public static int search_button = 2131427411;
        public static int search_close_btn = 2131427416;
        public static int search_edit_frame = 2131427412;
        public static int search_go_btn = 2131427418;
        public static int search_mag_icon = 2131427413;
        public static int search_plate = 2131427414;
        public static int search_src_text = 2131427415;
        public static int search_voice_btn = 2131427419;
        public static int second = 2131427724;
        public static int second_colon = 2131427723;
        public static int second_dot = 2131427725;
        public static int seek_bar = 2131427485;
        public static int select_action_menu_copy = 2131427761;
        public static int select_action_menu_cut = 2131427760;
        public static int select_action_menu_paste = 2131427762;
        public static int select_action_menu_select_all = 2131427759;
        public static int select_action_menu_share = 2131427763;
        public static int select_action_menu_web_search = 2131427764;
        public static int selected_color_view = 2131427491;
        public static int selected_color_view_border = 2131427490;
        public static int selectionDetails = 2131427377;
        public static int separator = 2131427550;
        public static int settings = 2131427614;
        public static int settingsList = 2131427615;
        public static int shortcut = 2131427406;
        public static int showCustom = 2131427340;
        public static int showHome = 2131427341;
        public static int showTitle = 2131427342;
        public static int signinFb = 2131427557;
        public static int skipStep = 2131427579;
        public static int skipTutorial = 2131427481;
        public static int sliding_layout = 2131427598;
        public static int small = 2131427356;
        public static int spentPoints = 2131427584;
        public static int split_action_bar = 2131427390;
        public static int sponsorInfoList = 2131427545;
        public static int sponsorIsLiked = 2131427594;
        public static int sponsorIsLiveLbl = 2131427592;
        public static int sponsorName = 2131427589;
        public static int sponsorTodayLbl = 2131427596;
        public static int sponsorView = 2131427591;
        public static int standard = 2131427359;
        public static int star = 2131427738;
        public static int status = 2131427736;
        public static int step1 = 2131427685;
        public static int step2 = 2131427693;
        public static int step4 = 2131427697;
        public static int step5 = 2131427700;
        public static int stepCode = 2131427671;
        public static int stepFijo = 2131427675;
        public static int stepImage = 2131427616;
        public static int stepPhone = 2131427681;
        public static int stepText = 2131427619;
        public static int stepTitle = 2131427618;
        public static int strict_sandbox = 2131427375;
        public static int sub_text = 2131427756;
        public static int submit_area = 2131427417;
        public static int subtitle = 2131427597;
        public static int subtitleLayout = 2131427595;
        public static int tabMode = 2131427337;
        public static int takePartBtn = 2131427658;
        public static int terrain = 2131427370;
        public static int text = 2131427482;
        public static int text1 = 2131427576;
        public static int text2 = 2131427577;
        public static int textLayout = 2131427617;
        public static int textView = 2131427602;
        public static int textView2 = 2131427605;
        public static int textView3 = 2131427608;
        public static int textView4 = 2131427611;
        public static int text_wrapper = 2131427753;
        public static int time_picker = 2131427519;
        public static int title = 2131427403;
        public static int top = 2131427362;
        public static int top_action_bar = 2131427392;
        public static int top_view = 2131427751;
        public static int totalPoints = 2131427582;
        public static int triangle = 2131427366;
        public static int tuenti = 2131427696;
        public static int twFollow = 2131427633;
        public static int twShare = 2131427708;
        public static int twoButtonsLayout = 2131427690;
        public static int txtAvisoWifi = 2131427430;
        public static int txtCarrera = 2131427431;
        public static int txtCuentaAtras = 2131427469;
        public static int txtEvent = 2131427710;
        public static int txtEventDesc = 2131427657;
        public static int txtEventName = 2131427656;
        public static int txtIntro = 2131427466;
        public static int txtMensajeAlerta = 2131427470;
        public static int txtNombreEtapaCarrera = 2131427474;
        public static int txtPowerup = 2131427465;
        public static int txtPuntuacion = 2131427479;
        public static int txtTiempoDiferencia = 2131427461;
        public static int txtTiempoDiferenciaGhost = 2131427477;
        public static int txtTiempoEtapa = 2131427476;
        public static int txtTiempoIdoneoFase = 2131427462;
        public static int txtTiempoTotalCarrera = 2131427475;
        public static int underline = 2131427367;
        public static int up = 2131427393;
        public static int url = 2131427632;
        public static int urlLayout = 2131427631;
        public static int usageConditions = 2131427705;
        public static int useLogo = 2131427343;
        public static int username = 2131427647;
        public static int webviewS1 = 2131427688;
        public static int webviewS4 = 2131427701;
        public static int weight = 2131427567;
        public static int when = 2131427741;
        public static int wins = 2131427569;
        public static int withText = 2131427348;
        public static int wrap_content = 2131427379;
        public static int year = 2131427750;
    }
    public static final class integer {
        public static int abc_max_action_buttons = 2131623936;
        public static int card_flip_time_full = 2131623943;
        public static int card_flip_time_half = 2131623944;
        public static int default_circle_indicator_orientation = 2131623937;
        public static int default_title_indicator_footer_indicator_style = 2131623938;
        public static int default_title_indicator_line_position = 2131623939;
        public static int default_underline_indicator_fade_delay = 2131623940;
        public static int default_underline_indicator_fade_length = 2131623941;
        public static int google_play_services_version = 2131623942;
    }
    public static final class layout {
        public static int abc_action_bar_decor = 2130903040;
        public static int abc_action_bar_decor_include = 2130903041;
        public static int abc_action_bar_decor_overlay = 2130903042;
        public static int abc_action_bar_home = 2130903043;
        public static int abc_action_bar_tab = 2130903044;
        public static int abc_action_bar_tabbar = 2130903045;
        public static int abc_action_bar_title_item = 2130903046;
        public static int abc_action_bar_view_list_nav_layout = 2130903047;
        public static int abc_action_menu_item_layout = 2130903048;
        public static int abc_action_menu_layout = 2130903049;
        public static int abc_action_mode_bar = 2130903050;
        public static int abc_action_mode_close_item = 2130903051;
        public static int abc_activity_chooser_view = 2130903052;
        public static int abc_activity_chooser_view_include = 2130903053;
        public static int abc_activity_chooser_view_list_item = 2130903054;
        public static int abc_expanded_menu_layout = 2130903055;
        public static int abc_list_menu_item_checkbox = 2130903056;
        public static int abc_list_menu_item_icon = 2130903057;
        public static int abc_list_menu_item_layout = 2130903058;
        public static int abc_list_menu_item_radio = 2130903059;
        public static int abc_popup_menu_item_layout = 2130903060;
        public static int abc_search_dropdown_item_icons_2line = 2130903061;
        public static int abc_search_view = 2130903062;
        public static int abc_simple_decor = 2130903063;
        public static int abs_layout = 2130903064;
        public static int activity_badges = 2130903065;
        public static int activity_challenge_type = 2130903066;
        public static int activity_challenge_type_2 = 2130903067;
        public static int activity_contents_web_view = 2130903068;
        public static int activity_fbfriend_list = 2130903069;
        public static int activity_friend_detail = 2130903070;
        public static int activity_game_web_view = 2130903071;
        public static int activity_games_list = 2130903072;
        public static int activity_general_event_detail = 2130903073;
        public static int activity_general_sponsor_detail = 2130903074;
        public static int activity_high_scores = 2130903075;
        public static int activity_htmlchapas = 2130903076;
        public static int activity_htmlnadal_moves = 2130903077;
        public static int activity_htmlvirtual_cycling = 2130903078;
        public static int activity_live_event_detail = 2130903079;
        public static int activity_live_events_list = 2130903080;
        public static int activity_login = 2130903081;
        public static int activity_movistar_team_menber = 2130903082;
        public static int activity_mytour_inicio = 2130903083;
        public static int activity_mytour_main = 2130903084;
        public static int activity_pre_fbfriends = 2130903085;
        public static int activity_prices = 2130903086;
        public static int activity_ranking = 2130903087;
        public static int activity_sponsor_detail = 2130903088;
        public static int activity_sponsor_movistar_detail = 2130903089;
        public static int activity_sponsors = 2130903090;
        public static int activity_tutorial = 2130903091;
        public static int color_picker_advanced_component = 2130903092;
        public static int color_picker_dialog_content = 2130903093;
        public static int color_picker_dialog_title = 2130903094;
        public static int com_facebook_friendpickerfragment = 2130903095;
        public static int com_facebook_login_activity_layout = 2130903096;
        public static int com_facebook_picker_activity_circle_row = 2130903097;
        public static int com_facebook_picker_checkbox = 2130903098;
        public static int com_facebook_picker_image = 2130903099;
        public static int com_facebook_picker_list_row = 2130903100;
        public static int com_facebook_picker_list_section_header = 2130903101;
        public static int com_facebook_picker_search_box = 2130903102;
        public static int com_facebook_picker_title_bar = 2130903103;
        public static int com_facebook_picker_title_bar_stub = 2130903104;
        public static int com_facebook_placepickerfragment = 2130903105;
        public static int com_facebook_placepickerfragment_list_row = 2130903106;
        public static int com_facebook_search_bar_layout = 2130903107;
        public static int com_facebook_tooltip_bubble = 2130903108;
        public static int com_facebook_usersettingsfragment = 2130903109;
        public static int compound_button = 2130903110;
        public static int date_time_picker_dialog = 2130903111;
        public static int date_time_suggestion = 2130903112;
        public static int dropdown_item = 2130903113;
        public static int fragment_badges = 2130903114;
        public static int fragment_challenge_type = 2130903115;
        public static int fragment_challenge_type_2 = 2130903116;
        public static int fragment_fbfriend_list = 2130903117;
        public static int fragment_friend_detail = 2130903118;
        public static int fragment_game_web_view = 2130903119;
        public static int fragment_games_list = 2130903120;
        public static int fragment_general_sponsor_detail = 2130903121;
        public static int fragment_live_event_detail = 2130903122;
        public static int fragment_live_events_list = 2130903123;
        public static int fragment_login = 2130903124;
        public static int fragment_movistar_team_menber = 2130903125;
        public static int fragment_pre_facebook_friends = 2130903126;
        public static int fragment_prizes = 2130903127;
        public static int fragment_ranking = 2130903128;
        public static int fragment_sponsor_detail = 2130903129;
        public static int fragment_sponsor_movistar_detail = 2130903130;
        public static int fragment_sponsor_slide = 2130903131;
        public static int fragment_sponsors = 2130903132;
        public static int fragment_tutorial = 2130903133;
        public static int layout_add_friends_footer = 2130903134;
        public static int layout_add_friends_gridview = 2130903135;
        public static int layout_advice = 2130903136;
        public static int layout_error_checkout = 2130903137;
        public static int layout_error_connection = 2130903138;
        public static int layout_followup_footer = 2130903139;
        public static int layout_footer = 2130903140;
        public static int layout_friend_feed = 2130903141;
        public static int layout_friend_feed_header = 2130903142;
        public static int layout_friend_head_and_buttons = 2130903143;
        public static int layout_head_and_buttons = 2130903144;
        public static int layout_header = 2130903145;
        public static int layout_highscore_header = 2130903146;
        public static int layout_live_event_header = 2130903147;
        public static int layout_live_event_list_header = 2130903148;
        public static int layout_popup = 2130903149;
        public static int layout_prize_checkout = 2130903150;
        public static int layout_prize_checkout_code = 2130903151;
        public static int layout_prize_checkout_fijo = 2130903152;
        public static int layout_prize_checkout_phone = 2130903153;
        public static int layout_prize_checkout_s1 = 2130903154;
        public static int layout_prize_checkout_s2 = 2130903155;
        public static int layout_prize_checkout_s4 = 2130903156;
        public static int layout_prize_checkout_s5 = 2130903157;
        public static int layout_settings_footer = 2130903158;
        public static int layout_settings_header = 2130903159;
        public static int layout_share_footer = 2130903160;
        public static int layout_sponsor_info_header = 2130903161;
        public static int layout_sponsor_info_header_game = 2130903162;
        public static int layout_sponsor_movistar_info_header = 2130903163;
        public static int loading_view = 2130903164;
        public static int loading_view_black = 2130903165;
        public static int loading_view_transparent = 2130903166;
        public static int main = 2130903167;
        public static int multi_field_time_picker_dialog = 2130903168;
        public static int row_fb_friend = 2130903169;
        public static int row_friend_feed = 2130903170;
        public static int row_general_detail = 2130903171;
        public static int row_go_badge = 2130903172;
        public static int row_go_friend = 2130903173;
        public static int row_go_game = 2130903174;
        public static int row_go_live_event = 2130903175;
        public static int row_go_prize = 2130903176;
        public static int row_go_user = 2130903177;
        public static int row_go_user_first = 2130903178;
        public static int row_high_score = 2130903179;
        public static int row_movistar_team = 2130903180;
        public static int row_pending_game = 2130903181;
        public static int row_pending_game_2 = 2130903182;
        public static int row_settings = 2130903183;
        public static int row_sponsor = 2130903184;
        public static int row_sponsor_info = 2130903185;
        public static int support_simple_spinner_dropdown_item = 2130903186;
        public static int two_field_date_picker = 2130903187;
        public static int validation_message_bubble = 2130903188;
    }
    public static final class menu {
        public static int badges = 2131689472;
        public static int challenge_type = 2131689473;
        public static int contents_web_view = 2131689474;
        public static int fbfriend_list = 2131689475;
        public static int friend_detail = 2131689476;
        public static int game_web_view = 2131689477;
        public static int games_list = 2131689478;
        public static int general_event_detail = 2131689479;
        public static int general_sponsor_detail = 2131689480;
        public static int high_scores = 2131689481;
        public static int htmlchapas = 2131689482;
        public static int htmlnadal_moves = 2131689483;
        public static int htmlvirtual_cycling = 2131689484;
        public static int live_event_detail = 2131689485;
        public static int live_events_list = 2131689486;
        public static int login = 2131689487;
        public static int lost_connection = 2131689488;
        public static int movistar_team_menber = 2131689489;
        public static int pre_fbfriends = 2131689490;
        public static int prices = 2131689491;
        public static int ranking = 2131689492;
        public static int select_action_menu = 2131689493;
        public static int sponsor_detail = 2131689494;
        public static int sponsor_movistar_detail = 2131689495;
        public static int sponsors = 2131689496;
        public static int tutorial = 2131689497;
    }
    public static final class raw {
        public static int beep = 2131099648;
        public static int contacts_api = 2131099649;
        public static int countdown = 2131099650;
        public static int device_capabilities_api = 2131099651;
        public static int icudtl = 2131099652;
        public static int launch_screen_api = 2131099653;
        public static int messaging_api = 2131099654;
        public static int pedal1 = 2131099655;
        public static int pedal3 = 2131099656;
        public static int presentation_api = 2131099657;
        public static int xwalk = 2131099658;
    }
    public static final class string {
        public static int abc_action_bar_home_description = 2131165254;
        public static int abc_action_bar_up_description = 2131165255;
        public static int abc_action_menu_overflow_description = 2131165256;
        public static int abc_action_mode_done = 2131165253;
        public static int abc_activity_chooser_view_see_all = 2131165263;
        public static int abc_activitychooserview_choose_application = 2131165262;
        public static int abc_searchview_description_clear = 2131165259;
        public static int abc_searchview_description_query = 2131165258;
        public static int abc_searchview_description_search = 2131165257;
        public static int abc_searchview_description_submit = 2131165260;
        public static int abc_searchview_description_voice = 2131165261;
        public static int abc_shareactionprovider_share_with = 2131165265;
        public static int abc_shareactionprovider_share_with_application = 2131165264;
        public static int accessibility_date_picker_month = 2131165213;
        public static int accessibility_date_picker_week = 2131165217;
        public static int accessibility_date_picker_year = 2131165214;
        public static int accessibility_datetime_picker_date = 2131165231;
        public static int accessibility_datetime_picker_time = 2131165232;
        public static int accessibility_time_picker_ampm = 2131165226;
        public static int accessibility_time_picker_hour = 2131165222;
        public static int accessibility_time_picker_milli = 2131165225;
        public static int accessibility_time_picker_minute = 2131165223;
        public static int accessibility_time_picker_second = 2131165224;
        public static int action_settings = 2131165329;
        public static int actionbar_share = 2131165184;
        public static int actionbar_web_search = 2131165185;
        public static int app_id = 2131165328;
        public static int app_name = 2131165295;
        public static int auth_client_needs_enabling_title = 2131165297;
        public static int auth_client_needs_installation_title = 2131165298;
        public static int auth_client_needs_update_title = 2131165299;
        public static int auth_client_play_services_err_notification_msg = 2131165300;
        public static int auth_client_requested_by_msg = 2131165301;
        public static int auth_client_using_bad_version_title = 2131165296;
        public static int avisoMasDespacio = 2131165374;
        public static int avisoMasRapido = 2131165373;
        public static int aviso_wifi = 2131165371;
        public static int cansadoAlerta = 2131165370;
        public static int chronometer_initial_format = 2131165360;
        public static int color_picker_button_black = 2131165210;
        public static int color_picker_button_blue = 2131165206;
        public static int color_picker_button_cancel = 2131165202;
        public static int color_picker_button_cyan = 2131165205;
        public static int color_picker_button_green = 2131165207;
        public static int color_picker_button_magenta = 2131165208;
        public static int color_picker_button_more = 2131165197;
        public static int color_picker_button_red = 2131165204;
        public static int color_picker_button_set = 2131165201;
        public static int color_picker_button_white = 2131165211;
        public static int color_picker_button_yellow = 2131165209;
        public static int color_picker_dialog_title = 2131165203;
        public static int color_picker_hue = 2131165198;
        public static int color_picker_saturation = 2131165199;
        public static int color_picker_value = 2131165200;
        public static int com_facebook_choose_friends = 2131165283;
        public static int com_facebook_dialogloginactivity_ok_button = 2131165266;
        public static int com_facebook_image_download_unknown_error = 2131165294;
        public static int com_facebook_internet_permission_error_message = 2131165287;
        public static int com_facebook_internet_permission_error_title = 2131165286;
        public static int com_facebook_like_button_liked = 2131165268;
        public static int com_facebook_like_button_not_liked = 2131165267;
        public static int com_facebook_loading = 2131165285;
        public static int com_facebook_loginview_cancel_action = 2131165274;
        public static int com_facebook_loginview_log_in_button = 2131165270;
        public static int com_facebook_loginview_log_out_action = 2131165273;
        public static int com_facebook_loginview_log_out_button = 2131165269;
        public static int com_facebook_loginview_logged_in_as = 2131165271;
        public static int com_facebook_loginview_logged_in_using_facebook = 2131165272;
        public static int com_facebook_logo_content_description = 2131165275;
        public static int com_facebook_nearby = 2131165284;
        public static int com_facebook_picker_done_button_text = 2131165282;
        public static int com_facebook_placepicker_subtitle_catetory_only_format = 2131165280;
        public static int com_facebook_placepicker_subtitle_format = 2131165279;
        public static int com_facebook_placepicker_subtitle_were_here_only_format = 2131165281;
        public static int com_facebook_requesterror_password_changed = 2131165290;
        public static int com_facebook_requesterror_permissions = 2131165292;
        public static int com_facebook_requesterror_reconnect = 2131165291;
        public static int com_facebook_requesterror_relogin = 2131165289;
        public static int com_facebook_requesterror_web_login = 2131165288;
        public static int com_facebook_tooltip_default = 2131165293;
        public static int com_facebook_usersettingsfragment_log_in_button = 2131165276;
        public static int com_facebook_usersettingsfragment_logged_in = 2131165277;
        public static int com_facebook_usersettingsfragment_not_logged_in = 2131165278;
        public static int common_google_play_services_enable_button = 2131165313;
        public static int common_google_play_services_enable_text = 2131165312;
        public static int common_google_play_services_enable_title = 2131165311;
        public static int common_google_play_services_error_notification_requested_by_msg = 2131165306;
        public static int common_google_play_services_install_button = 2131165310;
        public static int common_google_play_services_install_text_phone = 2131165308;
        public static int common_google_play_services_install_text_tablet = 2131165309;
        public static int common_google_play_services_install_title = 2131165307;
        public static int common_google_play_services_invalid_account_text = 2131165319;
        public static int common_google_play_services_invalid_account_title = 2131165318;
        public static int common_google_play_services_needs_enabling_title = 2131165305;
        public static int common_google_play_services_network_error_text = 2131165317;
        public static int common_google_play_services_network_error_title = 2131165316;
        public static int common_google_play_services_notification_needs_installation_title = 2131165303;
        public static int common_google_play_services_notification_needs_update_title = 2131165304;
        public static int common_google_play_services_notification_ticker = 2131165302;
        public static int common_google_play_services_unknown_issue = 2131165320;
        public static int common_google_play_services_unsupported_date_text = 2131165323;
        public static int common_google_play_services_unsupported_text = 2131165322;
        public static int common_google_play_services_unsupported_title = 2131165321;
        public static int common_google_play_services_update_button = 2131165324;
        public static int common_google_play_services_update_text = 2131165315;
        public static int common_google_play_services_update_title = 2131165314;
        public static int common_signin_button_text = 2131165325;
        public static int common_signin_button_text_long = 2131165326;
        public static int copy_to_clipboard_failure_message = 2131165212;
        public static int cpu_arch_mismatch_message = 2131165250;
        public static int cpu_arch_mismatch_title = 2131165249;
        public static int date_picker_dialog_clear = 2131165235;
        public static int date_picker_dialog_other_button_label = 2131165233;
        public static int date_picker_dialog_set = 2131165215;
        public static int date_picker_dialog_title = 2131165234;
        public static int date_time_picker_dialog_title = 2131165230;
        public static int dir_carrera = 2131165376;
        public static int download_already_exists_toast = 2131165241;
        public static int download_failed_toast = 2131165242;
        public static int download_finished_toast = 2131165243;
        public static int download_no_permission_toast = 2131165240;
        public static int download_start_toast = 2131165239;
        public static int etapa_0 = 2131165380;
        public static int etapa_1 = 2131165381;
        public static int etapa_2 = 2131165382;
        public static int etapa_3 = 2131165383;
        public static int frame_comienzo_subida_0 = 2131165388;
        public static int frame_comienzo_subida_1 = 2131165389;
        public static int frame_comienzo_subida_2 = 2131165390;
        public static int frame_comienzo_subida_3 = 2131165391;
        public static int frame_etapa_0 = 2131165384;
        public static int frame_etapa_1 = 2131165385;
        public static int frame_etapa_2 = 2131165386;
        public static int frame_etapa_3 = 2131165387;
        public static int goto_store_button_label = 2131165251;
        public static int hello_world = 2131165351;
        public static int http_auth_log_in = 2131165248;
        public static int http_auth_password = 2131165247;
        public static int http_auth_title = 2131165245;
        public static int http_auth_user_name = 2131165246;
        public static int inclinacion_maxima = 2131165366;
        public static int incremento_instamina = 2131165357;
        public static int instamina = 2131165356;
        public static int js_alert_title = 2131165236;
        public static int js_confirm_title = 2131165237;
        public static int js_prompt_title = 2131165238;
        public static int low_memory_error = 2131165195;
        public static int margen_pedaladas = 2131165353;
        public static int max_compara_inclinacion = 2131165365;
        public static int maximoinstamina = 2131165354;
        public static int media_player_error_button = 2131165189;
        public static int media_player_error_text_invalid_progressive_playback = 2131165187;
        public static int media_player_error_text_unknown = 2131165188;
        public static int media_player_error_title = 2131165186;
        public static int media_player_loading_video = 2131165190;
        public static int minimoinstamina = 2131165355;
        public static int month_picker_dialog_title = 2131165216;
        public static int nadalmoves = 2131165395;
        public static int nombre_carrera = 2131165375;
        public static int nombre_img_actualizacion = 2131165392;
        public static int num_frames_no_power = 2131165362;
        public static int num_img_carrera = 2131165377;
        public static int num_powerups = 2131165361;
        public static int num_tipo_powerups = 2131165363;
        public static int opening_file_error = 2131165196;
        public static int peatonAlerta = 2131165369;
        public static int peso_img = 2131165379;
        public static int pictogramas = 2131165397;
        public static int pinchazoAlerta = 2131165368;
        public static int powerup_obtenido = 2131165367;
        public static int profiler_error_toast = 2131165194;
        public static int profiler_no_storage_toast = 2131165193;
        public static int profiler_started_toast = 2131165191;
        public static int profiler_stopped_toast = 2131165192;
        public static int quebrantahuesos = 2131165398;
        public static int raiz_nombre_img = 2131165378;
        public static int report_feedback_button_label = 2131165252;
        public static int servidor_imgs = 2131165372;
        public static int ssl_alert_title = 2131165244;
        public static int tiempo_penalizado = 2131165358;
        public static int time_picker_dialog_am = 2131165219;
        public static int time_picker_dialog_hour_minute_separator = 2131165227;
        public static int time_picker_dialog_minute_second_separator = 2131165228;
        public static int time_picker_dialog_pm = 2131165220;
        public static int time_picker_dialog_second_subsecond_separator = 2131165229;
        public static int time_picker_dialog_title = 2131165221;
        public static int title_activity_badges = 2131165334;
        public static int title_activity_challenge_type = 2131165347;
        public static int title_activity_contents_web_view = 2131165352;
        public static int title_activity_fbfriend_list = 2131165330;
        public static int title_activity_friend_detail = 2131165333;
        public static int title_activity_game_web_view = 2131165342;
        public static int title_activity_games_list = 2131165340;
        public static int title_activity_general_event_detail = 2131165346;
        public static int title_activity_general_sponsor_detail = 2131165345;
        public static int title_activity_high_scores = 2131165349;
        public static int title_activity_htmlnadal_moves = 2131165394;
        public static int title_activity_htmlvirtual_cycling = 2131165393;
        public static int title_activity_inicio = 2131165364;
        public static int title_activity_live_event_detail = 2131165341;
        public static int title_activity_live_events_list = 2131165339;
        public static int title_activity_lost_connection = 2131165350;
        public static int title_activity_movistar_team_menber = 2131165344;
        public static int title_activity_pre_fbfriends = 2131165336;
        public static int title_activity_prices = 2131165337;
        public static int title_activity_ranking = 2131165335;
        public static int title_activity_sponsor_detail = 2131165332;
        public static int title_activity_sponsor_movistar_detail = 2131165343;
        public static int title_activity_sponsors = 2131165331;
        public static int title_activity_tutorial = 2131165348;
        public static int title_custom = 2131165338;
        public static int velocidad_pedalada = 2131165359;
        public static int virtualcycling = 2131165396;
        public static int wallet_buy_button_place_holder = 2131165327;
        public static int week_picker_dialog_title = 2131165218;
    }
    public static final class style {
        public static int ActionBar_Solid_Goplay = 2131361951;
        public static int ActionBar_Transparent_Goplay = 2131361952;
        public static int ActionBarTabStyle_Goplay = 2131361955;
        public static int ActionButton_CloseMode_Goplay = 2131361958;
        public static int AppBaseTheme = 2131361947;
        public static int AppTheme = 2131361948;
        public static int AppTheme_Dialog = 2131361960;
        public static int DropDownListView_Goplay = 2131361954;
        public static int DropDownNav_Goplay = 2131361956;
        public static int DropdownPopupWindow = 2131361795;
        public static int PopupMenu_Goplay = 2131361953;
        public static int ProgressBar_Goplay = 2131361957;
        public static int SelectActionMenuShare = 2131361793;
        public static int SelectActionMenuWebSearch = 2131361794;
        public static int SelectPopupDialog = 2131361792;
        public static int TextAppearance_AppCompat_Base_CompactMenu_Dialog = 2131361895;
        public static int TextAppearance_AppCompat_Base_SearchResult = 2131361905;
        public static int TextAppearance_AppCompat_Base_SearchResult_Subtitle = 2131361907;
        public static int TextAppearance_AppCompat_Base_SearchResult_Title = 2131361906;
        public static int TextAppearance_AppCompat_Base_Widget_PopupMenu_Large = 2131361901;
        public static int TextAppearance_AppCompat_Base_Widget_PopupMenu_Small = 2131361902;
        public static int TextAppearance_AppCompat_Light_Base_SearchResult = 2131361908;
        public static int TextAppearance_AppCompat_Light_Base_SearchResult_Subtitle = 2131361910;
        public static int TextAppearance_AppCompat_Light_Base_SearchResult_Title = 2131361909;
        public static int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Large = 2131361903;
        public static int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Small = 2131361904;
        public static int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131361849;
        public static int TextAppearance_AppCompat_Light_SearchResult_Title = 2131361848;
        public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131361844;
        public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131361845;
        public static int TextAppearance_AppCompat_SearchResult_Subtitle = 2131361847;
        public static int TextAppearance_AppCompat_SearchResult_Title = 2131361846;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131361822;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131361802;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131361804;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131361801;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131361803;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131361826;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131361828;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131361825;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131361827;
        public static int TextAppearance_AppCompat_Widget_Base_ActionBar_Menu = 2131361880;
        public static int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle = 2131361882;
        public static int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle_Inverse = 2131361884;
        public static int TextAppearance_AppCompat_Widget_Base_ActionBar_Title = 2131361881;
        public static int TextAppearance_AppCompat_Widget_Base_ActionBar_Title_Inverse = 2131361883;
        public static int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle = 2131361877;
        public static int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle_Inverse = 2131361879;
        public static int TextAppearance_AppCompat_Widget_Base_ActionMode_Title = 2131361876;
        public static int TextAppearance_AppCompat_Widget_Base_ActionMode_Title_Inverse = 2131361878;
        public static int TextAppearance_AppCompat_Widget_Base_DropDownItem = 2131361893;
        public static int TextAppearance_AppCompat_Widget_DropDownItem = 2131361829;
        public static int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131361842;
        public static int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131361843;
        public static int TextAppearance_TabPageIndicator = 2131361941;
        public static int TextAppearance_Widget_AppCompat_Base_ExpandedMenu_Item = 2131361894;
        public static int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131361836;
        public static int Theme_AppCompat = 2131361915;
        public static int Theme_AppCompat_Base_CompactMenu = 2131361927;
        public static int Theme_AppCompat_Base_CompactMenu_Dialog = 2131361928;
        public static int Theme_AppCompat_CompactMenu = 2131361920;
        public static int Theme_AppCompat_CompactMenu_Dialog = 2131361921;
        public static int Theme_AppCompat_Dark_NoActionBar = 2131361950;
        public static int Theme_AppCompat_DialogWhenLarge = 2131361918;
        public static int Theme_AppCompat_Light = 2131361916;
        public static int Theme_AppCompat_Light_DarkActionBar = 2131361917;
        public static int Theme_AppCompat_Light_DialogWhenLarge = 2131361919;
        public static int Theme_Base = 2131361922;
        public static int Theme_Base_AppCompat = 2131361924;
        public static int Theme_Base_AppCompat_Dialog_FixedSize = 2131361931;
        public static int Theme_Base_AppCompat_Dialog_Light_FixedSize = 2131361932;
        public static int Theme_Base_AppCompat_DialogWhenLarge = 2131361929;
        public static int Theme_Base_AppCompat_DialogWhenLarge_Base = 2131361933;
        public static int Theme_Base_AppCompat_Light = 2131361925;
        public static int Theme_Base_AppCompat_Light_DarkActionBar = 2131361926;
        public static int Theme_Base_AppCompat_Light_DialogWhenLarge = 2131361930;
        public static int Theme_Base_AppCompat_Light_DialogWhenLarge_Base = 2131361934;
        public static int Theme_Base_Light = 2131361923;
        public static int Theme_Goplay = 2131361949;
        public static int Theme_Goplay_Widget = 2131361959;
        public static int Theme_PageIndicatorDefaults = 2131361938;
        public static int WalletFragmentDefaultButtonTextAppearance = 2131361945;
        public static int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131361944;
        public static int WalletFragmentDefaultDetailsTextAppearance = 2131361943;
        public static int WalletFragmentDefaultStyle = 2131361946;
        public static int Widget = 2131361939;
        public static int Widget_AppCompat_ActionBar = 2131361796;
        public static int Widget_AppCompat_ActionBar_Solid = 2131361798;
        public static int Widget_AppCompat_ActionBar_TabBar = 2131361813;
        public static int Widget_AppCompat_ActionBar_TabText = 2131361819;
        public static int Widget_AppCompat_ActionBar_TabView = 2131361816;
        public static int Widget_AppCompat_ActionButton = 2131361807;
        public static int Widget_AppCompat_ActionButton_CloseMode = 2131361809;
        public static int Widget_AppCompat_ActionButton_Overflow = 2131361811;
        public static int Widget_AppCompat_ActionMode = 2131361823;
        public static int Widget_AppCompat_ActivityChooserView = 2131361852;
        public static int Widget_AppCompat_AutoCompleteTextView = 2131361850;
        public static int Widget_AppCompat_Base_ActionBar = 2131361854;
        public static int Widget_AppCompat_Base_ActionBar_Solid = 2131361856;
        public static int Widget_AppCompat_Base_ActionBar_TabBar = 2131361865;
        public static int Widget_AppCompat_Base_ActionBar_TabText = 2131361871;
        public static int Widget_AppCompat_Base_ActionBar_TabView = 2131361868;
        public static int Widget_AppCompat_Base_ActionButton = 2131361859;
        public static int Widget_AppCompat_Base_ActionButton_CloseMode = 2131361861;
        public static int Widget_AppCompat_Base_ActionButton_Overflow = 2131361863;
        public static int Widget_AppCompat_Base_ActionMode = 2131361874;
        public static int Widget_AppCompat_Base_ActivityChooserView = 2131361913;
        public static int Widget_AppCompat_Base_AutoCompleteTextView = 2131361911;
        public static int Widget_AppCompat_Base_DropDownItem_Spinner = 2131361889;
        public static int Widget_AppCompat_Base_ListPopupWindow = 2131361897;
        public static int Widget_AppCompat_Base_ListView_DropDown = 2131361891;
        public static int Widget_AppCompat_Base_ListView_Menu = 2131361896;
        public static int Widget_AppCompat_Base_PopupMenu = 2131361899;
        public static int Widget_AppCompat_Base_ProgressBar = 2131361886;
        public static int Widget_AppCompat_Base_ProgressBar_Horizontal = 2131361885;
        public static int Widget_AppCompat_Base_Spinner = 2131361887;
        public static int Widget_AppCompat_DropDownItem_Spinner = 2131361832;
        public static int Widget_AppCompat_Light_ActionBar = 2131361797;
        public static int Widget_AppCompat_Light_ActionBar_Solid = 2131361799;
        public static int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131361800;
        public static int Widget_AppCompat_Light_ActionBar_TabBar = 2131361814;
        public static int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131361815;
        public static int Widget_AppCompat_Light_ActionBar_TabText = 2131361820;
        public static int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131361821;
        public static int Widget_AppCompat_Light_ActionBar_TabView = 2131361817;
        public static int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131361818;
        public static int Widget_AppCompat_Light_ActionButton = 2131361808;
        public static int Widget_AppCompat_Light_ActionButton_CloseMode = 2131361810;
        public static int Widget_AppCompat_Light_ActionButton_Overflow = 2131361812;
        public static int Widget_AppCompat_Light_ActionMode_Inverse = 2131361824;
        public static int Widget_AppCompat_Light_ActivityChooserView = 2131361853;
        public static int Widget_AppCompat_Light_AutoCompleteTextView = 2131361851;
        public static int Widget_AppCompat_Light_Base_ActionBar = 2131361855;
        public static int Widget_AppCompat_Light_Base_ActionBar_Solid = 2131361857;
        public static int Widget_AppCompat_Light_Base_ActionBar_Solid_Inverse = 2131361858;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabBar = 2131361866;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabBar_Inverse = 2131361867;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabText = 2131361872;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabText_Inverse = 2131361873;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabView = 2131361869;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabView_Inverse = 2131361870;
        public static int Widget_AppCompat_Light_Base_ActionButton = 2131361860;
        public static int Widget_AppCompat_Light_Base_ActionButton_CloseMode = 2131361862;
        public static int Widget_AppCompat_Light_Base_ActionButton_Overflow = 2131361864;
        public static int Widget_AppCompat_Light_Base_ActionMode_Inverse = 2131361875;
        public static int Widget_AppCompat_Light_Base_ActivityChooserView = 2131361914;
        public static int Widget_AppCompat_Light_Base_AutoCompleteTextView = 2131361912;
        public static int Widget_AppCompat_Light_Base_DropDownItem_Spinner = 2131361890;
        public static int Widget_AppCompat_Light_Base_ListPopupWindow = 2131361898;
        public static int Widget_AppCompat_Light_Base_ListView_DropDown = 2131361892;
        public static int Widget_AppCompat_Light_Base_PopupMenu = 2131361900;
        public static int Widget_AppCompat_Light_Base_Spinner = 2131361888;
        public static int Widget_AppCompat_Light_DropDownItem_Spinner = 2131361833;
        public static int Widget_AppCompat_Light_ListPopupWindow = 2131361838;
        public static int Widget_AppCompat_Light_ListView_DropDown = 2131361835;
        public static int Widget_AppCompat_Light_PopupMenu = 2131361840;
        public static int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131361831;
        public static int Widget_AppCompat_ListPopupWindow = 2131361837;
        public static int Widget_AppCompat_ListView_DropDown = 2131361834;
        public static int Widget_AppCompat_ListView_Menu = 2131361841;
        public static int Widget_AppCompat_PopupMenu = 2131361839;
        public static int Widget_AppCompat_ProgressBar = 2131361806;
        public static int Widget_AppCompat_ProgressBar_Horizontal = 2131361805;
        public static int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131361830;
        public static int Widget_IconPageIndicator = 2131361942;
        public static int Widget_TabPageIndicator = 2131361940;
        public static int com_facebook_loginview_default_style = 2131361935;
        public static int com_facebook_loginview_silver_style = 2131361936;
        public static int tooltip_bubble_text = 2131361937;
        public static int txtCuentaAtras = 2131361962;
        public static int txtExplicacionBlanco = 2131361968;
        public static int txtGrandeBlanco = 2131361961;
        public static int txtInfoEtapaBlanco = 2131361963;
        public static int txtTituloIntro = 2131361967;
        public static int txtmedioBlanco = 2131361965;
        public static int txtmedioBoldBlanco = 2131361964;
        public static int txtmedioBoldRojo = 2131361966;
    }
    public static final class styleable {
        public static final int[] ActionBar = new int[] { 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025 };
        public static int ActionBar_background = 10;
        public static int ActionBar_backgroundSplit = 12;
        public static int ActionBar_backgroundStacked = 11;
        public static int ActionBar_customNavigationLayout = 13;
        public static int ActionBar_displayOptions = 3;
        public static int ActionBar_divider = 9;
        public static int ActionBar_height = 1;
        public static int ActionBar_homeLayout = 14;
        public static int ActionBar_icon = 7;
        public static int ActionBar_indeterminateProgressStyle = 16;
        public static int ActionBar_itemPadding = 18;
        public static int ActionBar_logo = 8;
        public static int ActionBar_navigationMode = 2;
        public static int ActionBar_progressBarPadding = 17;
        public static int ActionBar_progressBarStyle = 15;
        public static int ActionBar_subtitle = 4;
        public static int ActionBar_subtitleTextStyle = 6;
        public static int ActionBar_title = 0;
        public static int ActionBar_titleTextStyle = 5;
        public static final int[] ActionBarLayout = new int[] { 16842931 };
        public static int ActionBarLayout_android_layout_gravity = 0;
        public static final int[] ActionBarWindow = new int[] { 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976 };
        public static int ActionBarWindow_windowActionBar = 0;
        public static int ActionBarWindow_windowActionBarOverlay = 1;
        public static int ActionBarWindow_windowFixedHeightMajor = 6;
        public static int ActionBarWindow_windowFixedHeightMinor = 4;
        public static int ActionBarWindow_windowFixedWidthMajor = 3;
        public static int ActionBarWindow_windowFixedWidthMinor = 5;
        public static int ActionBarWindow_windowSplitActionBar = 2;
        public static final int[] ActionMenuItemView = new int[] { 16843071 };
        public static int ActionMenuItemView_android_minWidth = 0;
        public static final int[] ActionMenuView = new int[] { };
        public static final int[] ActionMode = new int[] { 2130772008, 2130772012, 2130772013, 2130772017, 2130772019 };
        public static int ActionMode_background = 3;
        public static int ActionMode_backgroundSplit = 4;
        public static int ActionMode_height = 0;
        public static int ActionMode_subtitleTextStyle = 2;
        public static int ActionMode_titleTextStyle = 1;
        public static final int[] ActivityChooserView = new int[] { 2130772076, 2130772077 };
        public static int ActivityChooserView_expandActivityOverflowButtonDrawable = 1;
        public static int ActivityChooserView_initialActivityCount = 0;
        public static final int[] AdsAttrs = new int[] { 2130772139, 2130772140, 2130772141 };
        public static int AdsAttrs_adSize = 0;
        public static int AdsAttrs_adSizes = 1;
        public static int AdsAttrs_adUnitId = 2;
        /**  Attributes that can be used with a CirclePageIndicator.
 <p>Includes the following attributes:</p>
 <table>
 <colgroup align="left" />
 <colgroup align="left" />
 <tr><th>Attribute</th><th>Description</th></tr>
 <tr><td><code>{@link #CirclePageIndicator_android_background android:background}</code></td><td></td></tr>
 <tr><td><code>{@link #CirclePageIndicator_android_orientation android:orientation}</code></td><td></td></tr>
 <tr><td><code>{@link #CirclePageIndicator_centered com.brivebex.viewPager:centered}</code></td><td></td></tr>
 <tr><td><code>{@link #CirclePageIndicator_fillColor com.brivebex.viewPager:fillColor}</code></td><td></td></tr>
 <tr><td><code>{@link #CirclePageIndicator_pageColor com.brivebex.viewPager:pageColor}</code></td><td></td></tr>
 <tr><td><code>{@link #CirclePageIndicator_radius com.brivebex.viewPager:radius}</code></td><td></td></tr>
 <tr><td><code>{@link #CirclePageIndicator_snap com.brivebex.viewPager:snap}</code></td><td></td></tr>
 <tr><td><code>{@link #CirclePageIndicator_strokeColor com.brivebex.viewPager:strokeColor}</code></td><td></td></tr>
 <tr><td><code>{@link #CirclePageIndicator_strokeWidth com.brivebex.viewPager:strokeWidth}</code></td><td></td></tr>
 </table>
 
 * @see #CirclePageIndicator_android_background
 * @see #CirclePageIndicator_android_orientation
 * @see #CirclePageIndicator_centered
 * @see #CirclePageIndicator_fillColor
 * @see #CirclePageIndicator_pageColor
 * @see #CirclePageIndicator_radius
 * @see #CirclePageIndicator_snap
 * @see #CirclePageIndicator_strokeColor
 * @see #CirclePageIndicator_strokeWidth
         */
        public static final int[] CirclePageIndicator = new int[] { 16842948, 16842964, 2130772109, 2130772111, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117 };
        /** <p>This symbol is the offset where the {@link android.R.attr#background}
 attribute's value can be found in the {@link #CirclePageIndicator} array.


 * @attr name android:background
          */
        public static int CirclePageIndicator_android_background = 1;
        /** <p>This symbol is the offset where the {@link android.R.attr#orientation}
 attribute's value can be found in the {@link #CirclePageIndicator} array.


 * @attr name android:orientation
          */
        public static int CirclePageIndicator_android_orientation = 0;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#centered}
 attribute's value can be found in the {@link #CirclePageIndicator} array.


 * @attr name com.brivebex.viewPager:centered
          */
        public static int CirclePageIndicator_centered = 2;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#fillColor}
 attribute's value can be found in the {@link #CirclePageIndicator} array.


 * @attr name com.brivebex.viewPager:fillColor
          */
        public static int CirclePageIndicator_fillColor = 4;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#pageColor}
 attribute's value can be found in the {@link #CirclePageIndicator} array.


 * @attr name com.brivebex.viewPager:pageColor
          */
        public static int CirclePageIndicator_pageColor = 5;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#radius}
 attribute's value can be found in the {@link #CirclePageIndicator} array.


 * @attr name com.brivebex.viewPager:radius
          */
        public static int CirclePageIndicator_radius = 6;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#snap}
 attribute's value can be found in the {@link #CirclePageIndicator} array.


 * @attr name com.brivebex.viewPager:snap
          */
        public static int CirclePageIndicator_snap = 7;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#strokeColor}
 attribute's value can be found in the {@link #CirclePageIndicator} array.


 * @attr name com.brivebex.viewPager:strokeColor
          */
        public static int CirclePageIndicator_strokeColor = 8;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#strokeWidth}
 attribute's value can be found in the {@link #CirclePageIndicator} array.


 * @attr name com.brivebex.viewPager:strokeWidth
          */
        public static int CirclePageIndicator_strokeWidth = 3;
        public static final int[] CircularImageView = new int[] { 2130772171, 2130772172, 2130772173, 2130772174 };
        public static int CircularImageView_border = 0;
        public static int CircularImageView_border_color = 2;
        public static int CircularImageView_border_width = 1;
        public static int CircularImageView_shadow = 3;
        public static final int[] CompatTextView = new int[] { 2130772079 };
        public static int CompatTextView_textAllCaps = 0;
        /**  Attributes that can be used with a LinePageIndicator.
 <p>Includes the following attributes:</p>
 <table>
 <colgroup align="left" />
 <colgroup align="left" />
 <tr><th>Attribute</th><th>Description</th></tr>
 <tr><td><code>{@link #LinePageIndicator_android_background android:background}</code></td><td></td></tr>
 <tr><td><code>{@link #LinePageIndicator_centered com.brivebex.viewPager:centered}</code></td><td></td></tr>
 <tr><td><code>{@link #LinePageIndicator_selectedColor com.brivebex.viewPager:selectedColor}</code></td><td></td></tr>
 <tr><td><code>{@link #LinePageIndicator_strokeWidth com.brivebex.viewPager:strokeWidth}</code></td><td></td></tr>
 <tr><td><code>{@link #LinePageIndicator_unselectedColor com.brivebex.viewPager:unselectedColor}</code></td><td></td></tr>
 <tr><td><code>{@link #LinePageIndicator_gapWidth com.brivebex.viewPager:gapWidth}</code></td><td></td></tr>
 <tr><td><code>{@link #LinePageIndicator_lineWidth com.brivebex.viewPager:lineWidth}</code></td><td></td></tr>
 </table>
 
 * @see #LinePageIndicator_android_background
 * @see #LinePageIndicator_centered
 * @see #LinePageIndicator_selectedColor
 * @see #LinePageIndicator_strokeWidth
 * @see #LinePageIndicator_unselectedColor
 * @see #LinePageIndicator_gapWidth
 * @see #LinePageIndicator_lineWidth
         */
        public static final int[] LinePageIndicator = new int[] { 16842964, 2130772109, 2130772110, 2130772111, 2130772112, 2130772118, 2130772119 };
        /** <p>This symbol is the offset where the {@link android.R.attr#background}
 attribute's value can be found in the {@link #LinePageIndicator} array.


 * @attr name android:background
          */
        public static int LinePageIndicator_android_background = 0;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#centered}
 attribute's value can be found in the {@link #LinePageIndicator} array.


 * @attr name com.brivebex.viewPager:centered
          */
        public static int LinePageIndicator_centered = 1;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#gapWidth}
 attribute's value can be found in the {@link #LinePageIndicator} array.


 * @attr name com.brivebex.viewPager:gapWidth
          */
        public static int LinePageIndicator_gapWidth = 6;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#lineWidth}
 attribute's value can be found in the {@link #LinePageIndicator} array.


 * @attr name com.brivebex.viewPager:lineWidth
          */
        public static int LinePageIndicator_lineWidth = 5;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#selectedColor}
 attribute's value can be found in the {@link #LinePageIndicator} array.


 * @attr name com.brivebex.viewPager:selectedColor
          */
        public static int LinePageIndicator_selectedColor = 2;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#strokeWidth}
 attribute's value can be found in the {@link #LinePageIndicator} array.


 * @attr name com.brivebex.viewPager:strokeWidth
          */
        public static int LinePageIndicator_strokeWidth = 3;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#unselectedColor}
 attribute's value can be found in the {@link #LinePageIndicator} array.


 * @attr name com.brivebex.viewPager:unselectedColor
          */
        public static int LinePageIndicator_unselectedColor = 4;
        public static final int[] LinearLayoutICS = new int[] { 2130772016, 2130772055, 2130772056 };
        public static int LinearLayoutICS_divider = 0;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#showDividers}
 attribute's value can be found in the {@link #LinearLayoutICS} array.


 * @attr name com.brivebex.viewPager:showDividers
          */
        public static int LinearLayoutICS_showDividers = 1;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#dividerPadding}
 attribute's value can be found in the {@link #LinearLayoutICS} array.


 * @attr name com.brivebex.viewPager:dividerPadding
          */
        public static int LinearLayoutICS_dividerPadding = 2;
        public static final int[] MapAttrs = new int[] { 2130772142, 2130772143, 2130772144, 2130772145, 2130772146, 2130772147, 2130772148, 2130772149, 2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 2130772155 };
        public static int MapAttrs_mapType = 0;
        public static int MapAttrs_cameraBearing = 1;
        public static int MapAttrs_cameraTargetLat = 2;
        public static int MapAttrs_cameraTargetLng = 3;
        public static int MapAttrs_cameraTilt = 4;
        public static int MapAttrs_cameraZoom = 5;
        public static int MapAttrs_uiCompass = 6;
        public static int MapAttrs_uiRotateGestures = 7;
        public static int MapAttrs_uiScrollGestures = 8;
        public static int MapAttrs_uiTiltGestures = 9;
        public static int MapAttrs_uiZoomControls = 10;
        public static int MapAttrs_uiZoomGestures = 11;
        public static int MapAttrs_useViewLifecycle = 12;
        public static int MapAttrs_zOrderOnTop = 13;
        public static final int[] MenuGroup = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
        public static int MenuGroup_android_checkableBehavior = 5;
        public static int MenuGroup_android_enabled = 0;
        public static int MenuGroup_android_id = 1;
        public static int MenuGroup_android_menuCategory = 3;
        public static int MenuGroup_android_orderInCategory = 4;
        public static int MenuGroup_android_visible = 2;
        public static final int[] MenuItem = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130772047, 2130772048, 2130772049, 2130772050 };
        public static int MenuItem_actionLayout = 14;
        public static int MenuItem_actionProviderClass = 16;
        public static int MenuItem_actionViewClass = 15;
        public static int MenuItem_android_alphabeticShortcut = 9;
        public static int MenuItem_android_checkable = 11;
        public static int MenuItem_android_checked = 3;
        public static int MenuItem_android_enabled = 1;
        public static int MenuItem_android_icon = 0;
        public static int MenuItem_android_id = 2;
        public static int MenuItem_android_menuCategory = 5;
        public static int MenuItem_android_numericShortcut = 10;
        public static int MenuItem_android_onClick = 12;
        public static int MenuItem_android_orderInCategory = 6;
        public static int MenuItem_android_title = 7;
        public static int MenuItem_android_titleCondensed = 8;
        public static int MenuItem_android_visible = 4;
        public static int MenuItem_showAsAction = 13;
        public static final int[] MenuView = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 16844079 };
        public static int MenuView_android_headerBackground = 4;
        public static int MenuView_android_horizontalDivider = 2;
        public static int MenuView_android_itemBackground = 5;
        public static int MenuView_android_itemIconDisabledAlpha = 6;
        public static int MenuView_android_itemTextAppearance = 1;
        public static int MenuView_android_preserveIconSpacing = 7;
        public static int MenuView_android_verticalDivider = 3;
        public static int MenuView_android_windowAnimationStyle = 0;
        public static final int[] SearchView = new int[] { 16843039, 16843296, 16843364, 2130772060, 2130772061 };
        public static int SearchView_android_imeOptions = 2;
        public static int SearchView_android_inputType = 1;
        public static int SearchView_android_maxWidth = 0;
        public static int SearchView_iconifiedByDefault = 3;
        public static int SearchView_queryHint = 4;
        public static final int[] SlidingUpPanelLayout = new int[] { 2130772134, 2130772135, 2130772136, 2130772137, 2130772138 };
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#collapsedHeight}
 attribute's value can be found in the {@link #SlidingUpPanelLayout} array.


 * @attr name com.brivebex.viewPager:collapsedHeight
          */
        public static int SlidingUpPanelLayout_collapsedHeight = 0;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#shadowHeight}
 attribute's value can be found in the {@link #SlidingUpPanelLayout} array.


 * @attr name com.brivebex.viewPager:shadowHeight
          */
        public static int SlidingUpPanelLayout_shadowHeight = 1;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#fadeColor}
 attribute's value can be found in the {@link #SlidingUpPanelLayout} array.


 * @attr name com.brivebex.viewPager:fadeColor
          */
        public static int SlidingUpPanelLayout_fadeColor = 2;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#flingVelocity}
 attribute's value can be found in the {@link #SlidingUpPanelLayout} array.


 * @attr name com.brivebex.viewPager:flingVelocity
          */
        public static int SlidingUpPanelLayout_flingVelocity = 3;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#dragView}
 attribute's value can be found in the {@link #SlidingUpPanelLayout} array.


 * @attr name com.brivebex.viewPager:dragView
          */
        public static int SlidingUpPanelLayout_dragView = 4;
        public static final int[] Spinner = new int[] { 16842927, 16843125, 16843126, 16843362, 16843436, 16843437, 2130772051, 2130772052, 2130772053, 2130772054 };
        public static int Spinner_android_dropDownHorizontalOffset = 4;
        public static int Spinner_android_dropDownSelector = 1;
        public static int Spinner_android_dropDownVerticalOffset = 5;
        public static int Spinner_android_dropDownWidth = 3;
        public static int Spinner_android_gravity = 0;
        /**  This symbol is the offset where the {@link android.R.attr#popupBackground}
 attribute's value can be found in the {@link #Spinner} array.


 * @attr name android:popupBackground
          */
        public static int Spinner_android_popupBackground = 2;
        public static int Spinner_disableChildrenWhenDisabled = 9;
        public static int Spinner_popupPromptView = 8;
        public static int Spinner_prompt = 6;
        public static int Spinner_spinnerMode = 7;
        public static final int[] Theme = new int[] { 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772175 };
        public static int Theme_actionDropDownStyle = 0;
        public static int Theme_circularImageViewStyle = 6;
        public static int Theme_dropdownListPreferredItemHeight = 1;
        public static int Theme_listChoiceBackgroundIndicator = 5;
        public static int Theme_panelMenuListTheme = 4;
        public static int Theme_panelMenuListWidth = 3;
        public static int Theme_popupMenuStyle = 2;
        /**  Attributes that can be used with a TitlePageIndicator.
 <p>Includes the following attributes:</p>
 <table>
 <colgroup align="left" />
 <colgroup align="left" />
 <tr><th>Attribute</th><th>Description</th></tr>
 <tr><td><code>{@link #TitlePageIndicator_android_textSize android:textSize}</code></td><td></td></tr>
 <tr><td><code>{@link #TitlePageIndicator_android_textColor android:textColor}</code></td><td></td></tr>
 <tr><td><code>{@link #TitlePageIndicator_android_background android:background}</code></td><td></td></tr>
 <tr><td><code>{@link #TitlePageIndicator_selectedColor com.brivebex.viewPager:selectedColor}</code></td><td></td></tr>
 <tr><td><code>{@link #TitlePageIndicator_clipPadding com.brivebex.viewPager:clipPadding}</code></td><td></td></tr>
 <tr><td><code>{@link #TitlePageIndicator_footerColor com.brivebex.viewPager:footerColor}</code></td><td></td></tr>
 <tr><td><code>{@link #TitlePageIndicator_footerLineHeight com.brivebex.viewPager:footerLineHeight}</code></td><td></td></tr>
 <tr><td><code>{@link #TitlePageIndicator_footerIndicatorStyle com.brivebex.viewPager:footerIndicatorStyle}</code></td><td></td></tr>
 <tr><td><code>{@link #TitlePageIndicator_footerIndicatorHeight com.brivebex.viewPager:footerIndicatorHeight}</code></td><td></td></tr>
 <tr><td><code>{@link #TitlePageIndicator_footerIndicatorUnderlinePadding com.brivebex.viewPager:footerIndicatorUnderlinePadding}</code></td><td></td></tr>
 <tr><td><code>{@link #TitlePageIndicator_footerPadding com.brivebex.viewPager:footerPadding}</code></td><td></td></tr>
 <tr><td><code>{@link #TitlePageIndicator_linePosition com.brivebex.viewPager:linePosition}</code></td><td></td></tr>
 <tr><td><code>{@link #TitlePageIndicator_selectedBold com.brivebex.viewPager:selectedBold}</code></td><td></td></tr>
 <tr><td><code>{@link #TitlePageIndicator_titlePadding com.brivebex.viewPager:titlePadding}</code></td><td></td></tr>
 <tr><td><code>{@link #TitlePageIndicator_topPadding com.brivebex.viewPager:topPadding}</code></td><td></td></tr>
 </table>
 
 * @see #TitlePageIndicator_android_textSize
 * @see #TitlePageIndicator_android_textColor
 * @see #TitlePageIndicator_android_background
 * @see #TitlePageIndicator_selectedColor
 * @see #TitlePageIndicator_clipPadding
 * @see #TitlePageIndicator_footerColor
 * @see #TitlePageIndicator_footerLineHeight
 * @see #TitlePageIndicator_footerIndicatorStyle
 * @see #TitlePageIndicator_footerIndicatorHeight
 * @see #TitlePageIndicator_footerIndicatorUnderlinePadding
 * @see #TitlePageIndicator_footerPadding
 * @see #TitlePageIndicator_linePosition
 * @see #TitlePageIndicator_selectedBold
 * @see #TitlePageIndicator_titlePadding
 * @see #TitlePageIndicator_topPadding
         */
        public static final int[] TitlePageIndicator = new int[] { 16842901, 16842904, 16842964, 2130772110, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130 };
        /** <p>This symbol is the offset where the {@link android.R.attr#background}
 attribute's value can be found in the {@link #TitlePageIndicator} array.


 * @attr name android:background
          */
        public static int TitlePageIndicator_android_background = 2;
        /** <p>This symbol is the offset where the {@link android.R.attr#textColor}
 attribute's value can be found in the {@link #TitlePageIndicator} array.


 * @attr name android:textColor
          */
        public static int TitlePageIndicator_android_textColor = 1;
        /** <p>This symbol is the offset where the {@link android.R.attr#textSize}
 attribute's value can be found in the {@link #TitlePageIndicator} array.


 * @attr name android:textSize
          */
        public static int TitlePageIndicator_android_textSize = 0;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#clipPadding}
 attribute's value can be found in the {@link #TitlePageIndicator} array.


 * @attr name com.brivebex.viewPager:clipPadding
          */
        public static int TitlePageIndicator_clipPadding = 4;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#footerColor}
 attribute's value can be found in the {@link #TitlePageIndicator} array.


 * @attr name com.brivebex.viewPager:footerColor
          */
        public static int TitlePageIndicator_footerColor = 5;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#footerIndicatorHeight}
 attribute's value can be found in the {@link #TitlePageIndicator} array.


 * @attr name com.brivebex.viewPager:footerIndicatorHeight
          */
        public static int TitlePageIndicator_footerIndicatorHeight = 8;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#footerIndicatorStyle}
 attribute's value can be found in the {@link #TitlePageIndicator} array.


 * @attr name com.brivebex.viewPager:footerIndicatorStyle
          */
        public static int TitlePageIndicator_footerIndicatorStyle = 7;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#footerIndicatorUnderlinePadding}
 attribute's value can be found in the {@link #TitlePageIndicator} array.


 * @attr name com.brivebex.viewPager:footerIndicatorUnderlinePadding
          */
        public static int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#footerLineHeight}
 attribute's value can be found in the {@link #TitlePageIndicator} array.


 * @attr name com.brivebex.viewPager:footerLineHeight
          */
        public static int TitlePageIndicator_footerLineHeight = 6;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#footerPadding}
 attribute's value can be found in the {@link #TitlePageIndicator} array.


 * @attr name com.brivebex.viewPager:footerPadding
          */
        public static int TitlePageIndicator_footerPadding = 10;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#linePosition}
 attribute's value can be found in the {@link #TitlePageIndicator} array.


 * @attr name com.brivebex.viewPager:linePosition
          */
        public static int TitlePageIndicator_linePosition = 11;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#selectedBold}
 attribute's value can be found in the {@link #TitlePageIndicator} array.


 * @attr name com.brivebex.viewPager:selectedBold
          */
        public static int TitlePageIndicator_selectedBold = 12;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#selectedColor}
 attribute's value can be found in the {@link #TitlePageIndicator} array.


 * @attr name com.brivebex.viewPager:selectedColor
          */
        public static int TitlePageIndicator_selectedColor = 3;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#titlePadding}
 attribute's value can be found in the {@link #TitlePageIndicator} array.


 * @attr name com.brivebex.viewPager:titlePadding
          */
        public static int TitlePageIndicator_titlePadding = 13;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#topPadding}
 attribute's value can be found in the {@link #TitlePageIndicator} array.


 * @attr name com.brivebex.viewPager:topPadding
          */
        public static int TitlePageIndicator_topPadding = 14;
        /**  Attributes that can be used with a UnderlinePageIndicator.
 <p>Includes the following attributes:</p>
 <table>
 <colgroup align="left" />
 <colgroup align="left" />
 <tr><th>Attribute</th><th>Description</th></tr>
 <tr><td><code>{@link #UnderlinePageIndicator_android_background android:background}</code></td><td></td></tr>
 <tr><td><code>{@link #UnderlinePageIndicator_selectedColor com.brivebex.viewPager:selectedColor}</code></td><td></td></tr>
 <tr><td><code>{@link #UnderlinePageIndicator_fades com.brivebex.viewPager:fades}</code></td><td></td></tr>
 <tr><td><code>{@link #UnderlinePageIndicator_fadeDelay com.brivebex.viewPager:fadeDelay}</code></td><td></td></tr>
 <tr><td><code>{@link #UnderlinePageIndicator_fadeLength com.brivebex.viewPager:fadeLength}</code></td><td></td></tr>
 </table>
 
 * @see #UnderlinePageIndicator_android_background
 * @see #UnderlinePageIndicator_selectedColor
 * @see #UnderlinePageIndicator_fades
 * @see #UnderlinePageIndicator_fadeDelay
 * @see #UnderlinePageIndicator_fadeLength
         */
        public static final int[] UnderlinePageIndicator = new int[] { 16842964, 2130772110, 2130772131, 2130772132, 2130772133 };
        /** <p>This symbol is the offset where the {@link android.R.attr#background}
 attribute's value can be found in the {@link #UnderlinePageIndicator} array.


 * @attr name android:background
          */
        public static int UnderlinePageIndicator_android_background = 0;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#fadeDelay}
 attribute's value can be found in the {@link #UnderlinePageIndicator} array.


 * @attr name com.brivebex.viewPager:fadeDelay
          */
        public static int UnderlinePageIndicator_fadeDelay = 3;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#fadeLength}
 attribute's value can be found in the {@link #UnderlinePageIndicator} array.


 * @attr name com.brivebex.viewPager:fadeLength
          */
        public static int UnderlinePageIndicator_fadeLength = 4;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#fades}
 attribute's value can be found in the {@link #UnderlinePageIndicator} array.


 * @attr name com.brivebex.viewPager:fades
          */
        public static int UnderlinePageIndicator_fades = 2;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#selectedColor}
 attribute's value can be found in the {@link #UnderlinePageIndicator} array.


 * @attr name com.brivebex.viewPager:selectedColor
          */
        public static int UnderlinePageIndicator_selectedColor = 1;
        public static final int[] View = new int[] { 16842970, 2130772026, 2130772027 };
        /**  <p>This symbol is the offset where the {@link android.R.attr#focusable}
 attribute's value can be found in the {@link #View} array.


 *  @attr name android:focusable
          */
        public static int View_android_focusable = 0;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#paddingEnd}
 attribute's value can be found in the {@link #View} array.


 * @attr name com.brivebex.viewPager:paddingEnd
          */
        public static int View_paddingEnd = 2;
        public static int View_paddingStart = 1;
        /**  Attributes that can be used with a ViewPagerIndicator.
 <p>Includes the following attributes:</p>
 <table>
 <colgroup align="left" />
 <colgroup align="left" />
 <tr><th>Attribute</th><th>Description</th></tr>
 <tr><td><code>{@link #ViewPagerIndicator_vpiCirclePageIndicatorStyle com.brivebex.viewPager:vpiCirclePageIndicatorStyle}</code></td><td></td></tr>
 <tr><td><code>{@link #ViewPagerIndicator_vpiIconPageIndicatorStyle com.brivebex.viewPager:vpiIconPageIndicatorStyle}</code></td><td></td></tr>
 <tr><td><code>{@link #ViewPagerIndicator_vpiLinePageIndicatorStyle com.brivebex.viewPager:vpiLinePageIndicatorStyle}</code></td><td></td></tr>
 <tr><td><code>{@link #ViewPagerIndicator_vpiTitlePageIndicatorStyle com.brivebex.viewPager:vpiTitlePageIndicatorStyle}</code></td><td></td></tr>
 <tr><td><code>{@link #ViewPagerIndicator_vpiTabPageIndicatorStyle com.brivebex.viewPager:vpiTabPageIndicatorStyle}</code></td><td></td></tr>
 <tr><td><code>{@link #ViewPagerIndicator_vpiUnderlinePageIndicatorStyle com.brivebex.viewPager:vpiUnderlinePageIndicatorStyle}</code></td><td></td></tr>
 </table>
 
 * @see #ViewPagerIndicator_vpiCirclePageIndicatorStyle
 * @see #ViewPagerIndicator_vpiIconPageIndicatorStyle
 * @see #ViewPagerIndicator_vpiLinePageIndicatorStyle
 * @see #ViewPagerIndicator_vpiTitlePageIndicatorStyle
 * @see #ViewPagerIndicator_vpiTabPageIndicatorStyle
 * @see #ViewPagerIndicator_vpiUnderlinePageIndicatorStyle
         */
        public static final int[] ViewPagerIndicator = new int[] { 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108 };
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#vpiCirclePageIndicatorStyle}
 attribute's value can be found in the {@link #ViewPagerIndicator} array.


 * @attr name com.brivebex.viewPager:vpiCirclePageIndicatorStyle
          */
        public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#vpiIconPageIndicatorStyle}
 attribute's value can be found in the {@link #ViewPagerIndicator} array.


 * @attr name com.brivebex.viewPager:vpiIconPageIndicatorStyle
          */
        public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#vpiLinePageIndicatorStyle}
 attribute's value can be found in the {@link #ViewPagerIndicator} array.


 * @attr name com.brivebex.viewPager:vpiLinePageIndicatorStyle
          */
        public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#vpiTabPageIndicatorStyle}
 attribute's value can be found in the {@link #ViewPagerIndicator} array.


 * @attr name com.brivebex.viewPager:vpiTabPageIndicatorStyle
          */
        public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#vpiTitlePageIndicatorStyle}
 attribute's value can be found in the {@link #ViewPagerIndicator} array.


 * @attr name com.brivebex.viewPager:vpiTitlePageIndicatorStyle
          */
        public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        /** <p>This symbol is the offset where the {@link com.brivebex.viewPager.R.attr#vpiUnderlinePageIndicatorStyle}
 attribute's value can be found in the {@link #ViewPagerIndicator} array.


 * @attr name com.brivebex.viewPager:vpiUnderlinePageIndicatorStyle
          */
        public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] WalletFragmentOptions = new int[] { 2130772156, 2130772157, 2130772158, 2130772159 };
        public static int WalletFragmentOptions_theme = 0;
        public static int WalletFragmentOptions_environment = 1;
        public static int WalletFragmentOptions_fragmentStyle = 2;
        public static int WalletFragmentOptions_fragmentMode = 3;
        public static final int[] WalletFragmentStyle = new int[] { 2130772160, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165, 2130772166, 2130772167, 2130772168, 2130772169, 2130772170 };
        public static int WalletFragmentStyle_buyButtonAppearance = 3;
        public static int WalletFragmentStyle_buyButtonHeight = 0;
        public static int WalletFragmentStyle_buyButtonText = 2;
        public static int WalletFragmentStyle_buyButtonWidth = 1;
        public static int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
        public static int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
        public static int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
        public static int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
        public static int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
        public static int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        public static int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
        public static final int[] com_facebook_friend_picker_fragment = new int[] { 2130772087 };
        public static int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int[] com_facebook_like_view = new int[] { 2130772098, 2130772099, 2130772100, 2130772101, 2130772102 };
        public static int com_facebook_like_view_auxiliary_view_position = 3;
        public static int com_facebook_like_view_foreground_color = 0;
        public static int com_facebook_like_view_horizontal_alignment = 4;
        public static int com_facebook_like_view_object_id = 1;
        public static int com_facebook_like_view_style = 2;
        public static final int[] com_facebook_login_view = new int[] { 2130772092, 2130772093, 2130772094, 2130772095 };
        public static int com_facebook_login_view_confirm_logout = 0;
        public static int com_facebook_login_view_fetch_user_info = 1;
        public static int com_facebook_login_view_login_text = 2;
        public static int com_facebook_login_view_logout_text = 3;
        public static final int[] com_facebook_picker_fragment = new int[] { 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086 };
        public static int com_facebook_picker_fragment_done_button_background = 6;
        public static int com_facebook_picker_fragment_done_button_text = 4;
        public static int com_facebook_picker_fragment_extra_fields = 1;
        public static int com_facebook_picker_fragment_show_pictures = 0;
        public static int com_facebook_picker_fragment_show_title_bar = 2;
        public static int com_facebook_picker_fragment_title_bar_background = 5;
        public static int com_facebook_picker_fragment_title_text = 3;
        public static final int[] com_facebook_place_picker_fragment = new int[] { 2130772088, 2130772089, 2130772090, 2130772091 };
        public static int com_facebook_place_picker_fragment_radius_in_meters = 0;
        public static int com_facebook_place_picker_fragment_results_limit = 1;
        public static int com_facebook_place_picker_fragment_search_text = 2;
        public static int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int[] com_facebook_profile_picture_view = new int[] { 2130772096, 2130772097 };
        public static int com_facebook_profile_picture_view_is_cropped = 1;
        public static int com_facebook_profile_picture_view_preset_size = 0;
    }
    public static final class xml {
        public static int app_tracker = 2131034112;
        public static int global_tracker = 2131034113;
    }
}
