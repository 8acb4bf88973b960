/*
 * Hosts the EAS fatal-error dialog for one account. It reads the ACCOUNT_ID extra; if the id is
 * negative or the account is already gone, it clears the fatal-progress flag and finishes.
 * Otherwise it dims the window, shows EASRecoveryUI, and on OK clears the flag and finishes. Back
 * presses and touches are swallowed, so every way out clears EasPolicyStatus fatal progress
 * through one of these paths.
 */
package com.lge.email.ui.easfatal;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.lge.email.controller.AccountController;
import com.lge.email.data.EasPolicyStatus;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;

public class FatalErrorDialogActivity extends Activity {
    private IFatalRecoveryUI fatalRecoveryUI;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to -1 and takes the finish branch.
        int accountId = (int) getIntent().getLongExtra("ACCOUNT_ID", -1L);

        if (accountId < 0) {
            LGEmailLog.i("[Fatal] mAccountId(" + accountId
                    + ") is smaller than zero.");
            EasPolicyStatus.setFatalProgress(false);
            finish();
        } else {
            LGEmailLog.i( "[Fatal] it is normally ready to remove a account(" + accountId + ")");

            MailAccount account = AccountController.get().getAccount(accountId);

            // A negative primary key from getAccount is treated as an account that was already
            // removed.
            if (account.getPrimaryKey() < 0) {
                LGEmailLog.i("[Fatal] mAccountId(" + accountId + ") is already removed.");
                EasPolicyStatus.setFatalProgress(false);
                finish();
            } else {
                LGEmailLog.i("[Fatal] init Recovery UI");
                fatalRecoveryUI = new EASRecoveryUI(this, accountId);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Assigning flags replaces every existing window flag with dim-behind alone; 0.65
                // sets how dark the area behind the window becomes.
                params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.dimAmount = 0.65f;
                getWindow().setAttributes(params);
                LGEmailLog.i("[Fatal] create Recovery UI");
                // The listener is attached after the dialog is shown; this works because
                // EASRecoveryUI reads it only when OK is clicked.
                fatalRecoveryUI.createUI();
                fatalRecoveryUI.setOnclickListener(new IFatalOnClickListener() {

                    @Override
                    public void onClick() {
                        LGEmailLog.i("[Fatal] click on");
                        EasPolicyStatus.setFatalProgress(false);
                        FatalErrorDialogActivity.this.finish();
                    }
                });

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LGEmailLog.i("[Fatal] onTouchEvent is skip");
        // Touch events are reported as not handled and are not passed to the base class.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Not calling super means the back key neither closes nor finishes this activity.
        LGEmailLog.i("[Fatal] onBackPressed is skip");
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
        // Overlays an extra style, given by raw resource id, on the theme; force true lets it
        // override attributes the theme already sets.
        theme.applyStyle(34210245, true);
    }

    @Override
    protected void onResume() {
        LGEmailLog.i("[Fatal] onResume is skip");
        super.onResume();
    }
}
