/*
 * Static helpers for the mail list screen: talkback strings and small star/flag drawables cached
 * from the application context, font-scale resolution from system settings, configuration and
 * saved preferences, last-sync lookup and formatting for one folder or for combined boxes across
 * accounts, and a short menu click lock. All cached fields are class-wide and shared by every
 * caller. The strings stay as first read until updateStrings runs again.
 */
package com.lge.email.ui.maillist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.KeyEvent;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.FolderController;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.DayUtil;
import com.lge.email.util.SelectedHelper;
import com.lge.email.util.SystemUtil;

import java.util.Date;

public class MaillistUtil {
	/**
	 * Read once when the class loads, so the application context from GlobalEnvironment must
	 * already exist before any member of this class is first touched.
	 */
	static String sDescUnstar = GlobalEnvironment.getApplicationContext()
			.getString(R.string.talkback_unstar_email);
	static String sDescStar = GlobalEnvironment.getApplicationContext()
			.getString(R.string.talkback_star_email);
	static String sDescFlagClear = GlobalEnvironment.getApplicationContext()
			.getString(R.string.talkback_flag_email);
	static String sDescFlagComplete = GlobalEnvironment.getApplicationContext()
			.getString(R.string.talkback_unflag_email);
	static String sDescFlagActive = GlobalEnvironment.getApplicationContext()
			.getString(R.string.talkback_complete_email);
	/**
	 * The same Drawable instances are returned for every row that asks for an icon.
	 */
	private static Drawable sFavoriteOn = GlobalEnvironment.getApplicationContext()
			.getDrawable(R.drawable.img_small_favorite_on);
	private static Drawable sFavoriteOff = GlobalEnvironment.getApplicationContext()
			.getDrawable(R.drawable.img_small_favorite_off);
	private static Drawable sFlagActivate = GlobalEnvironment.getApplicationContext()
			.getDrawable(R.drawable.img_small_flag_on);
	private static Drawable sFlagComplete = GlobalEnvironment.getApplicationContext()
			.getDrawable(R.drawable.img_small_done);
	private static Drawable sFlagClear = GlobalEnvironment.getApplicationContext()
			.getDrawable(R.drawable.img_small_flag_off);

