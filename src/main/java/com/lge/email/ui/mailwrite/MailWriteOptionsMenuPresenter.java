/*
 * Builds and maintains the composer's options menu and forwards chosen items to a
 * MailWritePresenter.Callback. createOptionsMenu inflates the whole menu. prepareOptionsMenu then
 * collects into mCombinedMenuItemArray only the items that resource booleans turn on, makes each
 * one visible, and lets updateOptionMenuVisible and updateOptionMenuEnable settle its final state,
 * partly by asking the callback. optionsItemSelected maps item ids to callback commands.
 * updateOptionMenuEnable and changeOptionMenuEnabled only reach items that an earlier
 * prepareOptionsMenu stored, so they do nothing before it runs. A separate short-lived flag, set
 * by startClickHoldingTimer and read by isHoldingClick, lets callers ignore repeated clicks.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.lge.email.R;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.RichTextEngine;
import com.lge.email.ui.UiUtil;

/**
 * Presenter of action bar icon/menu
 */
public class MailWriteOptionsMenuPresenter implements MailWritePresenter {
    /**
     * Menu ids that serve as keys of mCombinedMenuItemArray and drive the visibility and enable
     * rules; they are the same R.id values matched in optionsItemSelected.
     */
    public static final int MENU_ATTACH = R.id.composer_option_attach;
    public static final int MENU_DISCARD = R.id.composer_option_discard;
    public static final int MENU_INSERT = R.id.composer_option_insert;
    public static final int MENU_PERMISSION = R.id.composer_option_permission;
    public static final int MENU_PRIORITY = R.id.composer_option_priority;
    public static final int MENU_SAVE_DRAFTS = R.id.composer_option_save_drafts;
    public static final int MENU_SECURITY = R.id.composer_option_security;
    public static final int MENU_SEND = R.id.composer_option_send;
    public static final int MENU_SEND_VZW = R.id.composer_option_send_vzw;
    public static final int MENU_TRACKING_OPTIONS = R.id.composer_option_tracking_options;

    /**
     * Delay in milliseconds passed to postDelayed before the duplicate-click flag is cleared.
     */
    private static final int CLICK_HOLDING_TIME = 500;

    /**
     * Supplies resources, theme and orientation for the menu rules.
     */
    private Activity mActivity;
    /**
     * Null until setCallback; while null, optionsItemSelected ignores every selection and the
     * insert, save-drafts, permission and security checks treat the answer as false.
     */
    private MailWritePresenter.Callback mCallback;
    /**
     * Holds only the items switched on by resource configuration, keyed by menu id; entries are
     * put on every prepareOptionsMenu and never removed, so a later put for the same id replaces
     * the older MenuItem.
     */
    private SparseArray<MenuItem> mCombinedMenuItemArray = new SparseArray<MenuItem>();
    /**
     * True from startClickHoldingTimer until the posted runnable clears it CLICK_HOLDING_TIME ms
     * later.
     */
    private boolean mHoldingDuplicateClick = false;

    public MailWriteOptionsMenuPresenter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void setCallback(MailWritePresenter.Callback callback) {
        LGEmailLog.i("[ComposerActionBar] setCallback()..");
        mCallback = callback;
    }

    @Override
    public void createOptionsMenu(Menu menu, MenuInflater inflater, ViewGroup customActionBarView) {
        LGEmailLog.i("[ComposerActionBar] createOptionsMenu()..");
        // Every item is inflated here; prepareOptionsMenu decides later which ones stay visible.
        inflater.inflate(R.menu.composer_option_menu, menu);
    }

    @Override
    public void prepareOptionsMenu(Menu menu) {
        LGEmailLog.i("[ComposerActionBar] prepareOptionsMenu()..");

        if (menu == null) {
            LGEmailLog.e("[ComposerActionBar] menu is null..");
            return;
        }

        // Refills the array from this menu so the lookups below hit this menu's items rather than
        // those of an earlier menu.
        initCombinedMenuItemArray(menu);

        for (int position = 0; position < mCombinedMenuItemArray.size(); position++) {
            int menuId = mCombinedMenuItemArray.keyAt(position);
            MenuItem item = mCombinedMenuItemArray.get(menuId);
            if (item != null) {
                // Shown first, then updateOptionMenuVisible may hide it again.
                item.setVisible(true);

                // The enabled state is computed only for items that end up visible.
                if (updateOptionMenuVisible(menuId)) {
                    updateOptionMenuEnable(menuId);
                }
            }
        }
    }

