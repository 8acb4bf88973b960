/*
 * Stand-in for the phone maker's framework resources (com.lge.R), which this host does not have.
 * Each field maps to an android.R resource that does the same job where one exists (layouts with
 * text1/text2, a system bool read through Resources.getSystem()), otherwise to the app's own
 * resource of the same name.
 */
package com.lge;

public final class R {
    public static final class attr {
        public static final int uselgtheme = com.lge.email.R.attr.uselgtheme;
    }

    public static final class bool {
        /** Read from the system resources; false there, as this host has no QSlide windows. */
        public static final int config_qslide_enable = android.R.bool.config_perDisplayFocusEnabled;
    }

    public static final class color {
        public static final int action_bar_title_text_color = com.lge.email.R.color.action_bar_title_text_color;
    }

    public static final class dimen {
        public static final int type_d03_sp = com.lge.email.R.dimen.type_d03_sp;
    }

    public static final class drawable {
        public static final int btn_position_selector = com.lge.email.R.drawable.btn_position_selector;
        public static final int contact_icon_picture1 = com.lge.email.R.drawable.contact_icon_picture1;
        public static final int zoom_in_selector = com.lge.email.R.drawable.zoom_in_selector;
        public static final int zoom_out_selector = com.lge.email.R.drawable.zoom_out_selector;
    }

    public static final class layout {
        /** Two lines, android:id/text1 and android:id/text2. */
        public static final int dialog_c_2 = android.R.layout.simple_list_item_2;
        /** One line, android:id/text1. */
        public static final int dialog_c_1 = android.R.layout.simple_list_item_1;
        /** A vertical LinearLayout whose id is android:id/content. */
        public static final int dialog_c_frame2 = com.lge.email.R.layout.dialog_c_frame2;
    }

    public static final class style {
        public static final int Theme_LGE_Default_BottomSheet = com.lge.email.R.style.Theme_LGE_Default_BottomSheet;
        public static final int Theme_LGE_White_Dialog_Alert = com.lge.email.R.style.Theme_LGE_White_Dialog_Alert;
    }
}