	/**
	 * Set to true by startClickHoldingTimer and set back to false by the runnable it posts;
	 * nothing else in this class changes it.
	 */
	public static boolean isMenuLocked = false;
	/**
	 * Each call posts its own release runnable 500 ms later on the main handler. So with two calls
	 * 300 ms apart, the lock is released 200 ms after the second call, when the first runnable
	 * runs.
	 */
	public static synchronized void startClickHoldingTimer() {
		isMenuLocked = true;
		LGEmailLog.i("menu_lock", "mail list menu clicked, start Click Holding Timer()");
		GlobalEnvironment.getMainHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MaillistUtil.isMenuLocked = false;
				LGEmailLog.i("menu_lock", "release mail list option menu lock by timer. isMenuLocked :" + isMenuLocked);
			}

		}, 500);
	}

	public static final float HUGE_FONT_SCALE = 1.6f;
	public static final float EXTRA_HUGE_FONT_SCALE = 2.0f;

	public static final float ENORMOUS_FONT_SCALE = 2.5f;

	/**
	 * Values of the sync_large_text system setting that map to the scale factors above.
	 */
	private static final int SETTING_VALUE_HUGE_FONT_SIZE = 1;
	private static final int SETTING_VALUE_EXTRA_HUGE_FONT_SIZE = 2;
	private static final int SETTING_VALUE_ENORMOUS_FONT_SIZE = 3;

	private static final String SYNC_LARGE_TEXT = "sync_large_text";
	private static final String ACCESSIBILITY_LARGER_FONT = "accessibility_larger_font";

	/**
	 * Reads sync_large_text, defaulting to 0 when absent. Values 1, 2 and 3 pick 1.6, 2.0 and 2.5;
	 * any other value falls back to the current configuration's font scale. Without pinch zoom the
	 * result is capped at 1.6, e.g. setting 3 gives 2.5, which becomes 1.6.
	 */
	public static Float getSystemFontScale(boolean pinchZoomEnabled) {
		int fontSize = Settings.System.getInt(GlobalEnvironment.getApplicationContext().getContentResolver(),
				        SYNC_LARGE_TEXT, 0);

		Float fontScale = 0f;
		switch (fontSize) {
		case SETTING_VALUE_HUGE_FONT_SIZE:
			fontScale = HUGE_FONT_SCALE;
			break;
		case SETTING_VALUE_EXTRA_HUGE_FONT_SIZE:
			fontScale = EXTRA_HUGE_FONT_SCALE;
			break;
		case SETTING_VALUE_ENORMOUS_FONT_SIZE:
			fontScale = ENORMOUS_FONT_SCALE;
			break;
		default:
			fontScale = readGlobalFontScale();
			break;
		}
		if (fontScale> HUGE_FONT_SCALE && !pinchZoomEnabled) {
			fontScale = HUGE_FONT_SCALE;
		}

		return fontScale;
	}

	public static float readGlobalFontScale() {
		Configuration configuration = GlobalEnvironment.getApplicationContext()
				.getResources().getConfiguration();
		return configuration.fontScale;
	}

	public static class FlagNStatusItem {
		public long accountId;
		public int folderId;
		public long mailId;
		public boolean isChecked;
		public int mEasFlagStatus;
	}

	/**
	 * Changes the item in place and returns the same instance. It moves the status one step
	 * through the cycle 4194304 to -12582913, -12582913 to 8388608, and 8388608 back to 4194304;
	 * any other value is left as is.
	 */
	public static FlagNStatusItem updateFlagValue(FlagNStatusItem item) {
		switch (item.mEasFlagStatus) {
		case 4194304:
			item.mEasFlagStatus = -12582913;
			break;
		case 8388608:
			item.mEasFlagStatus = 4194304;
			break;
		case -12582913:
			item.mEasFlagStatus = 8388608;
			break;
		default:
			break;
		}
		return item;
	}

	/**
	 * A null helper counts as nothing selected; otherwise the position must be a key of the map
	 * from getSelectedMapReadUnreadMap.
	 */
	public static boolean isSelected(SelectedHelper helper, int position) {
		if(helper != null) {
			return helper.getSelectedMapReadUnreadMap().containsKey(position);
		}
		return false;
	}

	/**
	 * A starred message gets the unstar description and an unstarred one the star description. A
	 * null argument throws NullPointerException when unboxed for the comparison.
	 */
	public static String getStarStatusContentDescription(Boolean startStatus) {
		return startStatus == true ? sDescUnstar : sDescStar;
	}

	/**
	 * Re-reads all five cached descriptions from the current resources.
	 */
	public static void updateStrings() {
		sDescUnstar = GlobalEnvironment.getApplicationContext().getString(R.string.talkback_unstar_email);
		sDescStar = GlobalEnvironment.getApplicationContext().getString(R.string.talkback_star_email);
		sDescFlagClear = GlobalEnvironment.getApplicationContext().getString(R.string.talkback_flag_email);
		sDescFlagComplete = GlobalEnvironment.getApplicationContext().getString(R.string.talkback_unflag_email);
		sDescFlagActive = GlobalEnvironment.getApplicationContext().getString(R.string.talkback_complete_email);
	}

	/**
	 * Uses the same three status values as updateFlagicon, but an unknown value returns null here,
	 * while updateFlagicon falls back to the clear icon.
	 */
	public static String getFlagStatusContentDescription(int flagStatus) {
		String description = null;
		switch (flagStatus) {
			case -12582913:
				description = sDescFlagClear;
				break;
			case 8388608:
				description = sDescFlagActive;
				break;
			case 4194304:
				description = sDescFlagComplete;
				break;
			default:
		}
		return description;
	}

	/**
	 * Like getStarStatusContentDescription, this unboxes its argument, so null throws.
	 */
	public static Drawable updateStaricon(Boolean startStatus) {
		LGEmailLog.x("[MaillistUtil] updateStaricon() :: startStatus = "
				+ startStatus);
		if (startStatus) {
			return sFavoriteOn;
		} else {
			return sFavoriteOff;
		}
	}

	public static Drawable updateFlagicon(int flagStatus) {
		Drawable rtn = null;
		LGEmailLog.x("[MaillistUtil] updateFlagicon() :: flagStatus = "
				+ flagStatus);

		switch (flagStatus) {
		case -12582913:
			rtn = sFlagClear;
			break;
		case 4194304:
			rtn = sFlagComplete;
			break;
		case 8388608:
			rtn = sFlagActivate;
			break;
		default:
			rtn = sFlagClear;
			break;
		}
		return rtn;
	}

	public static MailFolder getCurrentFolder(int folderID) {
		MailFolder folder = FolderController.get().getFolderbyID(folderID);
		return folder;
	}
	/**
	 * Returns null for a null date. For today, only the time is shown, with the updated label
	 * placed after it for Hebrew and Kurdish right-to-left locales and before it otherwise. Any
	 * other day shows the label followed by the date.
	 */
	private static String convertDateToStringForSyncTime(Date updateDate) {
		if (updateDate == null) {
			return null;
		} else {
			Context appContext = GlobalEnvironment.getApplicationContext();
			if (DayUtil.isDateToday(updateDate)) {
				String t = DayUtil.getTimeFormatStringForSortableUI(
						appContext, updateDate);
				if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_HEBREW
						|| SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_KURDISH) {
					return t
							+ " "
							+ appContext
									.getString(R.string.sp_mail_list_updated_NORMAL);
				} else {
					return appContext
							.getString(R.string.sp_mail_list_updated_NORMAL)
							+ " " + t;
				}
			} else {
				return appContext
						.getString(R.string.sp_mail_list_updated_NORMAL)
						+ " "
						+ DayUtil.getDateFormatStringForSortableUI(
								appContext, updateDate);
			}

		}
	}


	/**
	 * Takes the largest last-modify date over every account's folder of the given combined type.
	 * Starting from 0 means an empty account list returns 0.
	 */
	private static long getMostRecentUpdateTimeForCombinedBox(
			MAILLISTTYPE mailListType) {
		long mostRecentLastModifyDate = 0;
		FolderController folderController = FolderController.get();
		for (MailAccount account : AccountController.get().getAccountList()) {
			long lastModifyDate = folderController.getFolderbyID(
					getNormalizedCombinedBoxId(account, mailListType)).getLastModifyDate();
			mostRecentLastModifyDate = lastModifyDate > mostRecentLastModifyDate ?
					lastModifyDate : mostRecentLastModifyDate;
		}

		return mostRecentLastModifyDate;
	}

	/**
	 * Takes the smallest last-modify date over the accounts, treating a running value of 0 as
	 * unset and seeding it with the current folder's date. Dates 300, 100 and 200 give 100, and an
	 * empty account list gives 0.
	 */
	private static long getMostOldestUpdatedTimeForCombinedBox(
			MAILLISTTYPE mailListType) {
		long mostOldestLastModifyDate = 0;
		FolderController folderController = FolderController.get();
		for (MailAccount account : AccountController.get().getAccountList()) {
			long lastModifyDate = folderController.getFolderbyID(
					getNormalizedCombinedBoxId(account, mailListType)).getLastModifyDate();
			if (lastModifyDate == 0) {
				continue;
			}
			mostOldestLastModifyDate = mostOldestLastModifyDate == 0 ? lastModifyDate
					: mostOldestLastModifyDate;

			mostOldestLastModifyDate = lastModifyDate < mostOldestLastModifyDate ?
					lastModifyDate : mostOldestLastModifyDate;
		}

		return mostOldestLastModifyDate;
	}

	/**
	 * Maps a combined list type to this account's matching folder id. Null inputs (which log a
	 * warning) and any type not listed, such as NORMAL_MAILBOX, give 0.
	 */
	private static int getNormalizedCombinedBoxId(MailAccount account, MAILLISTTYPE mailListType)  {
		int foldId = 0;
		if (account != null && mailListType != null) {
			switch(mailListType) {
			case COMBINED_INBOX:
				foldId = account.getInBoxID();
				break;
			case COMBINED_DRAFT:
				foldId = account.getDraftBoxID();
				break;
			case COMBINED_SENTBOX:
				foldId = account.getSentBoxID();
				break;
			case COMBINED_OUTBOX:
				foldId = account.getOutBoxID();
				break;
			}
		} else {
			LGEmailLog.w("getNormalizedCombinedBoxId fail");
		}

		return foldId;
	}

	/**
	 * Returns 0 when login failed. A normal mailbox uses its own folder's last-modify date;
	 * combined types use the newest or oldest date across accounts, depending on
	 * isMostRecentUpdate.
	 */
	public static long getLastSyncTimeMS(MAILLISTTYPE mailListType,
			int folderID, final boolean isLoginSuccess, boolean isMostRecentUpdate) {
		if (!isLoginSuccess) {
			return 0;
		}
		long updateTime = 0;
		if (mailListType == MAILLISTTYPE.NORMAL_MAILBOX) {
			MailFolder currentFolder = getCurrentFolder(folderID);
			updateTime = currentFolder.getLastModifyDate();
		} else {
			if (isMostRecentUpdate) {
				updateTime = getMostRecentUpdateTimeForCombinedBox(mailListType);
			} else {
				updateTime = getMostOldestUpdatedTimeForCombinedBox(mailListType);
			}
		}

		return updateTime;
	}

	public static String getUpdatedTime(MAILLISTTYPE mailListType,
			int folderID, boolean isLoginSuccess, boolean isMostRecentUpdate) {
		long updateTime = getLastSyncTimeMS(mailListType, folderID, isLoginSuccess, isMostRecentUpdate);
		// Zero or negative times, including the login-failure case, are replaced by now, so the
		// formatter never receives null and the upper-casing below always has a string.
		if (updateTime <= 0) {
			LGEmailLog.w("set to current time");
			updateTime = new Date().getTime();
		}

		LGEmailLog.d("Update time : "+updateTime);
		return convertDateToStringForSyncTime(new Date(updateTime)).toUpperCase();
	}

	/**
	 * Combined mode always disables pinch zoom; otherwise the resource flag decides.
	 */
	public static boolean isPinchZoomFeatureEnabled(boolean isCombinedMode) {
		if (isCombinedMode) {
			// Pinch zoom is not supported in combined mode.
			return false;
		} else {
			return GlobalEnvironment
					.getApplicationContext()
					.getResources()
					.getBoolean(R.bool.default_maillist_pinchzoom_enabled);
		}
	}

	/**
	 * Only a stored value of exactly 1 counts as enabled; an absent setting reads as 0.
	 */
	public static boolean isEnableAccessibilityLargerFont() {
		int value = Settings.System.getInt(GlobalEnvironment.getApplicationContext()
				.getContentResolver(), ACCESSIBILITY_LARGER_FONT,
				0);
		return (value == 1) ? true : false;
	}

	/**
	 * Returns the list font scale as a percentage. If the system scale differs from the one saved
	 * under globalFontScale (default 1), the new one is saved and used directly, e.g. 1.6 gives
	 * 160. Otherwise the saved listFontScale (default 100) is used, truncated to int.
	 */
	public static int getInitialFontScale(boolean pinchZoomEnabled) {

		int sFontScale;
        EmailCommonPreferences pref = EmailCommonPreferences.getPreferences();
        Float savedGlobalFontScale = pref.getFloatValue("globalFontScale", 1F);
        Float newGlobalFontScale = MaillistUtil.getSystemFontScale(pinchZoomEnabled);

        // When detect change of system font scale, reset
        LGEmailLog.d("savedGlobalFontScale : " + savedGlobalFontScale);
        LGEmailLog.d("newGlobalFontScale : " + newGlobalFontScale);

        // Float.equals compares exact values, so any change in the system scale discards the saved
        // list scale.
        if (!savedGlobalFontScale.equals(newGlobalFontScale)) {
            // Font scale is changed!!
            pref.setFloatValue("globalFontScale", newGlobalFontScale);
            sFontScale = (Float.valueOf(newGlobalFontScale * 100)).intValue();
        } else {
            Float generalFontScale = pref.getFloatValue("listFontScale", 100F);
            LGEmailLog.d("generalFontScale : " + generalFontScale);
            sFontScale = generalFontScale.intValue();
        }

        Float largeFont = Float.valueOf(160.0F);
        // Without pinch zoom the percentage is capped at 160; with it, a system scale of 2.5 stays
        // at 250.
        if (sFontScale > largeFont.intValue()) {
            if (pinchZoomEnabled) {
                // pass
            } else {
                sFontScale = largeFont.intValue();
            }
        }
        LGEmailLog.d("sFontScale : " + sFontScale);
        return sFontScale;
	}

	public static void setAlertDialogPositiveButtonFocusedOnKeyDownEvent(
			final AlertDialog requestDialog) {
		// The listener sees both press and release of a key, since the action is not checked.
		// Returning false lets the dialog still handle every key, including the DPAD_DOWN that
		// moved focus to the positive button.
		requestDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_DOWN:
					requestDialog.getButton(AlertDialog.BUTTON_POSITIVE)
							.requestFocus();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
}
