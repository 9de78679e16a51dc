package com.lantevik.adventure;

/**
 * R class - references to app resources
 */
public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int accent = 2131034137;
        public static int black = 2131034146;
        public static int danger_red = 2131034159;
        public static int gold = 2131034206;
        public static int grass_green = 2131034207;
        public static int health_green = 2131034208;
        public static int primary = 2131034864;
        public static int primary_dark = 2131034865;
        public static int sky_blue = 2131034880;
        public static int transparent_black = 2131034889;
        public static int tree_brown = 2131034890;
        public static int white = 2131034891;
    }

    public static final class drawable {
        private drawable() {}
        public static int bg_stars = 2131165305;
        public static int button_action_blue = 2131165314;
        public static int button_action_green = 2131165315;
        public static int button_action_orange = 2131165316;
        public static int button_answer = 2131165317;
        public static int button_control = 2131165318;
        public static int button_danger = 2131165319;
        public static int button_direction = 2131165320;
        public static int button_pause = 2131165321;
        public static int button_play = 2131165322;
        public static int button_secondary = 2131165323;
        public static int button_sprint = 2131165324;
        public static int button_start = 2131165325;
        public static int category_badge = 2131165326;
        public static int coins_badge = 2131165327;
        public static int dialog_background = 2131165333;
        public static int hud_gradient = 2131165334;
        public static int ic_launcher_foreground = 2131165339;
        public static int level_transition_bg = 2131165348;
        public static int menu_background = 2131165370;
        public static int menu_panel = 2131165371;
        public static int menu_panel_fancy = 2131165372;
        public static int progress_difficulty = 2131165423;
        public static int question_box = 2131165424;
        public static int score_badge = 2131165425;
        public static int stat_box = 2131165426;
        public static int stats_panel = 2131165427;
    }

    public static final class id {
        private id() {}
        public static int answers_container = 2131230798;
        public static int btn_exit = 2131230819;
        public static int btn_high_jump = 2131230820;
        public static int btn_jump = 2131230821;
        public static int btn_left = 2131230822;
        public static int btn_pause = 2131230823;
        public static int btn_play_again = 2131230824;
        public static int btn_quit = 2131230825;
        public static int btn_resume = 2131230826;
        public static int btn_right = 2131230827;
        public static int btn_slide = 2131230828;
        public static int btn_sprint = 2131230829;
        public static int btn_start = 2131230830;
        public static int cb_consent = 2131230836;
        public static int feedback_overlay = 2131230916;
        public static int game_container = 2131230933;
        public static int level_transition_overlay = 2131230969;
        public static int pause_overlay = 2131231082;
        public static int progress_difficulty = 2131231090;
        public static int riddle_timer = 2131231097;
        public static int special_mode_indicator = 2131231144;
        public static int swipe_zone = 2131231166;
        public static int title_section = 2131231200;
        public static int tv_category = 2131231214;
        public static int tv_coins = 2131231215;
        public static int tv_combo = 2131231216;
        public static int tv_difficulty = 2131231217;
        public static int tv_disclaimer = 2131231218;
        public static int tv_feedback = 2131231219;
        public static int tv_final_coins = 2131231220;
        public static int tv_final_score = 2131231221;
        public static int tv_health = 2131231222;
        public static int tv_high_score = 2131231223;
        public static int tv_level_name = 2131231224;
        public static int tv_level_number = 2131231225;
        public static int tv_level_tip = 2131231226;
        public static int tv_max_level = 2131231227;
        public static int tv_powerup = 2131231228;
        public static int tv_privacy = 2131231229;
        public static int tv_question = 2131231230;
        public static int tv_score = 2131231231;
        public static int tv_special_mode = 2131231232;
        public static int tv_special_timer = 2131231233;
        public static int tv_terms = 2131231234;
        public static int tv_timer = 2131231235;
        public static int tv_total_coins = 2131231236;
        public static int zone_center = 2131231260;
        public static int zone_left = 2131231261;
        public static int zone_right = 2131231262;
    }

    public static final class layout {
        private layout() {}
        public static int activity_game = 2131427356;
        public static int activity_main = 2131427357;
        public static int dialog_game_over = 2131427374;
        public static int dialog_riddle = 2131427375;
    }

    public static final class string {
        private string() {}
        public static int age_warning = 2131623963;
        public static int app_name = 2131623965;
        public static int coins = 2131623977;
        public static int consent_text = 2131623978;
        public static int correct = 2131623979;
        public static int disclaimer_content = 2131623980;
        public static int disclaimer_title = 2131623981;
        public static int exit = 2131623984;
        public static int game_over = 2131623988;
        public static int health_warning_short = 2131623989;
        public static int play_again = 2131624098;
        public static int privacy_content = 2131624099;
        public static int privacy_title = 2131624100;
        public static int riddle_title = 2131624101;
        public static int score = 2131624102;
        public static int settings = 2131624107;
        public static int start_game = 2131624110;
        public static int terms_content = 2131624112;
        public static int terms_title = 2131624113;
        public static int wrong = 2131624114;
    }

    public static final class style {
        private style() {}
        public static int RiddleDialog = 2131689796;
        public static int Theme_RunnerAdventure_Dialog = 2131690098;
        public static int Theme_LanteVik = 2131690099;
        public static int Theme_LanteVik_Fullscreen = 2131690100;
    }
}
