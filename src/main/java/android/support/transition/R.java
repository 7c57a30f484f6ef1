package android.support.transition;

public final class R {
    public static final class id {
        public static final int action_container = 2131296307;
        public static final int action_divider = 2131296309;
        public static final int action_image = 2131296310;
        public static final int action_text = 2131296316;
        public static final int actions = 2131296317;
        public static final int async = 2131296350;
        public static final int blocking = 2131296370;
        public static final int chronometer = 2131296467;
        public static final int forever = 2131296686;
        public static final int ghost_view = 2131296688;
        public static final int icon = 2131296736;
        public static final int icon_group = 2131296737;
        public static final int info = 2131296751;
        public static final int italic = 2131296763;
        public static final int line1 = 2131296801;
        public static final int line3 = 2131296802;
        public static final int normal = 2131296900;
        public static final int notification_background = 2131296902;
        public static final int notification_main_column = 2131296903;
        public static final int notification_main_column_container = 2131296904;
        public static final int parent_matrix = 2131296921;
        public static final int right_icon = 2131297006;
        public static final int right_side = 2131297007;
        public static final int save_image_matrix = 2131297024;
        public static final int save_non_transition_alpha = 2131297025;
        public static final int save_scale_type = 2131297026;
        public static final int tag_transition_group = 2131297093;
        public static final int text = 2131297099;
        public static final int text2 = 2131297101;
        public static final int time = 2131297109;
        public static final int title = 2131297114;
        public static final int transition_current_scene = 2131297133;
        public static final int transition_layout_save = 2131297134;
        public static final int transition_position = 2131297135;
        public static final int transition_scene_layoutid_cache = 2131297136;
        public static final int transition_transform = 2131297137;
    }
}
