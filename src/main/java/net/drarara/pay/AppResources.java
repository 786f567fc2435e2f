/*
 * Holds int constants, grouped in nested classes by kind of resource, so the pay code can name
 * layouts, views, strings, styles, drawables, dimensions, colours, animations and custom view
 * attributes instead of writing raw numbers. The values are plain literals, so a resource renamed
 * or added elsewhere leaves these numbers as they are. Styleables and Attrs work together: each
 * index constant picks one element of its array, and that element equals the matching Attrs value.
 */
package net.drarara.pay;

/**
 * A final class made only of static nested classes, so code reads values as
 * AppResources.Layouts.xq_web_view and the like without ever creating an instance.
 */
public final class AppResources {

	/**
	 * Seven cmbkb_ values for variants such as number, number_with_dot, qwerty and symbols. Every
	 * value is distinct, so a value read back matches exactly one variant with == or a switch.
	 */
	public static final class Integers {
		public static final int cmbkb_number = 2131034113;
		public static final int cmbkb_number_symbols = 2131034114;
		public static final int cmbkb_number_with_change = 2131034115;
		public static final int cmbkb_number_with_dot = 2131034116;
		public static final int cmbkb_number_with_x = 2131034117;
		public static final int cmbkb_qwerty = 2131034118;
		public static final int cmbkb_symbols = 2131034119;
	}

	/**
	 * Attribute arrays for two custom views, plus index constants into them. Each Name_attr
	 * constant is the position of that attribute inside the array called Name.
	 */
	public static final class Styleables {
		/**
		 * CmbEditText indices follow array order: KeyBoardType 0, Length 1, isPassword 2. Those
		 * positions hold Attrs.KeyBoardType, Attrs.Length and Attrs.isPassword.
		 */
		public static final int CmbEditText_KeyBoardType = 0;
		public static final int CmbEditText_Length = 1;
		public static final int CmbEditText_isPassword = 2;
		/**
		 * These indices do not follow name order, since BorderWidth is 0 and BorderColor is 1. For
		 * example, index 0 of the array below is 0x7f01003e, equal to Attrs.paySDKBorderWidth, and
		 * index 6 is 0x7f010044, equal to Attrs.paySDKPasswordRadius, so always index with these
		 * constants rather than counting fields.
		 */
		public static final int NCPPaySDKPasswordInputView_paySDKBorderColor = 1;
		public static final int NCPPaySDKPasswordInputView_paySDKBorderRadius = 2;
		public static final int NCPPaySDKPasswordInputView_paySDKBorderWidth = 0;
		public static final int NCPPaySDKPasswordInputView_paySDKPasswordColor = 5;
		public static final int NCPPaySDKPasswordInputView_paySDKPasswordLength = 3;
		public static final int NCPPaySDKPasswordInputView_paySDKPasswordRadius = 6;
		public static final int NCPPaySDKPasswordInputView_paySDKPasswordWidth = 4;
		/**
		 * Three entries, so valid CmbEditText_ indices run from 0 to 2, and an attribute added
		 * here needs an index constant that matches its position.
		 */
		public static final int[] CmbEditText = { 0x7f010028, 0x7f010029, 0x7f01002a };
		/**
		 * Seven entries, and the seven indices above (1, 2, 0, 5, 3, 6, 4) cover 0 to 6 with no
		 * gap or repeat, so each points at exactly one element.
		 */
		public static final int[] NCPPaySDKPasswordInputView = { 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044 };

	}

	/**
	 * Style ids for the app themes and the dialog styles, including a plain, a bottom and a
	 * bottom-dark dialog form.
	 */
	public static final class Styles {
		public static final int AppBaseTheme = 2131296386;
		public static final int AppTheme = 2131296387;
		public static final int CMBAnimBottom = 2131296434;
		public static final int CmbDialogStyle = 2131296435;
		public static final int CmbDialogStyleBottom = 2131296436;
		public static final int CmbDialogStyleBottomDark = 2131296437;
		public static final int Dialog = 2131296440;
	}
	

	/**
	 * Ids of strings such as alert messages and keyboard captions. A field holds a number, not the
	 * text, so the words come from a lookup by this id.
	 */
	public static final class Strings {
		public static final int app_name = 2131165211;
		public static final int cmbkb_back = 2131165202;
		public static final int cmbkb_caption = 2131165203;
		public static final int cmbkb_finish = 2131165204;
		public static final int cmbkb_more = 2131165205;
		public static final int cmbkb_please_input = 2131165206;
		public static final int cmbkb_publickey = 2131165214;
		public static final int cmbkb_safe_input = 2131165207;
		public static final int xq_money_not_enough_alert_msg = 2131165281;
		public static final int xq_drarara_pay_cert_publickey = 2131165282;
		public static final int xq_drarara_pay_domain = 2131165283;
		public static final int xq_drarara_pay_key = 2131165284;
		public static final int xq_password_error_alert_msg = 2131165285;
	}

	/**
	 * Layout ids for the pay screens and dialogs: password, duplicate-pay and password-error
	 * dialogs, the pay-way list and its rows, and the web views.
	 */
	public static final class Layouts {

