package com.lge.email.ui.attachmentLauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.lge.email.R;
import com.lge.email.global.DeviceInfo;
import com.lge.email.log.LGEmailLog;

public class AppMarketLauncher {

	private String mSearchString;

	public AppMarketLauncher(String attName) {
		LGEmailLog.d("[AppMarket] searchString: " + attName);

		// normalization
		if (attName != null) {
			// With a null name the search string stays null, so isNeeded returns false.
			mSearchString = attName.trim().toUpperCase();
		}
	}

	public boolean isNeeded() {
		boolean needed = false;

		if (!DeviceInfo.isATTOperator()) {
			LGEmailLog.d("[AppMarket] not ATT operator");
		} else if (TextUtils.isEmpty(mSearchString)) {
			LGEmailLog.d("[AppMarket] search string is empty");
		} else {
			needed = true;
		}

		return needed;
	}

	/**
	 * This method does not call isNeeded, so callers check it first. The dialog is still shown
	 * when no market app resolves, and in that case its message is null.
	 */
	public void confirmAndLaunch(final Activity activity) {
		if (activity == null) {
			LGEmailLog.d("[AppMarket] activity is null");
			return;
		}

		new AlertDialog.Builder(activity)
				.setMessage(createMarketSearchMessage(activity))
				.setPositiveButton(R.string.search_action,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (activity == null) {
									LGEmailLog.d("[AppMarket] activity is null");
									return;
								}

								// A missing handler is only logged, so the tap just closes the
								// dialog.
								try {
									activity.startActivity(createMarketSearchIntent());
								} catch (ActivityNotFoundException e) {
									// ignore exception if market activity not found (protection)
									LGEmailLog.e("[AppMarket] no app to launch market");
								}
							}
						}).setNegativeButton(R.string.cancel_action, null).show();
	}

	private Intent createMarketSearchIntent() {
		Uri marketSearchUri = Uri.parse("market://search").buildUpon()
				.appendQueryParameter("q", mSearchString).build();
		Intent marketIntent = new Intent(Intent.ACTION_VIEW)
				.setData(marketSearchUri);
		return marketIntent;
	}

	private CharSequence createMarketSearchMessage(Activity activity) {
		if (activity == null)
			return null;

		PackageManager pm = activity.getPackageManager();

		// if there is no app to handle marketIntent, resolveActivity() returns null.
		// activityInfo.applicationInfo could also be null
		ResolveInfo marketInfo = pm.resolveActivity(createMarketSearchIntent(),
				PackageManager.MATCH_DEFAULT_ONLY);

		// Without a handler no message is built, and without application info the label falls back
		// to the resolved activity's label.
		if (marketInfo == null) {
			LGEmailLog.d("[AppMarket] marketInfo is null");
			return null;
		} else if (marketInfo.activityInfo == null
				|| marketInfo.activityInfo.applicationInfo == null) {
			LGEmailLog.d("[AppMarket] activityInfo or applicationInfo is null");
			return activity.getResources().getString(R.string.email_attachment_appmarket, mSearchString, marketInfo.loadLabel(pm));
		}

		CharSequence marketAppName = marketInfo.activityInfo.applicationInfo
				.loadLabel(pm);

		LGEmailLog.d("[AppMarket] market app name:" + marketAppName);

		return activity.getResources().getString(
				R.string.email_attachment_appmarket, mSearchString,
				marketAppName);
	}

}
