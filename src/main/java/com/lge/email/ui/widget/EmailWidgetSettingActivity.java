/*
 * Lets the user set one widget's look: white or black background and a transparency level, with a
 * live preview. init reads the current values from preferences keyed by a base name plus the
 * widget id, builds the preview from EmailData, and wires the controls so each change rethemes the
 * preview. Apply writes both values under the same keys, asks the provider to redraw, and returns
 * RESULT_OK. Cancel, leaving the screen, or starting in multi-window mode returns RESULT_CANCELED.
 * On a display other than the default, the window background is replaced with a cover wallpaper
 * image fetched through a content provider call.
 */
package com.lge.email.ui.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.widget.data.Email;
import com.lge.email.ui.widget.data.EmailData;
import com.lge.email.ui.widget.helper.FormattedDate;
import com.lge.email.ui.widget.helper.Strings;
import com.lge.email.ui.widget.widgetsetting.PreviewHolder;
import com.lge.email.ui.widget.widgetsetting.PreviewListAdapter;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SystemUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class EmailWidgetSettingActivity extends Activity {

    PreviewHolder mPreviewHolder;
    View mPreview;

    EmailData mEmailData;
    PreviewListAdapter mPreviewListAdapter;

    /**
     * Taken from EXTRA_APPWIDGET_ID and defaulting to 0 when missing, so the preference keys then
     * end in "0".
     */
    int mWidgetId;
    boolean mIsWhiteBg = true;
    int mTransparency = 0;

    RadioButton mBgWhiteBtn;
    RadioButton mBgBlackBtn;

    SeekBar mTransparencyControl;

    Button mCancelBtn;
    Button mApplyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LGEmailLog.d("[WidgetSetting] onCreate()");

        // The screen is not supported in multi-window mode: the user gets a toast and the result
        // is canceled.
        if (isInMultiWindowMode()) {
            LGEmailLog.d("[WidgetSetting] In MultiWindow mode... finish()");
            ToastEx.showToast(this,
                    getString(R.string.recentapps_incompatible_app_message),
                    Toast.LENGTH_SHORT);
            setResult(RESULT_CANCELED);
            finish();
        }

        mWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

        setContentView(R.layout.emailwidget_setting_layout);

        init();
        getWindow().setNavigationBarColor(getColor(R.color.widget_setting_backgound_color));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setCoverWallpaper();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setCoverWallpaper();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        LGEmailLog.d("[WidgetSetting] onUserLeaveHint()");

        // Leaving via Home counts as cancel, so the host sees the configuration as abandoned and
        // nothing is saved.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void init() {
        LGEmailLog.d("[WidgetSetting] init()");

        mEmailData = new EmailData(this);

        mIsWhiteBg = EmailCommonPreferences.getPreferences().getBooleanValue(
                "widget_background_white" + mWidgetId, true);
        mTransparency = EmailCommonPreferences.getPreferences().getIntValue(
                "widget_transparency" + mWidgetId, 0);

        mPreview = findViewById(R.id.emailwidget_setting_preview_layout);
        mPreviewHolder = new PreviewHolder();
        mPreviewHolder.initPreviewHolder(this, mPreview, mIsWhiteBg, mTransparency);

        mBgWhiteBtn = (RadioButton) findViewById(R.id.emailwidget_setting_radiobtn_bg_white);
        mBgBlackBtn = (RadioButton) findViewById(R.id.emailwidget_setting_radiobtn_bg_black);

        // Checked states and the seek bar progress are set before any listener is attached, so
        // restoring them triggers no preview updates; the explicit calls at the end of init apply
        // the theme once instead.
        if (mIsWhiteBg) {
            mBgWhiteBtn.setChecked(true);
            mBgBlackBtn.setChecked(false);
        } else {
            mBgWhiteBtn.setChecked(false);
            mBgBlackBtn.setChecked(true);
        }

        mTransparencyControl = (SeekBar) findViewById(R.id.emailwidget_setting_transparency);
        mTransparencyControl.setProgress(mTransparency);

        mCancelBtn = (Button) findViewById(R.id.emailwidget_setting_btn_cancel);
        mApplyBtn = (Button) findViewById(R.id.emailwidget_setting_btn_ok);

        mBgWhiteBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires for both the newly checked and the unchecked button; only the checked
                // event changes the state, so each switch rethemes once.
                if (isChecked) {
                    LGEmailLog.d("[WidgetSetting] Widget background is changed to WHITE");
                    mIsWhiteBg = true;
                    updatePreviewTheme();
                }
            }
        });

        mBgBlackBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    LGEmailLog.d("[WidgetSetting] Widget background is changed to BLACK");
                    mIsWhiteBg = false;
                    updatePreviewTheme();
                }
            }
        });

        mTransparencyControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for programmatic changes as well as drags. The value only lives in memory
                // until Apply stores it.
                mTransparency = progress;
                updatePreviewTheme();
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LGEmailLog.d("[WidgetSetting] Canceled...");
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mApplyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LGEmailLog.d("[WidgetSetting] Applied... White background? "
                        + mIsWhiteBg + ", Transparency: " + mTransparency);

                // These keys must match the ones read in init, so the widget and this screen share
                // one value per widget id.
                EmailCommonPreferences.getPreferences().setBooleanValue(
                        "widget_background_white" + mWidgetId, mIsWhiteBg);

                EmailCommonPreferences.getPreferences().setIntValue(
                        "widget_transparency" + mWidgetId, mTransparency);

                // Saving comes first so the provider's redraw already sees the new theme.
                EmailWidgetProvider.updateEmailWidget(EmailWidgetSettingActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        });

        // updatePreview runs first because setListView may create mPreviewListAdapter, which
        // updatePreviewTheme then themes as well.
        updatePreview();
        updatePreviewTheme();
    }

    private void updatePreview() {
        LGEmailLog.d("[WidgetSetting] updatePreview()");

        setPreviewSize();
        setPreviewTitle();
        setPreviewBody();
    }

    private void setPreviewSize() {
        int previewViewHeight;

        DisplayMetrics displayMetrics = new DisplayMetrics();

        Display display = getWindowManager().getDefaultDisplay();
        if (display == null) {
            previewViewHeight = (int) getResources().getDimension(
                    R.dimen.widget_setting_widgetview_height);
        } else {
            display.getRealMetrics(displayMetrics);
            // Uses 2/7 of the real screen height, with the multiply done first to keep integer
            // precision; for example 2560 px gives 5120 / 7 = 731 px. When there is no display, a
            // fixed dimension is used instead.
            previewViewHeight = (displayMetrics.heightPixels) * 2 / 7;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, previewViewHeight);
        mPreview.setLayoutParams(params);
    }

    private void setPreviewTitle() {
        LGEmailLog.d("[WidgetSetting] setPreviewTitle()");
        // The title string depends on the operator check; the subtitle shows the single account's
        // address, or the inbox summary when that address is null.
        if (DeviceInfo.matchOperator("TCL")) {
            mPreviewHolder.tvTitle.setText(getResources().getText(R.string.application_name_VZW));
        } else {
            mPreviewHolder.tvTitle.setText(getResources().getText(
                    R.string.application_name_common));
        }
        if (mEmailData.getSingleAccountAddress() == null) {
            mPreviewHolder.tvSubtitle.setText(
                    getResources().getText(R.string.account_folder_list_summary_inbox));
        } else {
            mPreviewHolder.tvSubtitle.setText(mEmailData.getSingleAccountAddress());
        }
        mPreviewHolder.tvSubtitle.setVisibility(View.VISIBLE);
    }

    private void setPreviewBody() {
        LGEmailLog.d("[WidgetSetting] setPreviewBody()");
        ArrayList<Email> emailArraylist =  mEmailData.getLimitedEmails();
        long updateTime = mEmailData.getUpdatedTime();
        boolean noAccount = mEmailData.getIsNoAccount();
        // Three states: no account (prompt, no footer), an account with no mail (empty text plus
        // footer), or mail present (list plus footer).
        if (emailArraylist == null || emailArraylist.size() == 0) {
            if (noAccount) {
                setNoAccountView();
            } else {
                setEmptyView();
                setFooterView(updateTime);
            }
        } else {
            setListView();
            setFooterView(updateTime);
        }

        // The data was already loaded synchronously in init, so the loading indicator is always
        // hidden here.
        mPreview.findViewById(R.id.rl_emailwidget_large_loading).setVisibility(View.INVISIBLE);
    }

    private void setNoAccountView() {
        LGEmailLog.d("[WidgetSetting] setNoAccountView()");
        mPreviewHolder.tvSubtitle.setVisibility(View.GONE);
        mPreviewHolder.lvEmailList.setVisibility(View.INVISIBLE);
        mPreview.findViewById(R.id.rl_emailwidget_no_account_layout).setVisibility(View.VISIBLE);
        mPreviewHolder.tvNoAccount.setText(getResources().getString(
                R.string.sp_add_email_account_NORMAL));
        // With no account there is nothing to refresh, so the refresh footer is removed entirely
        // rather than just hidden.
        mPreview.findViewById(R.id.rl_emailwidget_refresh).setVisibility(View.GONE);
        mPreviewHolder.tvEmpty.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        LGEmailLog.d("[WidgetSetting] setEmptyView()");
        mPreviewHolder.lvEmailList.setVisibility(View.INVISIBLE);
        mPreview.findViewById(R.id.rl_emailwidget_no_account_layout).setVisibility(View.GONE);
        mPreview.findViewById(R.id.rl_emailwidget_refresh).setVisibility(View.VISIBLE);
        mPreviewHolder.tvEmpty.setText(getResources().getString(
                R.string.sp_no_emails_NORMAL));
        mPreviewHolder.tvEmpty.setVisibility(View.VISIBLE);
    }

    private void setListView() {
        LGEmailLog.d("[WidgetSetting] setListView()");
        mPreviewHolder.lvEmailList.setVisibility(View.VISIBLE);
        mPreview.findViewById(R.id.rl_emailwidget_no_account_layout).setVisibility(View.GONE);
        mPreviewHolder.tvEmpty.setVisibility(View.GONE);
        // The adapter is built with the theme current at this point; later changes reach it
        // through updatePreviewTheme.
        mPreviewListAdapter = new PreviewListAdapter(this,
                mEmailData, mIsWhiteBg, mTransparency);
        mPreviewHolder.lvEmailList.setAdapter(mPreviewListAdapter);
    }

    private void setFooterView(long updateTime) {
        LGEmailLog.d("[WidgetSetting] setFooterView()");
        mPreview.findViewById(R.id.rl_emailwidget_refresh).setVisibility(View.VISIBLE);
        mPreview.findViewById(R.id.ll_emailwidget_update).setVisibility(View.VISIBLE);
        // The preview always shows the idle "updated" state, never the in-progress one.
        mPreview.findViewById(R.id.ll_emailwidget_updating).setVisibility(View.GONE);
        String updateText;
        // For Hebrew or Kurdish the timestamp comes before the label; every other locale puts the
        // label first.
        if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_HEBREW
            || SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_KURDISH) {
            updateText = FormattedDate.getTimeStamp(this, updateTime)
                + " " + getResources().getString(
                R.string.update_action);
        } else {
            updateText = getResources().getString(R.string.update_action)
                + " " + FormattedDate.getTimeStamp(this, updateTime);
        }
        mPreviewHolder.tvUpdateTime.setText(updateText);
    }

    private void updatePreviewTheme() {
        LGEmailLog.d("[WidgetSetting] updatePreviewTheme()");
        mPreviewHolder.setTheme(mIsWhiteBg, mTransparency);
        mPreviewHolder.setBackgroundTransparency(mTransparency);
        // The adapter exists only after setListView ran, so with no account or no mail only the
        // holder is rethemed.
        if (mPreviewListAdapter != null) {
            mPreviewListAdapter.setTheme(mIsWhiteBg, mTransparency);
        }
    }

    private void setCoverWallpaper() {
        LGEmailLog.d("[WidgetSetting] setCoverWallpaper()");
        // The default display keeps the normal window background.
        if (ScreenUtil.isDefaultDisplay(this)) { //Default display
            LGEmailLog.d("[WidgetSetting] is default display...");
            return;
        }
        Uri coverUri;
        Uri uri = Uri.parse(Strings.COVER_WALLPAPER_URI);
        // Calls the provider method and reads the wallpaper Uri from the returned Bundle under the
        // same key; a null Uri leaves the background unchanged.
        Bundle res = getContentResolver().call(uri,
                Strings.GET_COVER_WALLPAPER, null, null);
        coverUri = (res == null) ? null : (Uri) res.getParcelable(Strings.GET_COVER_WALLPAPER);
        if (coverUri == null) {
            return;
        }
        BitmapDrawable wallpaperDrawable = null;
        try {
            // Read permission is held only while the bitmap is decoded, then released.
            getContentResolver().takePersistableUriPermission(coverUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Bitmap backgroundBitmap = MediaStore.Images.Media.getBitmap(
                    getContentResolver(), coverUri);
            wallpaperDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
            getContentResolver().releasePersistableUriPermission(coverUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException e) {
            LGEmailLog.w("[WidgetSetting] SecurityException : " + e.getMessage());
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            LGEmailLog.w("[WidgetSetting] FileNotFoundException : " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            LGEmailLog.w("[WidgetSetting] IOException : " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            LGEmailLog.w("[WidgetSetting] Exception : " + e.getMessage());
            e.printStackTrace();
        }

        if (wallpaperDrawable != null) {
            getWindow().setBackgroundDrawable(wallpaperDrawable);
        }
    }
}