		public static final int bestpay_h5 = 2130903132;
		public static final int cmbkeyboard = 2130903136;
		public static final int xq_dialog_bankpay_pwd = 2130903186;
		public static final int xq_dialog_duplicate_pay = 2130903187;
		public static final int xq_dialog_password_error = 2130903188;
		public static final int xq_select_payway = 2130903189;
		public static final int xq_select_payway_item = 2130903190;
		public static final int xq_web_view = 2130903191;
	}

	/**
	 * View ids, all distinct. Fields run in name order, not value order: cmbkb_ivNote is
	 * 2131558821 while the next field, cmbkb_safeSign, is 2131558820, so nothing should assume the
	 * values rise down the list.
	 */
	public static final class Ids {
		public static final int Normal = 2131558437;
		public static final int Number = 2131558438;
		public static final int bestpay_progress = 2131558787;
		public static final int bestpay_webview = 2131558788;
		public static final int cmbkb_contentLayout = 2131558819;
		public static final int cmbkb_ivNote = 2131558821;
		public static final int cmbkb_safeSign = 2131558820;
		public static final int cmbkb_tvComplete = 2131558823;
		public static final int cmbkb_tvLabel = 2131558824;
		public static final int cmbkb_tvNote = 2131558822;
		public static final int cmbkeyboard_view = 2131558826;
		public static final int edit_cmbinput = 2131558825;
		public static final int xq_dialog_error_btn = 2131558918;
		public static final int xq_dialog_error_msg = 2131558917;
		public static final int xq_dialog_psw_inputview = 2131558914;
		public static final int xq_dialog_psw_iv_closebtn = 2131558912;
		public static final int xq_dialog_psw_tv_money = 2131558913;
		public static final int xq_duplicate_pay_btn_no = 2131558915;
		public static final int xq_duplicate_pay_btn_yes = 2131558916;
		public static final int xq_payway_img_head_back = 2131558919;
		public static final int xq_payway_item_iv_paywayicon = 2131558928;
		public static final int xq_payway_item_ll_listitem = 2131558927;
		public static final int xq_payway_item_rbtn_selectway = 2131558931;
		public static final int xq_payway_item_tv_paywayinfo = 2131558930;
		public static final int xq_payway_item_tv_paywayname = 2131558929;
		public static final int xq_payway_ll_contentview = 2131558920;
		public static final int xq_payway_ll_errorview = 2131558924;
		public static final int xq_payway_ll_loadingview = 2131558926;
		public static final int xq_payway_lv_thirdpayway = 2131558923;
		public static final int xq_payway_tv_errortext = 2131558925;
		public static final int xq_payway_tv_ordermoney = 2131558922;
		public static final int xq_payway_tv_ordername = 2131558921;
		public static final int xq_webview = 2131558935;
		public static final int xq_webview_img_head_back = 2131558932;
		public static final int xq_webview_nav_title = 2131558933;
		public static final int xq_webview_progressBar = 2131558934;
	}

	/**
	 * Drawable ids for key backgrounds, icons, progress bars and the pay-way and dialog shapes.
	 */
	public static final class Drawables {
		public static final int bestpay_progress_bar = 2130837579;
		public static final int cmbkb_backspace_dark_icon = 2130837592;
		public static final int cmbkb_backspace_icon = 2130837593;
		public static final int cmbkb_bg = 2130837594;
		public static final int cmbkb_btn_keyboard_key = 2130837595;
		public static final int cmbkb_btn_normal = 2130837596;
		public static final int cmbkb_btn_pressed = 2130837597;
		public static final int cmbkb_emotionstore_progresscancelbtn = 2130837598;
		public static final int cmbkb_key_delete_normal = 2130837599;
		public static final int cmbkb_list_separator = 2130837600;
		public static final int cmbkb_logo = 2130837601;
		public static final int cmbkb_shift_actived = 2130837602;
		public static final int cmbkb_shift_dark_normal = 2130837603;
		public static final int cmbkb_shift_normal = 2130837604;
		public static final int cmbkb_space = 2130837605;
		public static final int cmbkb_space_dark = 2130837606;
		public static final int cmbkb_sym_keyboard_space = 2130837607;
		public static final int ic_launcher = 2130837640;
		public static final int xq_payway_default_icon = 2130837784;
		public static final int xq_payway_head_back = 2130837785;
		public static final int xq_payway_icon_close_pwd = 2130837786;
		public static final int xq_payway_shape_bg_circle = 2130837787;
		public static final int xq_payway_shape_bg_head_title = 2130837788;
		public static final int xq_payway_shape_bg_top_line_gray = 2130837789;
		public static final int xq_payway_strech_right = 2130837790;
		public static final int xq_shape_pay_btn_no = 2130837791;
		public static final int xq_shape_pay_btn_yes = 2130837792;
		public static final int xq_webview_progressbar_style = 2130837793;
	}