    @Override
    public void optionsItemSelected(MenuItem item) {
        if (mCallback == null) {
            LGEmailLog.e("[ComposerActionBar] mCallback is null..");
            return;
        }

        // Send and its VZW variant trigger the same send command; ids not listed reach default and
        // do nothing.
        switch (item.getItemId()) {
            case R.id.composer_option_send: {
                LGEmailLog.i("[ComposerActionBar] action :: send");
                mCallback.onCmdSendEmail();
                break;
            }
            case R.id.composer_option_send_vzw: {
                LGEmailLog.i("[ComposerActionBar] action :: send vzw");
                mCallback.onCmdSendEmail();
                break;
            }
            case R.id.composer_option_attach: {
                LGEmailLog.i("[ComposerActionBar] action :: attach");
                mCallback.onCmdAttachFile();
                break;
            }
            case R.id.composer_option_insert: {
                LGEmailLog.i("[ComposerActionBar] action :: insert");
                mCallback.onCmdInsertFile();
                break;
            }
            case R.id.composer_option_priority: {
                LGEmailLog.i("[ComposerActionBar] action :: priority");
                mCallback.onPriorityOptions();
                break;
            }
            case R.id.composer_option_tracking_options: {
                LGEmailLog.i("[ComposerActionBar] action :: tracking options");
                mCallback.onCmdTrackingOptions();
                break;
            }
            case R.id.composer_option_discard: {
                LGEmailLog.i("[ComposerActionBar] action :: discard");
                mCallback.onCmdDiscard();
                break;
            }
            case R.id.composer_option_save_drafts: {
                LGEmailLog.i("[ComposerActionBar] action :: save drafts");
                mCallback.onCmdSaveAsDraft();
                break;
            }
            case R.id.composer_option_permission: {
                LGEmailLog.i("[ComposerActionBar] action :: permission");
                mCallback.onCmdIrmShowTemplateList();
                break;
            }
            case R.id.composer_option_security: {
                LGEmailLog.i("[ComposerActionBar] action :: security");
                mCallback.onCmdSmimeSecurity();
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Each call posts its own reset runnable. With two calls 300 ms apart, the flag is cleared 500
     * ms after the first call, not 500 ms after the second.
     */
    public void startClickHoldingTimer() {
        mHoldingDuplicateClick = true;
        LGEmailLog.i("---check_click: startClickHoldingTimer()");

        // reset flag after delay
        GlobalEnvironment.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mHoldingDuplicateClick = false;
                LGEmailLog.i("---check_click: bHoldingDuplicateClick=" + mHoldingDuplicateClick);
            }
        }, CLICK_HOLDING_TIME);
    }

    // check for duplicate click (e.g double click than two events occur)
    public boolean isHoldingClick() {
        return mHoldingDuplicateClick;
    }

    /**
     * An item is added only when its resource boolean is true; an item left out gets no visibility
     * or enable handling from this class and keeps the state the inflated menu gave it.
     */
    private void initCombinedMenuItemArray(Menu menu) {
        final Resources resources = GlobalEnvironment.getApplicationContext().getResources();
        final boolean menuAttach = resources.getBoolean(R.bool.composer_option_menu_attach);
        final boolean menuSend = resources.getBoolean(R.bool.composer_option_menu_send);
        final boolean menuInsert = resources.getBoolean(R.bool.composer_option_menu_insert);
        final boolean menuPriority = resources.getBoolean(R.bool.composer_option_menu_priority);
        final boolean menuSaveDrafts = resources.getBoolean(
                R.bool.composer_option_menu_save_drafts);
        final boolean menuSecurity = resources.getBoolean(R.bool.composer_option_menu_security);
        final boolean menuTrackingOptions = resources.getBoolean(
                R.bool.composer_option_menu_tracking_options);
        final boolean menuPermission = resources.getBoolean(R.bool.composer_option_menu_permission);
        final boolean menuDiscard = resources.getBoolean(R.bool.composer_option_menu_discard);

        if (menuAttach) {
            mCombinedMenuItemArray.put(MENU_ATTACH, menu.findItem(MENU_ATTACH));
        }
        if (menuSend) {
            // On a VZW operator match only the send_vzw item is tracked, with a recolored title;
            // otherwise only the plain send item is tracked, and the other one is never added.
            if (DeviceInfo.matchOperator("VZW")) {
                MenuItem item = menu.findItem(MENU_SEND_VZW);
                int color = mActivity.getResources().getColor(
                        com.lge.R.color.action_bar_title_text_color, mActivity.getTheme());
                // Spans the whole title, from index 0 to its length, so it is drawn in the action
                // bar title color.
                SpannableString str = new SpannableString(item.getTitle());
                str.setSpan(new ForegroundColorSpan(color), 0, str.length(), 0);
                item.setTitle(str);
                mCombinedMenuItemArray.put(MENU_SEND_VZW, item);
            } else {
                mCombinedMenuItemArray.put(MENU_SEND, menu.findItem(MENU_SEND));
            }
        }
        if (menuInsert) {
            mCombinedMenuItemArray.put(MENU_INSERT, menu.findItem(MENU_INSERT));
        }
        if (menuPriority) {
            mCombinedMenuItemArray.put(MENU_PRIORITY, menu.findItem(MENU_PRIORITY));
        }
        if (menuSaveDrafts) {
            mCombinedMenuItemArray.put(MENU_SAVE_DRAFTS, menu.findItem(MENU_SAVE_DRAFTS));
            // The same operator check swaps the save-drafts title for txt_save_to_drafts.
            if (DeviceInfo.matchOperator("VZW")) {
                menu.findItem(MENU_SAVE_DRAFTS).setTitle(R.string.txt_save_to_drafts);
            }
        }
        if (menuSecurity) {
            mCombinedMenuItemArray.put(MENU_SECURITY, menu.findItem(MENU_SECURITY));
        }
        if (menuTrackingOptions) {
            mCombinedMenuItemArray.put(MENU_TRACKING_OPTIONS,
                    menu.findItem(MENU_TRACKING_OPTIONS));
        }
        if (menuPermission) {
            mCombinedMenuItemArray.put(MENU_PERMISSION, menu.findItem(MENU_PERMISSION));
        }
        if (menuDiscard) {
            mCombinedMenuItemArray.put(MENU_DISCARD, menu.findItem(MENU_DISCARD));
        }
    }

