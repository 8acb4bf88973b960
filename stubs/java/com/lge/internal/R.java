/*
 * Stand-in for the phone maker's internal framework resources (com.lge.internal.R), which this
 * host does not have. The runtime-permission screens use them; each field maps to the app's own
 * resource of the same name, or to android.R where the platform has the same thing.
 */
package com.lge.internal;

public final class R {
    public static final class array {
        public static final int packages_with_installtime_permissions_grant = com.lge.email.R.array.packages_with_installtime_permissions_grant;
    }

    public static final class id {
        public static final int activity_no_permission_appicon = com.lge.email.R.id.activity_no_permission_appicon;
        public static final int activity_no_permission_button = com.lge.email.R.id.activity_no_permission_button;
        public static final int activity_no_permission_divider = com.lge.email.R.id.activity_no_permission_divider;
        public static final int activity_no_permission_message = com.lge.email.R.id.activity_no_permission_message;
        public static final int activity_no_permission_sub_message = com.lge.email.R.id.activity_no_permission_sub_message;
        public static final int permissions_listview = com.lge.email.R.id.permissions_listview;
        public static final int widget_no_permission = com.lge.email.R.id.widget_no_permission;
        public static final int widget_no_permission_message = com.lge.email.R.id.widget_no_permission_message;
    }

    public static final class layout {
        public static final int activity_no_permission = com.lge.email.R.layout.activity_no_permission;
        public static final int disclosure_activity = com.lge.email.R.layout.disclosure_activity;
        public static final int permissions_item = com.lge.email.R.layout.permissions_item;
        public static final int widget_no_permission = com.lge.email.R.layout.widget_no_permission;
    }

    public static final class string {
        public static final int allow_app_to = com.lge.email.R.string.allow_app_to;
        public static final int bullet = com.lge.email.R.string.bullet;
        public static final int cancel = android.R.string.cancel;
        public static final int cannot = com.lge.email.R.string.cannot;
        public static final int disclosure_go_to_settings = com.lge.email.R.string.disclosure_go_to_settings;
        public static final int instructions_to_go_permission = com.lge.email.R.string.instructions_to_go_permission;
        public static final int no_permissions_toast = com.lge.email.R.string.no_permissions_toast;
        public static final int settings = com.lge.email.R.string.settings;
        public static final int widget_no_permission_message = com.lge.email.R.string.widget_no_permission_message;
        public static final int widget_no_permission_message_go_to_settings = com.lge.email.R.string.widget_no_permission_message_go_to_settings;
    }

    public static final class style {
        public static final int Theme_RuntimePermissionsActivity = com.lge.email.R.style.Theme_RuntimePermissionsActivity;
    }
}