	/**
	 * Dimension ids. A suffix such as 2dp or 20px is only part of the name: maign_2dp holds
	 * 2131230731, not 2, so the size must be fetched through this id rather than read from the
	 * field.
	 */
	public static final class Dimens {
		public static final int cmbkb_key_height = 2131230797;
		public static final int cmbkb_key_height_qwerty = 2131230798;
        public static final int maign_2dp = 2131230731;
        public static final int maign_30dp = 2131230732;
        public static final int maign_40dp = 2131230733;
        public static final int maign_maign_100dp = 2131230734;
        public static final int maign_maign_130dp = 2131230735;
        public static final int text_20px = 2131230736;
        public static final int text_24px = 2131230737;
        public static final int text_28px = 2131230738;
        public static final int text_30px = 2131230739;
        public static final int text_32px = 2131230740;
        public static final int text_52px = 2131230741;
	}

	/**
	 * Colour ids, all named with the cmbkb_ prefix and referred to by field name like the other
	 * groups.
	 */
	public static final class Colors {
		public static final int cmbkb_black = 2131492888;
		public static final int cmbkb_blue = 2131492889;
		public static final int cmbkb_category_divider_color = 2131492890;
		public static final int cmbkb_category_list_bg = 2131492891;
		public static final int cmbkb_category_name_gray = 2131492892;
		public static final int cmbkb_category_text_color = 2131492893;
		public static final int cmbkb_category_vertival_line = 2131492894;
		public static final int cmbkb_choose_text_color = 2131492895;
		public static final int cmbkb_contents_text = 2131492896;
		public static final int cmbkb_crimson = 2131492897;
		public static final int cmbkb_dark_red = 2131492898;
		public static final int cmbkb_encode_view = 2131492899;
		public static final int cmbkb_font_gray = 2131492900;
		public static final int cmbkb_font_red = 2131492901;
		public static final int cmbkb_gray = 2131492902;
		public static final int cmbkb_help_button_view = 2131492903;
		public static final int cmbkb_help_view = 2131492904;
		public static final int cmbkb_light_gray = 2131492905;
		public static final int cmbkb_lightblack = 2131492906;
		public static final int cmbkb_limit_buy_border_bg = 2131492907;
		public static final int cmbkb_limit_buy_green = 2131492908;
		public static final int cmbkb_limit_buy_text_bg = 2131492909;
		public static final int cmbkb_limit_buy_title_bg = 2131492910;
		public static final int cmbkb_limit_buy_title_border_bg = 2131492911;
		public static final int cmbkb_orange_line = 2131492912;
		public static final int cmbkb_possible_result_points = 2131492913;
		public static final int cmbkb_product_even_row = 2131492914;
		public static final int cmbkb_product_odd_row = 2131492915;
		public static final int cmbkb_product_options_active = 2131492916;
		public static final int cmbkb_product_options_passive = 2131492917;
		public static final int cmbkb_red = 2131492918;
		public static final int cmbkb_result_image_border = 2131492919;
		public static final int cmbkb_result_minor_text = 2131492920;
		public static final int cmbkb_result_points = 2131492921;
		public static final int cmbkb_result_text = 2131492922;
		public static final int cmbkb_result_view = 2131492923;
		public static final int cmbkb_sbc_header_text = 2131492924;
		public static final int cmbkb_sbc_header_view = 2131492925;
		public static final int cmbkb_sbc_layout_view = 2131492926;
		public static final int cmbkb_sbc_list_item = 2131492927;
		public static final int cmbkb_sbc_page_number_text = 2131492928;
		public static final int cmbkb_sbc_snippet_text = 2131492929;
		public static final int cmbkb_share_text = 2131492930;
		public static final int cmbkb_status_text = 2131492931;
		public static final int cmbkb_status_view = 2131492932;
		public static final int cmbkb_transparent = 2131492933;
		public static final int cmbkb_unchoose_text_color = 2131492934;
		public static final int cmbkb_viewfinder_frame = 2131492935;
		public static final int cmbkb_viewfinder_laser = 2131492936;
		public static final int cmbkb_viewfinder_mask = 2131492937;
		public static final int cmbkb_white = 2131492938;
	}

	/**
	 * Attribute ids, each equal to one element of a Styleables array. KeyBoardType, Length and
	 * isPassword are the three CmbEditText entries in order, and the seven paySDK values fill
	 * NCPPaySDKPasswordInputView. Changing a value here without changing the array makes the index
	 * constants point at a different id.
	 */
	public static final class Attrs {
		public static final int KeyBoardType = 0x7f010028;
		public static final int Length = 0x7f010029;
		public static final int isPassword = 0x7f01002a;
		public static final int paySDKBorderColor = 0x7f01003f;
		public static final int paySDKBorderRadius = 0x7f010040;
		public static final int paySDKBorderWidth = 0x7f01003e;
		public static final int paySDKPasswordColor = 0x7f010043;
		public static final int paySDKPasswordLength = 0x7f010041;
		public static final int paySDKPasswordRadius = 0x7f010044;
		public static final int paySDKPasswordWidth = 0x7f010042;
	}

	/**
	 * One id for the bottom push-in animation and one for the push-out.
	 */
	public static final class Anims {
		public static final int cmbkb_push_bottom_in = 2130968590;
		public static final int cmbkb_push_bottom_out = 2130968591;
	}
}
