package com.lannolia.gamebox;

public final class R {

    public static final class attr {
        public static final int use_position = 2130771968;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
    }

    public static final class drawable {
        public static final int arrow_right = 2130837505;
        public static final int banner_default = 2130837510;
        public static final int btn_back = 2130837514;
        public static final int btn_background = 2130837516;
        public static final int btn_dropdown = 2130837518;
        public static final int btn_personal_center = 2130837521;
        public static final int btn_ranking = 2130837522;
        public static final int game_bg = 2130837530;
        public static final int game_end_bg_1 = 2130837531;
        public static final int game_end_bg_2 = 2130837532;
        public static final int game_end_bg_3 = 2130837533;
        public static final int game_end_btn_continue = 2130837534;
        public static final int game_end_btn_continue_bg = 2130837535;
        public static final int game_end_btn_share = 2130837536;
        public static final int game_end_btn_share_bg = 2130837537;
        public static final int game_icon_default = 2130837539;
        public static final int ic_launcher = 2130837550;
        public static final int icon_star = 2130837563;
        public static final int l_bg = 2130837568;
        public static final int notdownload = 2130837605;
        public static final int pulltorefresh = 2130837612;
        public static final int scene_favorite = 2130837613;
        public static final int scene_session = 2130837614;
        public static final int scene_timeline = 2130837615;
    }

    public static final class id {
        public static final int action_settings = 2131296389;
        public static final int btn_cancel = 2131296359;
        public static final int btn_show_title = 2131296311;
        public static final int gv_platform = 2131296358;
        public static final int ib_continue = 2131296299;
        public static final int ib_share = 2131296300;
        public static final int ib_update_u_icon = 2131296345;
        public static final int ib_update_u_name = 2131296347;
        public static final int iv_game_icon = 2131296305;
        public static final int iv_refresh = 2131296362;
        public static final int iv_u_icon = 2131296346;
        public static final int ll_content = 2131296289;
        public static final int ll_footer = 2131296294;
        public static final int ll_main = 2131296287;
        public static final int ll_played = 2131296291;
        public static final int ll_refresh_pormat = 2131296363;
        public static final int ll_refreshing = 2131296366;
        public static final int ll_run_game = 2131296310;
        public static final int ll_share = 2131296357;
        public static final int pb_load_more = 2131296360;
        public static final int rl_share = 2131296312;
        public static final int tip = 2131296295;
        public static final int tipImage = 2131296296;
        public static final int tv_game_end_score = 2131296297;
        public static final int tv_game_intro = 2131296308;
        public static final int tv_game_name = 2131296306;
        public static final int tv_history_score = 2131296298;
        public static final int tv_load_more_pormat = 2131296361;
        public static final int tv_played_count = 2131296307;
        public static final int tv_refresh_pormat = 2131296364;
        public static final int tv_refreshing = 2131296367;
        public static final int tv_u_id = 2131296349;
        public static final int tv_u_name = 2131296348;
        public static final int tv_updata_time = 2131296365;
        public static final int v_foreground = 2131296309;
        public static final int view_banner = 2131296290;
        public static final int view_game_center = 2131296288;
        public static final int view_game_list = 2131296293;
        public static final int view_played = 2131296292;
    }

    public static final class layout {
        public static final int game_center = 2130903050;
        public static final int game_end = 2130903051;
        public static final int game_list_item = 2130903053;
        public static final int game_played_view_item = 2130903054;
        public static final int game_run = 2130903055;
        public static final int personal_center = 2130903065;
        public static final int pop = 2130903070;
        public static final int popup_share = 2130903071;
        public static final int pull_to_load_more = 2130903072;
        public static final int pull_to_refresh = 2130903073;
    }

    public static final class menu {
        public static final int base = 2131230720;
        public static final int main = 2131230721;
    }

    public static final class string {
        public static final int action_settings = 2131034114;
        public static final int app_name = 2131034112;
        public static final int hello_world = 2131034113;
        public static final int title_activity_base = 2131034116;
        public static final int title_activity_wxentry = 2131034115;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
    }

    public static final class styleable {
        public static final int title_use_position = 0;
        public static final int[] title = {2130771968};
    }
}
