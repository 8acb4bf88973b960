/*
 * A checkbox that refuses to be checked while SetupWizardUtil.isPasswordVisibleAllowed() returns
 * false, forcing it unchecked instead. When setUseToastMsg(true) has been called, blocked attempts
 * after the first one show a toast with the policy message.
 */
package com.lge.email.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;

public class PolicyCheckBox extends CheckBox {

	/**
	 * Moves from 0 to 1 on the first blocked call and stays there, so the first blocked call never
	 * shows the toast.
	 */
	private int mRunCnt = 0;
	private boolean mUseToastMsg = false;
	
	public PolicyCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setChecked(boolean checked) {
	    LGEmailLog.d("[PolicyCheckBox] setChecked = " + checked + " / runCnt = " + this.mRunCnt);
		if (SetupWizardUtil.isPasswordVisibleAllowed()) {
			super.setChecked(checked);
		} else {
			if (GlobalEnvironment.getApplicationContext() != null) {
			    // The toast needs an application context, the flag set, and at least one earlier
			    // blocked call.
			    if (this.mUseToastMsg && this.mRunCnt > 0) {
			        ToastEx.showToast(GlobalEnvironment.getApplicationContext(), GlobalEnvironment.getApplicationContext().getResources().getString(R.string.sp_cannot_show_the_password_by_server_poicy)
			                , Toast.LENGTH_SHORT);
			    }
			}

			if (this.mRunCnt == 0) {
			    ++this.mRunCnt;
			}
			// Forces the box unchecked whatever value was passed, even when the caller was
			// unchecking it anyway.
			super.setChecked(false);
		}
	}
	
	/**
	 * Defaults to false, so no toast appears unless this is called.
	 */
	public void setUseToastMsg(boolean useToastMsg) {
	    this.mUseToastMsg = useToastMsg;
	}
}
