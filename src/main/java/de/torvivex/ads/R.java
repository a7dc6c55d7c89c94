package de.torvivex.ads;

public final class R {
	public static final class attr {
		public static final int adSize = 0x7f010021;
		public static final int adSizes = 0x7f010022;
		public static final int adUnitId = 0x7f010023;
		public static final int buttonSize = 0x7f0100fd;
		public static final int circleCrop = 0x7f0100db;
		public static final int colorScheme = 0x7f0100fe;
		public static final int imageAspectRatio = 0x7f0100da;
		public static final int imageAspectRatioAdjust = 0x7f0100d9;
		public static final int scopeUris = 0x7f0100ff;
	}
	
	public static final class color {
		public static final int common_google_signin_btn_text_dark_default = 0x7f0c001e;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f0c001f;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f0c0020;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f0c0021;
		public static final int common_google_signin_btn_text_light_default = 0x7f0c0022;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f0c0023;
		public static final int common_google_signin_btn_text_light_focused = 0x7f0c0024;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f0c0025;
		public static final int common_plus_signin_btn_text_dark_default = 0x7f0c0026;
		public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0c0027;
		public static final int common_plus_signin_btn_text_dark_focused = 0x7f0c0028;
		public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0c0029;
		public static final int common_plus_signin_btn_text_light_default = 0x7f0c002a;
		public static final int common_plus_signin_btn_text_light_disabled = 0x7f0c002b;
		public static final int common_plus_signin_btn_text_light_focused = 0x7f0c002c;
		public static final int common_plus_signin_btn_text_light_pressed = 0x7f0c002d;
		public static final int common_google_signin_btn_text_dark = 0x7f0c0072;
		public static final int common_google_signin_btn_text_light = 0x7f0c0073;
		public static final int common_plus_signin_btn_text_dark = 0x7f0c0074;
		public static final int common_plus_signin_btn_text_light = 0x7f0c0075;
	}
	
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070010;
		public static final int activity_vertical_margin = 0x7f070011;
	}
	
	public static final class drawable {
		public static final int common_full_open_on_phone = 0x7f020070;
		public static final int common_google_signin_btn_icon_dark = 0x7f020071;
		public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020072;
		public static final int common_google_signin_btn_icon_dark_focused = 0x7f020073;
		public static final int common_google_signin_btn_icon_dark_normal = 0x7f020074;
		public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020075;
		public static final int common_google_signin_btn_icon_light = 0x7f020076;
		public static final int common_google_signin_btn_icon_light_disabled = 0x7f020077;
		public static final int common_google_signin_btn_icon_light_focused = 0x7f020078;
		public static final int common_google_signin_btn_icon_light_normal = 0x7f020079;
		public static final int common_google_signin_btn_icon_light_pressed = 0x7f02007a;
		public static final int common_google_signin_btn_text_dark = 0x7f02007b;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f02007c;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f02007d;
		public static final int common_google_signin_btn_text_dark_normal = 0x7f02007e;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f02007f;
		public static final int common_google_signin_btn_text_light = 0x7f020080;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f020081;
		public static final int common_google_signin_btn_text_light_focused = 0x7f020082;
		public static final int common_google_signin_btn_text_light_normal = 0x7f020083;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f020084;
		public static final int common_ic_googleplayservices = 0x7f020085;
		public static final int common_plus_signin_btn_icon_dark = 0x7f020086;
		public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f020087;
		public static final int common_plus_signin_btn_icon_dark_focused = 0x7f020088;
		public static final int common_plus_signin_btn_icon_dark_normal = 0x7f020089;
		public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f02008a;
		public static final int common_plus_signin_btn_icon_light = 0x7f02008b;
		public static final int common_plus_signin_btn_icon_light_disabled = 0x7f02008c;
		public static final int common_plus_signin_btn_icon_light_focused = 0x7f02008d;
		public static final int common_plus_signin_btn_icon_light_normal = 0x7f02008e;
		public static final int common_plus_signin_btn_icon_light_pressed = 0x7f02008f;
		public static final int common_plus_signin_btn_text_dark = 0x7f020090;
		public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020091;
		public static final int common_plus_signin_btn_text_dark_focused = 0x7f020092;
		public static final int common_plus_signin_btn_text_dark_normal = 0x7f020093;
		public static final int common_plus_signin_btn_text_dark_pressed = 0x7f020094;
		public static final int common_plus_signin_btn_text_light = 0x7f020095;
		public static final int common_plus_signin_btn_text_light_disabled = 0x7f020096;
		public static final int common_plus_signin_btn_text_light_focused = 0x7f020097;
		public static final int common_plus_signin_btn_text_light_normal = 0x7f020098;
		public static final int common_plus_signin_btn_text_light_pressed = 0x7f020099;
	}
	
	public static final class id {
		public static final int adjust_height = 0x7f0d0036;
		public static final int adjust_width = 0x7f0d0037;
		public static final int auto = 0x7f0d0021;
		public static final int dark = 0x7f0d0040;
		public static final int icon_only = 0x7f0d003d;
		public static final int light = 0x7f0d0041;
		public static final int none = 0x7f0d0010;
		public static final int standard = 0x7f0d003e;
		public static final int wide = 0x7f0d003f;
		public static final int tv = 0x7f0d007a;
	}
	
	public static final class integer {
		public static final int google_play_services_version = 0x7f0a000a;
	}
	
	public static final class string {
		public static final int common_google_play_services_api_unavailable_text = 0x7f060014;
		public static final int common_google_play_services_enable_button = 0x7f060015;
		public static final int common_google_play_services_enable_text = 0x7f060016;
		public static final int common_google_play_services_enable_title = 0x7f060017;
		public static final int common_google_play_services_install_button = 0x7f060018;
		public static final int common_google_play_services_install_text_phone = 0x7f060019;
		public static final int common_google_play_services_install_text_tablet = 0x7f06001a;
		public static final int common_google_play_services_install_title = 0x7f06001b;
		public static final int common_google_play_services_invalid_account_text = 0x7f06001c;
		public static final int common_google_play_services_invalid_account_title = 0x7f06001d;
		public static final int common_google_play_services_network_error_text = 0x7f06001e;
		public static final int common_google_play_services_network_error_title = 0x7f06001f;
		public static final int common_google_play_services_resolution_required_text = 0x7f060021;
		public static final int common_google_play_services_notification_ticker = 0x7f060020;
		public static final int common_google_play_services_resolution_required_title = 0x7f060022;
		public static final int common_google_play_services_restricted_profile_text = 0x7f060023;
		public static final int common_google_play_services_restricted_profile_title = 0x7f060024;
		public static final int common_google_play_services_sign_in_failed_text = 0x7f060025;
		public static final int common_google_play_services_sign_in_failed_title = 0x7f060026;
		public static final int common_google_play_services_unknown_issue = 0x7f060027;
		public static final int common_google_play_services_unsupported_text = 0x7f060028;
		public static final int common_google_play_services_unsupported_title = 0x7f060029;
		public static final int common_google_play_services_update_button = 0x7f06002a;
		public static final int common_google_play_services_update_text = 0x7f06002b;
		public static final int common_google_play_services_update_title = 0x7f06002c;
		public static final int common_google_play_services_updating_text = 0x7f06002d;
		public static final int common_google_play_services_updating_title = 0x7f06002e;
		public static final int common_google_play_services_wear_update_text = 0x7f06002f;
		public static final int common_open_on_phone = 0x7f060030;
		public static final int common_signin_button_text = 0x7f060031;
		public static final int common_signin_button_text_long = 0x7f060032;
		public static final int accept = 0x7f060013;
		public static final int decline = 0x7f060035;
		public static final int loading_ad = 0x7f060056;
		public static final int store_picture_message = 0x7f060038;
		public static final int store_picture_title = 0x7f060039;
		public static final int create_calendar_message = 0x7f060033;
		public static final int create_calendar_title = 0x7f060034;
		public static final int DEFAULT_ADS_URL = 0x7f060045;
	}
	
	public static final class style {
		public static final int Theme_IAPTheme = 0x7f080115;
	}
	
	public static final class styleable {
		public static final int[] AdsAttrs = new int[]{0x7f010021, 0x7f010022, 0x7f010023};
		public static final int[] LoadingImageView = new int[]{0x7f0100d9, 0x7f0100da, 0x7f0100db};
		public static final int[] SignInButton = new int[]{0x7f0100fd, 0x7f0100fe, 0x7f0100ff};
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}
	
	public static final class layout {
		public static final int ad_loader_view = 0x7f04001b;
	}
}
