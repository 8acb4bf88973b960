/*
 * Default values for preference reads, each named after a key constant in EmailCommonPreferences
 * and typed to match the getter that key is read with. These values are only used when a caller
 * passes them as defaultValue.
 */
package com.lge.email.global;

public class SharedPrefDefaultValues {
    public static final int LAST_ACCOUNT_USED = -1;
    public static final float GLOBAL_FONT_SCALE = 1.0f;
    public static final boolean SERVER_DRAFT_NO_SYNC_POPUP_DISPLAY_PREFERENCE = true;
    public static final int DAY_TO_SYNC_DEBUG = -1;
    public static final int PREFERENCE_CURRENT_MAILBOX_PANE_STATUS = -1;

    public static final float FS_SPLITTER_FIRST_PANE = -1.0f;
    public static final float FS_SPLITTER_SECOND_PANE = -1.0f;
    public static final float ST_SPLITTER_SECOND_PANE = -1.0f;
    public static final float ST_SPLITTER_THIRD_PANE = -1.0f;
    public static final int DEFAULT_SPLITVIEW_PANE_SIZE = 40;
    public static final boolean ENABLE_EMOTIONAL_UI= true;
    public static final boolean ENABLE_SELECTION_ANIMATION = true;
    public static final boolean ENABLE_STAR_FLAG_ANIM = true;
    /**
     * Its scale differs from GLOBAL_FONT_SCALE (100.0f versus 1.0f), so each default must be
     * paired with its own key.
     */
    public static final float LIST_FONT_SCALE = 100.0f;
    public static final int BATTERY_LAW_LEVEL_TEST = -1;
    /**
     * Unlike the other numeric test defaults, this one is -200 rather than -1.
     */
    public static final int EAS_POLICY_TRUNCATION_SIZE_TEST = -200;
    public static final boolean ROAMING_CHANGE_TEST = false;
    public static final boolean ENABLE_AUTO_SCROLL_AND_EXPAND = true;
    public static final boolean SAVE_MIMEDATA_IMAP_POP_DEBUG = false; // only for IMAP POP debug
    /**
     * Named differently from its key, which is PREFERENCE_SUPPORT_SPLIT_VIEW.
     */
    public static final boolean DEVICE_SUPPORT_SPLIT_VIEW_MODE = false;
    public static final boolean ENABLE_MEMORY_TEST = false;
    /**
     * The only non-final values here, so code can change them at runtime and every later reader
     * sees the new value.
     */
    public static boolean sDefaultLogEnableEmail = true;
    public static boolean sDefaultLogEnableEas = true;
    public static final int WIDGET_TRANSPARENCY = 0;
    public static final boolean WIDGET_BACKGROUND_WHITE = true;

    /**
     * With these null defaults, getStringValue returns null for an unset key, and callers must
     * handle that case.
     */
    public static final String NATIVE_IMAGE_CAPTURE_URI = null;
    public static final String PREFERENCE_FILE_PATH_RELOAD_PRI = null;
    public static final boolean ENABLE_DEVELOPING_FUNCTION = false;

    public static final int PREFERENCE_FAB_PORTRAIT_POSX= -1;
    public static final int PREFERENCE_FAB_LANDSCAPE_POSX= -1;
    public static final int PREFERENCE_EXT_FAB_PORTRAIT_POSX= -1;
    public static final int PREFERENCE_EXT_FAB_LANDSCAPE_POSX= -1;
    public static final boolean ENABLE_TABLET_MODE = false;
}
