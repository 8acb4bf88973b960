/*
 * Offers a choice of how to resize a set of images before attaching them, and passes the chosen
 * option with the image URIs to a callback. Callers build the arguments with
 * getMultiImageResizeOptionBundle and create the fragment through newInstance, which also stores
 * the callback, URI list and total size in fields. onCreateDialog shows the title with the total
 * size appended and a four-row list; tapping a row dismisses the dialog and maps the row position
 * to an ImageResizeHelper.EImageResizeOption. show falls back to
 * MailWriteUtil.commitStateLossForAbnormal when a late show throws.
 */
package com.lge.email.ui.mailwrite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.FileUtil;
import com.lge.email.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for choosing the resize option of multiple images.
 * 
 */
public class MailWriteMultiImageResizeOptionDialog extends DialogFragment {

	/**
	 * <p>
	 * Dialog base property keys.
	 * </p>
	 */
	public static final String EXTRA_DLG_TITLE_RES_ID = "dialog_title_res_id";

	/**
	 * <p>
	 * Generate bundle needed for {@link #newInstance}.
	 * </p>
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            Not used.
	 * @return Bundle for {@link MailWriteMultiImageResizeOptionDialog}
	 */
	public static Bundle getMultiImageResizeOptionBundle(Context context, String title) {
		final Bundle result = new Bundle();

		// Only the title id is stored; the context and title parameters are never read.
		result.putInt(EXTRA_DLG_TITLE_RES_ID, R.string.resize_image_title);

		return result;
	}

	/**
	 * <p>
	 * Constructs and returns new instance. You must guarantee bundle must be generated from
	 * #getMultiImageResizeOptionBundle.
	 * </p>
	 * 
	 * @param aArgs
	 *            Dialog arguments.
	 * @param aCallback
	 *            Result callback.
	 * @param aUriList
	 *            Uris of the images to resize.
	 * @param aFileTotalSize
	 *            Total size of the images, shown in the title.
	 * @return A new instance.
	 */
	public static MailWriteMultiImageResizeOptionDialog newInstance(Bundle aArgs, Callback aCallback, ArrayList<Uri> aUriList, long aFileTotalSize) {
		MailWriteMultiImageResizeOptionDialog dialog = new MailWriteMultiImageResizeOptionDialog();
		dialog.setCallback(aCallback);
		dialog.setArguments(aArgs);
		dialog.setUriArrayList(aUriList);
		dialog.setFileTotalSize(aFileTotalSize);
		return dialog;
	}

	public static interface Callback {
		void onResizeAndAttachImages(ArrayList<Uri> aUriList, ImageResizeHelper.EImageResizeOption aResizeOption);
	}

	/**
	 * Constants.
	 */
	private final int RESIZE_LARGE = 75;
	private final int RESIZE_MEDIUM = 50;
	private final int RESIZE_SMALL = 25;

	/**
	 * <p>
	 * Member variables.
	 * </p>
	 */
	private Callback mCallback; // Listener for resize option selection callback.
	private ArrayList<Uri> mUriArrayList;
	private long mFileTotalSize;

	/**
	 * <p>
	 * Constructor.
	 * </p>
	 */
	public MailWriteMultiImageResizeOptionDialog() {

	}

	/**
	 * <p>
	 * Sets listener.
	 * </p>
	 * 
	 * @param aCallback
	 *            Listener for resize option selection callback.
	 */
	public void setCallback(Callback aCallback) {
		mCallback = aCallback;
		LGEmailLog.d("[ImageResize] setCallback() aCallback= " + aCallback);
	}

	public void setUriArrayList(ArrayList<Uri> aUriArrayList) {
		mUriArrayList = aUriArrayList;
	}

	public void setFileTotalSize(long aFileTotalSize) {
		mFileTotalSize = aFileTotalSize;
	}


	@Override
	public Dialog onCreateDialog(Bundle aSavedInstanceState) {
		// Without a URI list there is nothing to resize, so the dialog is dismissed and only a
		// plain empty Dialog is returned.
		if (mUriArrayList == null) {
			LGEmailLog.w("[ImageResize] mUriArrayList is null");
			dismiss();
			return super.onCreateDialog(aSavedInstanceState);
		}

		// Extract dialog display strings.
		final int dialogTitleId = getArguments().getInt(EXTRA_DLG_TITLE_RES_ID);
		String dialogTitle = dialogTitleId != 0 ? getResources().getString(dialogTitleId) : null;

		// Create dialog.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		// In a Hebrew locale the size is wrapped in the Unicode left-to-right embedding and pop
		// directional formatting marks, so its digits and unit keep left-to-right order inside the
		// right-to-left title.
		if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_HEBREW) {
			dialogTitle += " (" + "\u202a" + FileUtil.convertFileSize(mFileTotalSize) + "\u202c" + ")";
		} else {
			// Example: a title T and a converted size S give the title "T (S)".
			dialogTitle += " (" + FileUtil.convertFileSize(mFileTotalSize) + ")";
		}
		dialogBuilder.setTitle(dialogTitle);

		// Row order matters: position 0 is the original size, then large, medium and small, and
		// the click handler uses the position as an index into EImageResizeOption.values().
		List<String> menuList = new ArrayList<String>();
		menuList.add(getString(R.string.sp_original_NORMAL));
		// String.format of 75 plus the appended literal percent sign gives a label ending in "
		// (75%)"; the percent sits outside the format string, so it needs no escaping.
		menuList.add(getString(R.string.sp_font_size_large_NORMAL) + " (" + String.format("%d", RESIZE_LARGE) + "%" + ")");
		menuList.add(getString(R.string.sp_font_size_medium_NORMAL) + " (" + String.format("%d", RESIZE_MEDIUM) + "%" + ")");
		menuList.add(getString(R.string.sp_font_size_small_NORMAL) + " (" + String.format("%d", RESIZE_SMALL) + "%" + ")");

		ListView lv = new ListView(getActivity());
		lv.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.composer_simple_list_item_1, menuList));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
				LGEmailLog.d("[ImageResize] onClick() which= " + which);
				// Relies on the enum declaring at least four constants in the same order as the
				// rows; for example, tapping the third row gives which = 2 and selects
				// values()[2].
				ImageResizeHelper.EImageResizeOption resizeOption = ImageResizeHelper.EImageResizeOption.values()[which];
				// The dialog closes before the callback runs, and with no callback set the
				// selection is dropped after closing.
				dismiss();
				if (mCallback != null) {
					mCallback.onResizeAndAttachImages(mUriArrayList, resizeOption);
				}
			}
		});

		dialogBuilder.setView(lv);
		// Cancel only closes the dialog; the callback is not called.
		dialogBuilder.setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		return dialogBuilder.create();
	}


	@Override
	public void show(FragmentManager aManager, String aTag) {
		LGEmailLog.d("[ImageResize] show() tag= " + aTag);
		// A show after the host has saved its state makes super.show throw IllegalStateException;
		// it is logged and the same manager, fragment and tag go to
		// MailWriteUtil.commitStateLossForAbnormal.
		try {
			super.show(aManager, aTag);
		} catch (IllegalStateException e) {
			LGEmailLog.e("[MailWriteMultiImageResizeDialog][show]", e);
			MailWriteUtil.commitStateLossForAbnormal(aManager, this, aTag);
		}

	}
}