    /**
     * Controlling option menu visibility
     *
     * @param resId menuItem resource id
     * @return boolean menuItem visibility
     */
    private boolean updateOptionMenuVisible(int resId) {
        // Returns false without touching anything when the id is not tracked, which also keeps
        // prepareOptionsMenu from setting its enabled state.
        MenuItem mItem = mCombinedMenuItemArray.get(resId);
        if (mItem == null) {
            LGEmailLog.e("[ComposerActionBar] menu item is null / resId = " + resId);
            return false;
        }

        boolean showMenu = false;
        // Attach and send are shown only in portrait layout, insert only when the rich text engine
        // is not low tier, permission when the callback reports IRM visible, and security when
        // support_smime is set; every other tracked item is shown.
        if (resId == MENU_ATTACH) {
            showMenu = UiUtil.isPortraitLayout(mActivity, false);
        } else if (resId == MENU_SEND || resId == MENU_SEND_VZW) {
            showMenu = UiUtil.isPortraitLayout(mActivity, false);
        } else if (resId == MENU_INSERT) {
            showMenu = !RichTextEngine.getRichTextEngineUiUtil().isLowTier();
        } else if (resId == MENU_PERMISSION) {
            showMenu = (mCallback != null) ? mCallback.isIrmVisible() : false;
        } else if (resId == MENU_SECURITY) {
            showMenu = GlobalEnvironment.getApplicationContext().getResources().getBoolean(
                    R.bool.support_smime);
        } else {
            showMenu = true;
        }

        LGEmailLog.d("[ComposerActionBar] updateOptionMenuVisible() :: resId = " + resId
                + " / mItem = " + mItem + " / showMenu = " + showMenu);
        mItem.setVisible(showMenu);
        return showMenu;
    }

    @Override
    public void updateOptionMenuEnable(int resId) {
        // Untracked ids are logged and ignored, leaving the item's enabled state as it was.
        MenuItem mItem = mCombinedMenuItemArray.get(resId);
        if (mItem == null) {
            LGEmailLog.e("[ComposerActionBar] menu item is null / resId = " + resId);
            return;
        }

        boolean enableMenu = false;
        // Insert needs focus in the composer, save drafts needs an edited field, permission and
        // security follow the callback's IRM and S/MIME flags, and send follows
        // isEnableSendButton; every other tracked item is enabled.
        if (resId == MENU_INSERT) {
            enableMenu = (mCallback != null) ? mCallback.isFocusedInComposer() : false;
        } else if (resId == MENU_SAVE_DRAFTS) {
            enableMenu = (mCallback != null) ? mCallback.isAnyFieldEdited() : false;
        } else if (resId == MENU_PERMISSION) {
            enableMenu = (mCallback != null) ? mCallback.isIrmEnable() : false;
        } else if (resId == MENU_SECURITY) {
            enableMenu = (mCallback != null) ? mCallback.isSmimeEnable() : false;
        } else if (resId == MENU_SEND || resId == MENU_SEND_VZW) {
            enableMenu = mCallback.isEnableSendButton();
        } else {
            enableMenu = true;
        }
        LGEmailLog.d("[ComposerActionBar] updateOptionMenuEnable() :: resId = " + resId + " / "
                + "mItem = " + mItem + " / enableMenu = " + enableMenu);
        mItem.setEnabled(enableMenu);
    }

    /**
     * Method that updates option-menu state
     *
     * @param menuId option-menu id
     * @param enabled boolean flag
     */
    public void changeOptionMenuEnabled(int menuId, boolean enabled) {
        // Sets the state directly and bypasses the rules in updateOptionMenuEnable; the next
        // prepareOptionsMenu recomputes it for every visible item.
        MenuItem menuItem = mCombinedMenuItemArray.get(menuId);
        if (menuItem == null) {
            LGEmailLog.e("[ComposerActionBar] menu item is null / menuId = " + menuId);
            return;
        }
        menuItem.setEnabled(enabled);
    }
}
