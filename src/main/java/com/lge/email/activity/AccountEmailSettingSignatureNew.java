/*
 * Takes a new signature from a text field and stores it in EmailPreferences. A text watcher
 * enables Save only while the field has text, and Save appends the text as a new signature before
 * closing; Cancel closes without saving.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lge.email.EmailMainApp;
import com.lge.email.EmailPreferences;
import com.lge.email.R;
import com.lge.email.debug.GpmLog;
import com.lge.email.util.HUB_DEFINE;

public class AccountEmailSettingSignatureNew extends Activity {

	EmailPreferences m_prefs;
	Button m_btnSave;
	Button m_btnCancel;
	EditText m_txtNewSignature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setting_signature_new);

		m_btnSave         = (Button)findViewById(R.id.btSave);
		m_btnCancel       = (Button)findViewById(R.id.btCancel);

		m_txtNewSignature = (EditText)findViewById(R.id.txtNewSignature);
		m_txtNewSignature.addTextChangedListener(new NewSignatureWatcher());
		SetEventListener();
	}

	@Override
	protected void onStart() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStart---");
		super.onStart();
		// Obtained here instead of onCreate; onStart runs before the activity is shown, so the
		// Save handler always finds it set.
		m_prefs = EmailPreferences.getPreferences(this);
	}

	@Override
	protected void onRestart() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onRestart---");
		super.onRestart();
	}

	@Override
	protected void onResume() {

		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
		if (HUB_DEFINE.mPDP_Enabled()) {
			((EmailMainApp) getApplication()).onResume();
		}
		super.onResume();
	}

	private class NewSignatureWatcher implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Example: clearing the last character gives length 0 and disables Save; typing one
			// character re-enables it.
			if (s.length() > 0) {
				m_btnSave.setEnabled(true);
			} else {
				m_btnSave.setEnabled(false);
			}
		}

		public void afterTextChanged(Editable s) {
		}
	}

	private void SetEventListener() {

		m_btnSave.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
    			String signatureText = m_txtNewSignature.getText().toString();
    			// Checked again because Save may be clicked before any text change has run the
    			// watcher; an empty text closes without adding anything.
    			if(signatureText.length() > 0) {
        			m_prefs.addSignature(signatureText);
    			}
		    	finish();
		    }
		});


		m_btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	finish();
			}
		});
	};

	@Override
	protected void onPause() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");
		if (HUB_DEFINE.mPDP_Enabled()) {
			((EmailMainApp) getApplication()).onPause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStop---");
		super.onStop();
	}
}
