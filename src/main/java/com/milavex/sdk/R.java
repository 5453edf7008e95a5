package com.milavex.sdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int milavex_dialog_slide_in_bottom = 2130771980;
        public static final int milavex_dialog_slide_out_bottom = 2130771981;

        private anim() {
        }
    }

    public static final class attr {
        public static final int milavex_ci_border_color = 2130968624;
        public static final int milavex_ci_border_width = 2130968625;
        public static final int milavex_ci_create_border = 2130968626;
        public static final int milavex_ci_round_radius = 2130968627;
        public static final int milavex_ci_shape_type = 2130968628;
        public static final int milavex_la_colors = 2130968629;
        public static final int milavex_la_duration = 2130968630;
        public static final int milavex_la_k = 2130968631;
        public static final int milavex_la_play_mode = 2130968632;
        public static final int milavex_la_positions = 2130968633;
        public static final int milavex_la_radius = 2130968634;
        public static final int milavex_la_repeat = 2130968635;
        public static final int milavex_la_w = 2130968636;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int milavex_30 = 2131165263;
        public static final int milavex_45 = 2131165264;
        public static final int milavex_inter_margin_left = 2131165265;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int milavex_arrow_base = 2131230822;
        public static final int milavex_arrow_down = 2131230823;
        public static final int milavex_arrow_left = 2131230824;
        public static final int milavex_arrow_right = 2131230825;
        public static final int milavex_arrow_up = 2131230826;
        public static final int milavex_image_ad_close = 2131230827;
        public static final int milavex_image_ad_logo = 2131230828;
        public static final int milavex_image_ad_sound_off = 2131230829;
        public static final int milavex_image_ad_sound_on = 2131230830;
        public static final int milavex_image_shake_new = 2131230831;
        public static final int milavex_image_video_back_left = 2131230832;
        public static final int milavex_image_video_fullscreen = 2131230833;
        public static final int milavex_image_video_mute = 2131230834;
        public static final int milavex_image_video_play = 2131230835;
        public static final int milavex_image_video_replay = 2131230836;
        public static final int milavex_image_video_small = 2131230837;
        public static final int milavex_image_video_unmute = 2131230838;
        public static final int milavex_joy_pocket_1 = 2131230839;
        public static final int milavex_joy_pocket_2 = 2131230840;
        public static final int milavex_joy_pocket_3 = 2131230841;
        public static final int milavex_round_bg = 2131230842;
        public static final int milavex_shape_app_icon_bg = 2131230843;
        public static final int milavex_shape_app_info_bg = 2131230844;
        public static final int milavex_shape_auto_open_bg = 2131230845;
        public static final int milavex_shape_auto_open_btn = 2131230846;
        public static final int milavex_shape_blur_bg = 2131230847;
        public static final int milavex_shape_close_bt = 2131230848;
        public static final int milavex_shape_continue_btn = 2131230849;
        public static final int milavex_shape_cta_bg = 2131230850;
        public static final int milavex_shape_cta_bt = 2131230851;
        public static final int milavex_shape_dialog_bg = 2131230852;
        public static final int milavex_shape_download_btn = 2131230853;
        public static final int milavex_shape_exit_btn = 2131230854;
        public static final int milavex_shape_image_video_block = 2131230855;
        public static final int milavex_shape_open_app_bg = 2131230856;
        public static final int milavex_shape_open_dialog_bg = 2131230857;
        public static final int milavex_shape_skip_bt = 2131230858;
        public static final int milavex_shape_skip_button_bg = 2131230859;
        public static final int milavex_shape_video_progress = 2131230860;
        public static final int milavex_shape_view_bg = 2131230861;
        public static final int milavex_whitebg_stroke33 = 2131230862;

        private drawable() {
        }
    }

    public static final class id {
        public static final int milavex_interstitial = 2131362028;
        public static final int milavex_interstitial_app_icon = 2131362029;
        public static final int milavex_interstitial_app_info = 2131362030;
        public static final int milavex_interstitial_app_title = 2131362031;
        public static final int milavex_interstitial_blur_image = 2131362032;
        public static final int milavex_interstitial_click_group = 2131362033;
        public static final int milavex_interstitial_close_ll = 2131362034;
        public static final int milavex_interstitial_close_text = 2131362035;
        public static final int milavex_interstitial_cta_bt = 2131362036;
        public static final int milavex_interstitial_cta_bt_bottom = 2131362037;
        public static final int milavex_interstitial_cta_bt_gd = 2131362038;
        public static final int milavex_interstitial_cta_ll = 2131362039;
        public static final int milavex_interstitial_logo_image = 2131362040;
        public static final int milavex_interstitial_post = 2131362041;
        public static final int milavex_interstitial_post_image = 2131362042;
        public static final int milavex_interstitial_post_media = 2131362043;
        public static final int milavex_interstitial_privacy_ll = 2131362044;
        public static final int milavex_interstitial_shake_layout = 2131362045;
        public static final int milavex_interstitial_skip_ll = 2131362046;
        public static final int milavex_interstitial_skip_text = 2131362047;
        public static final int milavex_interstitial_small_shake = 2131362048;
        public static final int milavex_interstitial_sound_and_skip_layout = 2131362049;
        public static final int milavex_interstitial_sound_image = 2131362050;
        public static final int milavex_native_video_app_container = 2131362051;
        public static final int milavex_native_video_big_replay = 2131362052;
        public static final int milavex_native_video_blurImageView = 2131362053;
        public static final int milavex_native_video_bottom_progress = 2131362054;
        public static final int milavex_native_video_fullscreen_btn = 2131362055;
        public static final int milavex_native_video_fullscreen_rl = 2131362056;
        public static final int milavex_native_video_layout_bottom = 2131362057;
        public static final int milavex_native_video_sound_btn = 2131362058;
        public static final int milavex_native_video_sound_rl = 2131362059;
        public static final int milavex_native_video_start_btn = 2131362060;
        public static final int milavex_native_video_start_rl = 2131362061;
        public static final int milavex_native_video_surface_container = 2131362062;
        public static final int milavex_native_video_thumb = 2131362063;
        public static final int milavex_open_ad_button = 2131362064;
        public static final int milavex_open_ad_image = 2131362065;
        public static final int milavex_open_ad_text = 2131362066;
        public static final int milavex_reward_app_developer = 2131362067;
        public static final int milavex_reward_app_icon = 2131362068;
        public static final int milavex_reward_app_info_include = 2131362069;
        public static final int milavex_reward_app_info_layout = 2131362070;
        public static final int milavex_reward_app_name = 2131362071;
        public static final int milavex_reward_app_version = 2131362072;
        public static final int milavex_reward_blur_image = 2131362073;
        public static final int milavex_reward_close_image = 2131362074;
        public static final int milavex_reward_cta_bt = 2131362075;
        public static final int milavex_reward_cta_bt_bottom = 2131362076;
        public static final int milavex_reward_cta_bt_gd = 2131362077;
        public static final int milavex_reward_cta_group = 2131362078;
        public static final int milavex_reward_cta_ll = 2131362079;
        public static final int milavex_reward_left_time_ll = 2131362080;
        public static final int milavex_reward_left_time_text = 2131362081;
        public static final int milavex_reward_ll = 2131362082;
        public static final int milavex_reward_logo_image = 2131362083;
        public static final int milavex_reward_post_image = 2131362084;
        public static final int milavex_reward_post_media = 2131362085;
        public static final int milavex_reward_privacy_include = 2131362086;
        public static final int milavex_reward_rl = 2131362087;
        public static final int milavex_reward_shake_layout = 2131362088;
        public static final int milavex_reward_skip_button = 2131362089;
        public static final int milavex_reward_small_shake = 2131362090;
        public static final int milavex_reward_sound_and_skip_layout = 2131362091;
        public static final int milavex_reward_sound_image = 2131362092;
        public static final int milavex_splash_blur_image = 2131362093;
        public static final int milavex_splash_cta_bt = 2131362094;
        public static final int milavex_splash_cta_bt_bottom = 2131362095;
        public static final int milavex_splash_cta_bt_gd = 2131362096;
        public static final int milavex_splash_cta_ll = 2131362097;
        public static final int milavex_splash_icon_text_layout = 2131362098;
        public static final int milavex_splash_logo_image = 2131362099;
        public static final int milavex_splash_post_group = 2131362100;
        public static final int milavex_splash_post_image = 2131362101;
        public static final int milavex_splash_post_media = 2131362102;
        public static final int milavex_splash_privacy_ll = 2131362103;
        public static final int milavex_splash_shake_group = 2131362104;
        public static final int milavex_splash_shake_layout = 2131362105;
        public static final int milavex_splash_shake_text = 2131362106;
        public static final int milavex_splash_skip_ll = 2131362107;
        public static final int milavex_splash_skip_text = 2131362108;
        public static final int milavex_splash_sound_and_skip_layout = 2131362109;
        public static final int milavex_splash_sound_image = 2131362110;
        public static final int app_des = 2131362375;
        public static final int app_icon = 2131362376;
        public static final int app_name = 2131362377;
        public static final int auto = 2131362477;
        public static final int container = 2131363421;
        public static final int cta_fl = 2131363603;
        public static final int dialog_continue_btn = 2131363809;
        public static final int dialog_exit_btn = 2131363811;
        public static final int dialog_hint = 2131363812;
        public static final int dialog_title = 2131363817;
        public static final int fb_rb_click = 2131364354;
        public static final int fb_rb_close = 2131364355;
        public static final int fb_rb_copy = 2131364356;
        public static final int fb_rb_illegal = 2131364357;
        public static final int fb_rb_jump = 2131364358;
        public static final int fb_rb_other = 2131364359;
        public static final int fb_rb_sham = 2131364360;
        public static final int fb_rb_show_exception = 2131364361;
        public static final int fb_rb_uninterested = 2131364362;
        public static final int fb_rb_vulgar = 2131364363;
        public static final int fb_rg = 2131364364;
        public static final int feddback_close = 2131364366;
        public static final int feedback_content = 2131364369;
        public static final int feedback_submit = 2131364370;
        public static final int inputHint = 2131365679;
        public static final int line = 2131366983;
        public static final int manual = 2131367448;

        private id() {
        }
    }

    public static final class layout {
        public static final int milavex_dialog_open = 2131558885;
        public static final int milavex_dialog_skip_intercept = 2131558886;
        public static final int milavex_layout_app_info = 2131558887;
        public static final int milavex_layout_feedback = 2131558888;
        public static final int milavex_layout_interstitial = 2131558889;
        public static final int milavex_layout_interstitial_container = 2131558890;
        public static final int milavex_layout_native_privacy = 2131558891;
        public static final int milavex_layout_open_ad = 2131558892;
        public static final int milavex_layout_reward = 2131558893;
        public static final int milavex_layout_splash = 2131558894;
        public static final int milavex_video_player_layout = 2131558895;

        private layout() {
        }
    }

    public static final class raw {
        public static final int milavex_keep = 2131755008;

        private raw() {
        }
    }

    public static final class string {
        public static final int milavex_ad = 2131820574;
        public static final int milavex_ad_desc = 2131820575;
        public static final int milavex_ad_title = 2131820576;
        public static final int milavex_back = 2131820577;
        public static final int milavex_click_show = 2131820578;
        public static final int milavex_close = 2131820579;
        public static final int milavex_close_ad_cancel = 2131820580;
        public static final int milavex_close_ad_message = 2131820581;
        public static final int milavex_close_ad_ok = 2131820582;
        public static final int milavex_close_ad_title = 2131820583;
        public static final int milavex_close_args = 2131820584;
        public static final int milavex_shake_see_detail = 2131820585;
        public static final int milavex_skip5 = 2131820586;
        public static final int milavex_skip_ad_args = 2131820587;
        public static final int milavex_skip_args1 = 2131820588;
        public static final int milavex_skip_args2 = 2131820589;

        private string() {
        }
    }

    public static final class style {
        public static final int milavex_base_theme = 2131886920;
        public static final int milavex_custom_dialog = 2131886921;
        public static final int milavex_custom_fullscreen_dialog = 2131886922;
        public static final int milavex_dialog_window_anim = 2131886923;
        public static final int milavex_land_theme = 2131886924;
        public static final int milavex_transparent_lang = 2131886925;
        public static final int milavex_transparent_style = 2131886926;

        private style() {
        }
    }

    public static final class styleable {
        public static final int TbCircleImageView_milavex_ci_border_color = 0;
        public static final int TbCircleImageView_milavex_ci_border_width = 1;
        public static final int TbCircleImageView_milavex_ci_create_border = 2;
        public static final int TbCircleImageView_milavex_ci_round_radius = 3;
        public static final int TbCircleImageView_milavex_ci_shape_type = 4;
        public static final int TbLightingAnimationView_milavex_la_colors = 0;
        public static final int TbLightingAnimationView_milavex_la_duration = 1;
        public static final int TbLightingAnimationView_milavex_la_k = 2;
        public static final int TbLightingAnimationView_milavex_la_play_mode = 3;
        public static final int TbLightingAnimationView_milavex_la_positions = 4;
        public static final int TbLightingAnimationView_milavex_la_radius = 5;
        public static final int TbLightingAnimationView_milavex_la_repeat = 6;
        public static final int TbLightingAnimationView_milavex_la_w = 7;
        public static final int[] TbCircleImageView = {
                2130968624, 2130968625, 2130968626, 2130968627, 2130968628
        };
        public static final int[] TbLightingAnimationView = {
                2130968629, 2130968630, 2130968631, 2130968632, 2130968633, 2130968634, 2130968635, 2130968636
        };

        private styleable() {
        }
    }

    public static final class xml {
        public static final int milavex_provider_paths = 2132017152;

        private xml() {
        }
    }
}
